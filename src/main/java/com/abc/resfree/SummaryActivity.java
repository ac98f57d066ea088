/*
 * Lists the professional summaries of the current resume with a checkbox on each row, opens a
 * separate details activity to add or edit one, and deletes the checked ones from a footer button.
 * populate_list reloads the array su from the database, clears each Summary's selection and builds
 * a new adapter. It runs when the view is created, on every resume so changes made in the details
 * activity appear, and after deletes. Checkbox state is kept on the Summary objects themselves,
 * which delete_selected then reads. The bar buttons go back or forward to the experience screen,
 * and each pause starts a background post of su to the server.
 */
package com.abc.resfree;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.QualeTra.GetJson;
import com.db.Db_Handler;
import com.db.Summary;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class SummaryActivity extends ListFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	MainActivity main;
	Db_Handler gen_info; // General Information Database Helper
	ArrayList<Summary> arrayList;
	SummaryInfoAdapter summaryInfoAdapter;
	View btn_next, btn_prev;
	/**
	 * Array from the last populate_list call; the sync task serializes this array.
	 */
	Summary su[];

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The list view only exists once the fragment's view is created, so listeners and the
		// footer are set up here.
		getListView().setOnItemClickListener(this);
		ListView listView = getListView();
		// The footer, inflated with no parent, carries the add and delete buttons, which both
		// report to this fragment's onClick.
		View onEmptyListView = ((LayoutInflater) main
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.screen_list_footer, null, false);
		onEmptyListView.findViewById(R.id.add_button).setOnClickListener(this);
		onEmptyListView.findViewById(R.id.delete_button)
				.setOnClickListener(this);
		// Added with null data and isSelectable false, so the footer row itself cannot be picked
		// as an item.
		listView.addFooterView(onEmptyListView, null, false);
		hide_button_layout();
		View view = getView().findViewById(R.id.emptyView);
		listView.setEmptyView(view);
		// This listener replaces the one set above, so a tap on a row opens the details screen in
		// update mode.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				TextView su_id = (TextView) view.findViewById(R.id.su_hidden_id);
				Summary su_temp = gen_info.get_summary(Integer
						.parseInt(su_id.getText().toString()));
				Intent intent = new Intent(getActivity(), SummaryDetails.class);
				intent.putExtra("Value", "update");
				// Summary must be Serializable or Parcelable to travel as an intent extra.
				intent.putExtra("Summary", su_temp);
				intent.putExtra("resume_id", main.RESUME_ID);
				startActivity(intent);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View rootView = inflater.inflate(R.layout.summary_list, container,
				false);
		main = (MainActivity) getActivity();
		gen_info = main.geninfo_db;
		// The helper's resume_id is set to the current resume before any summary is read through
		// it.
		gen_info.resume_id = main.RESUME_ID;
		populate_list();
		View view = main.findViewById(R.id.layout_custom);
		btn_next = view.findViewById(R.id.btn_next);
		btn_prev = view.findViewById(R.id.btn_prev);
		TextView title = (TextView) view.findViewById(R.id.actionbar_title);
		title.setText(R.string.screen_title_summary_info);
		btn_next.setOnClickListener(this);
		btn_prev.setOnClickListener(this);
		rootView.findViewById(R.id.add_summary).setOnClickListener(this);
		return rootView;
	}

	public void populate_list() {
		arrayList = new ArrayList<Summary>();
		su = gen_info.get_summary();
		arrayList.clear();

		for (int i = 0; i < su.length; i++) {
			Summary temp = su[i];
			// Reloading always clears the selection, so checked boxes never survive a reload.
			temp.setIsSelected(false);
			arrayList.add(temp);
		}

		// A new adapter is built and set each time, holding its own copy of arrayList.
		summaryInfoAdapter = new SummaryInfoAdapter(getActivity(),
				R.layout.su_row_layout, arrayList);
		setListAdapter(summaryInfoAdapter);
	}

	@Override
	public void onListItemClick(ListView l, View v, int pos, long id) {
		super.onListItemClick(l, v, pos, id);
		TextView su_id = (TextView) v.findViewById(R.id.su_hidden_id);
		// The hidden id view must hold a decimal number, or Integer.valueOf throws.
		final int sum_id = Integer.valueOf(su_id.getText().toString());
		Summary temp = new Summary();
		temp = gen_info.get_summary(sum_id);
		Bundle infoBundle = new Bundle();
		infoBundle.putString("Value", "update");
		infoBundle.putSerializable("Summary", temp);
		Toast.makeText(getActivity(), " " + temp.getDescription(),
				Toast.LENGTH_SHORT).show();

	}

	@Override
	public void onClick(View v) {
		FragmentTransaction ft;
		switch (v.getId()) {
		case R.id.btn_prev:
			main.onBackPressed();
			break;
		case R.id.btn_next:
			ft = getFragmentManager().beginTransaction();
			ft.setCustomAnimations(R.anim.slide_in_right,
					R.anim.shrink_from_bottom);
			ExperienceActivity exp = new ExperienceActivity();
			ft.replace(R.id.llFragmentContainer, exp, "ExperienceActivity");
			ft.addToBackStack(null);
			ft.commit();
			break;
		case R.id.add_button:
		// The footer's add button and the screen's add button both open the details screen in add
		// mode for the current resume.
		case R.id.add_summary:
			Intent intent = new Intent(getActivity(), SummaryDetails.class);
			intent.putExtra("Value", "add");
			intent.putExtra("resume_id", main.RESUME_ID);
			startActivity(intent);
			break;
		case R.id.delete_button:
			delete_selected();
			// Runs after deletion so the footer buttons disappear once the last summary is
			// removed.
			hide_button_layout();
			populate_list();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
		// Each start reports an app view under the screen name "Professional summary list".
		easyTracker.set("&cd", "Professional summary list");
		easyTracker.send(MapBuilder.createAppView().build());
	}
	  @Override
	  public void onResume() {
	    super.onResume();
	    // Returning from SummaryDetails, a separate activity, resumes this fragment, so the list
	    // is reloaded here to show what was added or changed.
	    populate_list();
	    hide_button_layout();
	  }
	@Override
	public void onPause() {
		super.onPause();
		// A new task is made on each pause because an AsyncTask instance can run only once.
		new Sync_Data_With_Server().execute();
	}

	private class SummaryInfoAdapter extends ArrayAdapter<Summary> {

		private ArrayList<Summary> summaryList = new ArrayList<Summary>();

		/*********** Holder Class to contain inflated xml file elements ***********/
		private class ViewHolder {
			TextView id;
			TextView desc;
			CheckBox chk;
		}

		public SummaryInfoAdapter(Context context, int textViewResourceId,
				ArrayList<Summary> summaryList) {
			super(context, textViewResourceId, summaryList);
			// The list is copied, so later changes to arrayList do not reach summaryList, though
			// both lists share the same Summary objects.
			this.summaryList.addAll(summaryList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			Log.v("ConvertView", String.valueOf(position));

			// A row is inflated only when none is recycled; the holder keeps its view lookups in
			// the row's tag.
			if (convertView == null) {

				LayoutInflater vi = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.su_row_layout, null);

				holder = new ViewHolder();
				holder.id = (TextView) convertView
						.findViewById(R.id.su_hidden_id);
				holder.desc = (TextView) convertView
						.findViewById(R.id.su_description);
				holder.chk = (CheckBox) convertView
						.findViewById(R.id.su_check_box);
				convertView.setTag(holder);

				// Set once per inflated row; it finds its Summary through the checkbox tag, which
				// each bind below resets, so a recycled row updates the item it currently shows.
				holder.chk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CheckBox cb = (CheckBox) v;
						Summary summary = (Summary) cb.getTag();

						summary.setIsSelected(cb.isChecked());
					}
				});
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Summary s = summaryList.get(position);
			holder.id.setText("" + s.getId());
			holder.desc.setText(s.getDescription());
			// setChecked does not fire the click listener, so binding a row never changes a
			// Summary's selection.
			holder.chk.setChecked(s.getIsSelected());
			holder.chk.setTag(s);

			return convertView;

		}

	}

	/**
	 * Deletes by id every summary checked in the adapter's copy of the list, then reloads; the
	 * returned buffer is left empty.
	 */
	private StringBuffer delete_selected() {
		StringBuffer resp = new StringBuffer();
		ArrayList<Summary> sum = summaryInfoAdapter.summaryList;

		for (int i = 0; i < sum.size(); i++) {

			Summary summary = sum.get(i);

			if (summary.getIsSelected()) {
				gen_info.delete_summary(summary.getId());

			}

		}
		populate_list();
		summaryInfoAdapter.notifyDataSetChanged();
		return resp;

	}
	/**
	 * Shows the button bar, then hides it when no summary is stored; deleting the last two of two
	 * summaries brings the count to 0, so the bar becomes GONE.
	 */
	public void hide_button_layout() {
		getView().findViewById(R.id.btn_views).setVisibility(
				View.VISIBLE);
		if (gen_info.get_summaryCount() == 0) {
			getView().findViewById(R.id.btn_views).setVisibility(
					View.GONE);
		}
	}
	/**
	 * Posts su as the "summary" form field to the resume edit endpoint when the network is online;
	 * the result is only logged.
	 */
	class Sync_Data_With_Server extends AsyncTask<Void, Void, Void> implements
			DialogInterface.OnCancelListener {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... unused) {
			if (GlobalTasks.isNetworkOnline(main)) {
				try {

					GetJson getJson = new GetJson(su);

					HttpClient httpclient = new DefaultHttpClient();
					// create HttpPost request using ResumeUrl
					HttpPost httppost = new HttpPost(GlobalTasks.SERVER_URL
							+ "resume/edit/" + main.RESUME_ID + "/");
					// adding token in header
					httppost.setHeader(GlobalTasks.AUTHORIZATION_TOKEN_KEY,
							GlobalTasks.AUTHORIZATION_TOKEN_VALUE);

					try {
						// Add your data
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
								2);

						nameValuePairs.add(new BasicNameValuePair("summary", getJson
								.getJ_sum()));

						httppost.setEntity(new UrlEncodedFormEntity(
								nameValuePairs, "UTF-8"));

						// HttpResponse executes HTTP POST request to ResumeURL
						HttpResponse response = httpclient.execute(httppost);
						int response_code = response.getStatusLine()
								.getStatusCode();
						// Logs both the status code and the text that was sent.
						Log.d("SummaryActivity", "Response Code : "+ response_code+" : "+getJson.getJ_sum());

					} catch (ClientProtocolException e) {

						Log.d("Error On Pause", "");
						e.printStackTrace();

					} catch (IOException e) {

						Log.d("Error On Pause", "IOException");
						e.printStackTrace();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return null;
		}
		@Override
		protected void onPostExecute(Void unused) {
		}

		@Override
		public void onCancel(DialogInterface dialog) {
		}
	}
}
