/*
 * Lists the references returned by Db_Handler with a checkbox per row, opens ReferenceDetails to
 * add or edit one, deletes the checked rows, and posts the loaded references to the server on
 * every pause. populate_list reads them into ref, clears each selection flag and installs a fresh
 * ReferenceInfoAdapter; each row's checkbox writes into the same References object that
 * delete_selected later reads. onResume reloads, so changes saved by ReferenceDetails appear on
 * return, and onPause starts Sync_Data_With_Server with ref as it was last loaded. Prev and Next
 * replace this fragment in llFragmentContainer with AchievementActivity and ProfileTitle.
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
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.CalraNex.CalraNexOrCreate;
import com.QualeTra.GetJson;
import com.db.Db_Handler;
import com.db.References;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class ReferenceActivity extends ListFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Prev and Next of the host activity's layout_custom view, looked up and wired in
	 * onCreateView.
	 */
	View btn_prev, btn_next;
	/**
	 * Array last read from the database by populate_list; Sync_Data_With_Server posts exactly this
	 * array.
	 */
	References[] ref;
	/**
	 * Host activity, set in onCreateView; it supplies the shared database handler and RESUME_ID.
	 */
	MainActivity main;
	/**
	 * The host activity's Db_Handler, shared with it rather than opened here.
	 */
	Db_Handler gen_info;
	/**
	 * Data list given to the SimpleAdapter in onCreateView.
	 */
	ArrayList<HashMap<String, String>> list;
	/**
	 * Rebuilt by every populate_list call and handed to the adapter, which copies it into its own
	 * list.
	 */
	ArrayList<References> arrayList;
	/**
	 * Replaced by every populate_list call; delete_selected reads the selection flags through its
	 * referenceList.
	 */
	ReferenceInfoAdapter referenceInfoAdapter;

	/**
	 * Wires the footer's add and delete buttons, the empty view and row clicks. It runs once the
	 * fragment's view exists, and hide_button_layout depends on that because it calls getView().
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A ListView keeps one item click listener, so the anonymous listener set a few lines
		// below replaces this one.
		getListView().setOnItemClickListener(this);
		ListView listView = getListView();
		LayoutInflater inflater = (LayoutInflater) main.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View addFooterView = inflater.inflate(R.layout.screen_list_footer, null,
				false);
		addFooterView.findViewById(R.id.add_button).setOnClickListener(this);
		addFooterView.findViewById(R.id.delete_button).setOnClickListener(this);
		// Passing false makes the footer unselectable, so tapping its area does not fire the item
		// click listener.
		listView.addFooterView(addFooterView, null, false);
		hide_button_layout();
		// The ListView shows emptyView instead of rows whenever its adapter reports no items.
		listView.setEmptyView(getView().findViewById(R.id.emptyView));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				// Each row carries its reference id as text in a hidden TextView. For example, id
				// 7 is written as "7" by the adapter's getView and parsed back here.
				TextView ref_id = (TextView) v.findViewById(R.id.ref_hidden_id);
				// The reference is read fresh from the database and sent with update mode and the
				// resume id, which are the three extras ReferenceDetails.onCreate reads.
				References reference = gen_info.get_reference(Integer.parseInt(ref_id.getText().toString()));
				Intent intent = new Intent(getActivity(), ReferenceDetails.class);
				intent.putExtra("Value", "update");
				intent.putExtra("resume_id", main.RESUME_ID);
				intent.putExtra("References", reference);
				startActivity(intent);
			}
		});
	}

	/**
	 * Inflates the list layout, binds to the host MainActivity's database handler and action bar,
	 * and sets the title. main and gen_info must be set before populate_list, because
	 * populate_list reads from gen_info.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.reference_list, container, false);
		list = new ArrayList<HashMap<String, String>>();
		main = (MainActivity) getActivity();
		gen_info = main.geninfo_db;
		populate_list();
		// This SimpleAdapter takes the place of the one populate_list just installed; onResume
		// later calls populate_list again, which puts a ReferenceInfoAdapter back.
		SimpleAdapter adaper = new SimpleAdapter(getActivity(), list, R.layout.ref_row_layout, new String[] { "title",
				"comp", "id" }, new int[] { R.id.ref_title, R.id.ref_company, R.id.ref_hidden_id });
		setListAdapter(adaper);
		// Prev, Next and the title belong to the activity's layout_custom view, not to this
		// fragment's layout, so they are found through main.
		View parentLayout = main.findViewById(R.id.layout_custom);
		btn_next = parentLayout.findViewById(R.id.btn_next);
		btn_prev = parentLayout.findViewById(R.id.btn_prev);
		TextView actionbar_title = (TextView) parentLayout.findViewById(R.id.actionbar_title);
		actionbar_title.setText(R.string.screen_title_ref_list);
		btn_next.setOnClickListener(this);
		btn_prev.setOnClickListener(this);
		view.findViewById(R.id.add_reference).setOnClickListener(this);
		return view;
	}

	/**
	 * Reloads every reference from the database and installs a new adapter over them. Each
	 * selection flag is cleared, so the checkboxes start unchecked after every reload, including
	 * the one right after a delete. Example: three stored references give ref of length 3,
	 * arrayList of three entries and three unchecked rows.
	 */
	public void populate_list() {
		arrayList = new ArrayList<References>();
		// Kept as a field because the sync task posts this array.
		ref = gen_info.get_Reference();
		arrayList.clear();
		for (int i = 0; i < ref.length; i++) {
			ref[i].setIsSelected(false);
			arrayList.add(ref[i]);
		}
		referenceInfoAdapter = new ReferenceInfoAdapter(getActivity(), R.layout.ref_row_layout, arrayList);
		setListAdapter(referenceInfoAdapter);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_prev:
			// popBackStack removes the entry that the previous step added before this replace is
			// added back. As a result each Prev or Next keeps the back stack at the same depth.
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			getFragmentManager().popBackStack();
			ft.setCustomAnimations(R.anim.side_in_left, R.anim.slide_out_right);
			AchievementActivity ach = new AchievementActivity();
			ft.replace(R.id.llFragmentContainer, ach, "AchievementActivity");
			ft.addToBackStack(null);
			ft.commit();
			break;
		case R.id.btn_next:
			FragmentTransaction ft1 = getFragmentManager().beginTransaction();
			getFragmentManager().popBackStack();
			ft1.setCustomAnimations(R.anim.slide_in_right, R.anim.shrink_from_bottom);
			// The profile headline comes after the references; its own Next leads on to CalraNexOrCreate.
			ProfileTitle profileTitle = new ProfileTitle();
			ft1.replace(R.id.llFragmentContainer, profileTitle, "ProfileTitle");
			ft1.addToBackStack(null);
			ft1.commit();
			break;
		case R.id.add_reference:
		// The add button in the fragment layout and the one in the footer both open the details
		// screen in add mode. No References extra is sent, so its form starts empty.
		case R.id.add_button:
			intent = new Intent(getActivity(), ReferenceDetails.class);
			intent.putExtra("Value", "add");
			intent.putExtra("resume_id", main.RESUME_ID);
			startActivity(intent);
			break;
		// delete_selected removes the checked rows and reloads, so hide_button_layout then sees
		// the reduced count; deleting the last reference hides the buttons.
		case R.id.delete_button:
			delete_selected();
			hide_button_layout();
			populate_list();
			break;
		default:
			break;
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		TextView hidden_id = (TextView) v.findViewById(R.id.ref_hidden_id);
		int ref_id = Integer.valueOf(hidden_id.getText().toString());
		References ref = new References();
		ref = gen_info.get_reference(ref_id);
		Bundle args = new Bundle();
		args.putString("Value", "update");
		args.putSerializable("References", ref);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * Reports a screen view named "Reference list" to Google Analytics each time the fragment
	 * starts.
	 */
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
		easyTracker.set("&cd", "Reference list");
		easyTracker.send(MapBuilder.createAppView().build());
	}

	/* Delete the selected references from the list */
	private StringBuffer delete_selected() {
		// Walks the adapter's own copy of the rows, so only references shown and checked in the
		// list are removed, each by its database id. The checkbox listener has already written the
		// flags into these objects. Example: with rows 3, 5 and 8 and only 5 and 8 checked, rows 5
		// and 8 are deleted and the reload shows only 3.
		StringBuffer responseText = new StringBuffer();
		ArrayList<References> referenceList = referenceInfoAdapter.referenceList;
		for (int i = 0; i < referenceList.size(); i++) {
			References reference = referenceList.get(i);
			if (reference.getIsSelected()) {
				gen_info.delete_reference(reference.getId());
			}
		}

		// The reload drops the deleted rows and resets the remaining flags. populate_list installs
		// a new adapter, so notifyDataSetChanged acts on that fresh one.
		populate_list();
		referenceInfoAdapter.notifyDataSetChanged();
		return responseText;
	}

	/**
	 * Binds References to rows with a title, company, hidden id and selection checkbox. getView
	 * reads from the adapter's own copy of the list, while the References objects in it are the
	 * same ones held by arrayList and ref.
	 */
	private class ReferenceInfoAdapter extends ArrayAdapter<References> {

		private ArrayList<References> referenceList;

		public ReferenceInfoAdapter(Context context, int textViewResourceId, ArrayList<References> referenceList) {
			super(context, textViewResourceId, referenceList);
			this.referenceList = new ArrayList<References>();
			this.referenceList.addAll(referenceList);
		}

		/**
		 * Holds the four child views found once per inflated row; it is stored as the row's tag
		 * and reused when the ListView recycles that row.
		 */
		private class ViewHolder {
			TextView id;
			TextView title;
			TextView comp;
			CheckBox chk;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Log.v("ConvertView", String.valueOf(position));
			ViewHolder holder;

			// A row is inflated only when the ListView has no recycled one to pass in.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.ref_row_layout, null);

				holder = new ViewHolder();
				holder.id = (TextView) convertView.findViewById(R.id.ref_hidden_id);
				holder.title = (TextView) convertView.findViewById(R.id.ref_title);
				holder.comp = (TextView) convertView.findViewById(R.id.ref_company);
				holder.chk = (CheckBox) convertView.findViewById(R.id.ref_check_box);
				convertView.setTag(holder);

				// The listener is attached once per inflated row and finds its target through the
				// checkbox tag, which is reset on every bind below. A recycled row therefore
				// updates the reference it currently shows, not the one it was first built for.
				holder.chk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CheckBox cb = (CheckBox) v;
						References references = (References) cb.getTag();
						references.setIsSelected(cb.isChecked());
					}
				});
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The id is written as text into the hidden field that the click handler parses back.
			References ref = referenceList.get(position);
			holder.id.setText(ref.getId() + "");
			holder.title.setText(ref.getName());
			holder.comp.setText(ref.getCompany());
			// setChecked fires no click listener, so rebinding a row never changes a selection
			// flag.
			holder.chk.setChecked(ref.getIsSelected());
			holder.chk.setTag(ref);

			return convertView;

		}

	}

	/**
	 * Shows the btn_views container, then hides it again when get_referenceCount returns zero. It
	 * needs the fragment's view, so it is called only from onActivityCreated onward.
	 */
	public void hide_button_layout() {
		getView().findViewById(R.id.btn_views).setVisibility(View.VISIBLE);
		if (gen_info.get_referenceCount() == 0) {
			getView().findViewById(R.id.btn_views).setVisibility(View.GONE);
		}
	}

	/**
	 * Reloads on every return to the screen; this is how references saved by ReferenceDetails in
	 * its own onPause show up here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		populate_list();
		hide_button_layout();
	}

	/**
	 * Starts a new upload on every pause. The upload runs on a background thread, so leaving the
	 * screen does not wait for it.
	 */
	@Override
	public void onPause() {
		super.onPause();
		new Sync_Data_With_Server().execute();
	}

	/* Posts the current references of the resume to the server */
	class Sync_Data_With_Server extends AsyncTask<Void, Void, Void> implements DialogInterface.OnCancelListener {

		protected void onPreExecute() {
		}

		/**
		 * Runs off the UI thread. If GlobalTasks reports no network, the task returns at once and
		 * nothing is kept for a later try. Otherwise GetJson turns ref into JSON, which is posted
		 * to the resume's edit URL; for example, resume id 12 gives SERVER_URL followed by
		 * "resume/edit/12/".
		 */
		protected Void doInBackground(Void... params) {

			boolean internetStatus = GlobalTasks.isNetworkOnline(main);
			if (internetStatus) {
				try {
					GetJson json = new GetJson(ref);
					HttpClient httpclient = new DefaultHttpClient();
					HttpPost httppost = new HttpPost(GlobalTasks.SERVER_URL + "resume/edit/" + main.RESUME_ID
							+ "/");
					// Every request carries the authorization header whose key and value come from
					// GlobalTasks.
					httppost.setHeader(GlobalTasks.AUTHORIZATION_TOKEN_KEY, GlobalTasks.AUTHORIZATION_TOKEN_VALUE);
					// The JSON is sent as a UTF-8 form field named references. Protocol and I/O
					// failures are logged below, and any other exception ends the task through the
					// outer catch without output.
					try {
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
						nameValuePairs.add(new BasicNameValuePair("references", json.getJ_ref()));
						httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

						HttpResponse response = httpclient.execute(httppost);
						// The status code is only logged; the local data stays as it is whatever
						// the server answers.
						int responseCode = response.getStatusLine().getStatusCode();
						Log.d("ReferencesActivity", "Response Code : " + responseCode);
					} catch (ClientProtocolException e) {
						Log.d("Error On Pause", "");
						e.printStackTrace();
					} catch (IOException e) {
						Log.d("Error On Pause", "IOException");
						e.printStackTrace();
					}

				} catch (Exception e) {
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

		}

		@Override
		public void onCancel(DialogInterface dialog) {

		}

	}
}
