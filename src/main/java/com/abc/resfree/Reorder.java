/*
 * Lets the user drag resume sections into a new order and saves that order every time the fragment
 * pauses. onCreateView reads the stored order and copies its first seven names into array.
 * IconicAdapter uses array as its backing list, so the TouchListView's drop and remove listeners
 * edit array directly. onPause passes array through return_order to save_resume_order, together
 * with the host activity's which_app_is_this value.
 */
package com.abc.resfree;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.commonsware.cwac.tlv.TouchListView;
import com.db.Db_Handler;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;

public class Reorder extends ListFragment implements View.OnClickListener {
	View btn_prev;
	MainActivity main;
	Db_Handler geninfo_db;

	private static String[] items;
	String which_app;

	private IconicAdapter adapter = null;
	/**
	 * Backing list shared by IconicAdapter and return_order, so the order on screen is the order
	 * that gets saved.
	 */
	private ArrayList<String> array = new ArrayList<String>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The reorder layout's list must be a TouchListView, otherwise this cast fails.
		TouchListView tlv = (TouchListView) getListView();
		adapter = new IconicAdapter();
		setListAdapter(adapter);

		tlv.setDropListener(onDrop);
		tlv.setRemoveListener(onRemove);

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.reorder, container, false);
		geninfo_db = new Db_Handler(getActivity());
		items = geninfo_db.return_db_order();
		main = (MainActivity) getActivity();
		which_app = main.which_app_is_this;
		LayoutInflater inflater2 = LayoutInflater.from(main);
		View mCustomView = inflater2.inflate(R.layout.custom_action_layout_save, null);
		TextView actionbar_title = (TextView) mCustomView.findViewById(R.id.actionbar_title);
		actionbar_title.setText(R.string.screen_title_reorder);

		View layout_custom = main.findViewById(R.id.layout_custom);
		btn_prev = layout_custom.findViewById(R.id.btn_prev);
		btn_prev.setOnClickListener(this);
		generateData();
		return view;
	}

	@Override
	public void onPause() {
		save();
		super.onPause();
	}

	/**
	 * Appends the first seven entries of the stored order, so return_db_order must supply at least
	 * seven names.
	 */
	private ArrayList<String> generateData() {

		String[] order = geninfo_db.return_db_order();
		array.add(order[0]);
		array.add(order[1]);
		array.add(order[2]);
		array.add(order[3]);
		array.add(order[4]);
		array.add(order[5]);
		array.add(order[6]);

		return array;
	}

	/**
	 * Opens a fresh Db_Handler, stores the current order for which_app and confirms with a toast.
	 * It runs on every pause, whether or not anything moved.
	 */
	private void save() {
		String[] order = return_order();

		geninfo_db = new Db_Handler(getActivity());
		geninfo_db.save_resume_order(order, which_app);

		Toast.makeText(getActivity(), "Resume Order Saved Successfully", Toast.LENGTH_SHORT).show();
	}

	class IconicAdapter extends ArrayAdapter<String> {
		IconicAdapter() {
			super(getActivity(), R.layout.reorder_row2, array);
		}

		/**
		 * Reuses the recycled row when one is passed in and labels it with the entry of array at
		 * this position.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;

			if (row == null) {
				LayoutInflater inflater = getActivity().getLayoutInflater();

				row = inflater.inflate(R.layout.reorder_row2, parent, false);
			}

			TextView label = (TextView) row.findViewById(R.id.label);
			label.setText(array.get(position));
			return (row);
		}
	}

	private TouchListView.DropListener onDrop = new TouchListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			// Example: with rows A, B, C, D, drop(0, 2) removes A to give B, C, D, then inserts it
			// at index 2 to give B, C, A, D.
			String item = adapter.getItem(from);

			adapter.remove(item);
			adapter.insert(item, to);
		}
	};

	private TouchListView.RemoveListener onRemove = new TouchListView.RemoveListener() {
		@Override
		public void remove(int which) {
			// Removing through the adapter also removes the entry from array.
			adapter.remove(adapter.getItem(which));
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_prev:
			// Prev goes back through the host activity, which pauses this fragment and so triggers
			// the save.
			main.onBackPressed();
			break;

		default:
			break;
		}
	}

	public String[] return_order() {
		// Eight slots are allocated and the first seven are filled from array in display order;
		// the eighth stays null.
		String[] order = new String[8];

		order[0] = array.get(0).toString();
		order[1] = array.get(1).toString();
		order[2] = array.get(2).toString();
		order[3] = array.get(3).toString();
		order[4] = array.get(4).toString();
		order[5] = array.get(5).toString();
		order[6] = array.get(6).toString();

		return order;
	}

	/**
	 * Reports a screen view named "Reorder section" to Google Analytics each time the fragment
	 * starts.
	 */
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
		easyTracker.set("&cd", "Reorder section");
		easyTracker.send(MapBuilder.createAppView().build());
	}

}
