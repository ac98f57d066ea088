/*
 * Shows the stored skills in a list, lets the user add a skill by typing it, and opens a dialog to
 * edit or delete a skill when its row is tapped. Each row is a map with "title" and "id" keys,
 * built from the array that populate_list also keeps in sk. The adapter binds those keys to the
 * row's title view and hidden id view. A tap reads the id back from the hidden view, so that view
 * is what links a row to its database record. The activity's shared bar buttons go back or forward
 * to the achievements screen, and each pause starts a background task that, when online, posts sk
 * to the server for the current resume.
 */
package com.abc.resfree;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.QualeTra.GetJson;
import com.db.Db_Handler;
import com.db.Skills;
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

public class SkillsList extends ListFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	MainActivity main;
	Db_Handler gen_info; // General Information Database Helper
	/**
	 * Row maps behind the adapter; an edit or delete replaces this list instead of clearing it, so
	 * the adapter must be rebuilt along with it.
	 */
	ArrayList<HashMap<String, String>> list;
	SimpleAdapter adapter;
	/**
	 * Array from the last populate_list call or inline add. The sync task serializes this array,
	 * not list.
	 */
	Skills sk[];
	View btn_next, btn_prev;
	AutoCompleteTextView editText_skills;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		final View rootView = inflater.inflate(R.layout.skill_list, container,
				false);
		// The host must be MainActivity; the shared database helper and resources are read from
		// it.
		main = (MainActivity) getActivity();
		gen_info = main.geninfo_db;
		list = new ArrayList<HashMap<String, String>>();
		// Runs before the adapter is built, so stored skills show at once and sk is filled for a
		// later sync.
		populate_list();
		// Keys map in order to views, so "title" goes to sk_title and "id" goes to sk_hidden_id,
		// the text that onListItemClick parses.
		adapter = new SimpleAdapter(getActivity(), list,
				R.layout.skills_row_layout, new String[] { "title", "id" },
				new int[] { R.id.sk_title, R.id.sk_hidden_id });
		setListAdapter(adapter);
		rootView.findViewById(R.id.sk_add).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AutoCompleteTextView skill = (AutoCompleteTextView) rootView
								.findViewById(R.id.sk_skill);
						String sk = skill.getText().toString();

						// Empty text is ignored, but a string of spaces still passes and is
						// stored.
						if (!(sk.equalsIgnoreCase(""))) {
							// The id returned by add_skills becomes the row's hidden id, so a
							// later tap on this new row finds the right record without a full
							// reload.
							int id = gen_info.add_skills(sk);
							HashMap<String, String> temp = new HashMap<String, String>();
							temp.put("title", sk);
							temp.put("id", ((Integer) id).toString());
							list.add(temp);
							adapter.notifyDataSetChanged();
							// The sync on pause sends sk, so it must hold the new skill too.
							SkillsList.this.sk = gen_info.get_skills();
							skill.setText("");
							Toast.makeText(
									getActivity(),
									main.resources
											.getString(R.string.skills_added_message),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		// The bar buttons belong to the activity layout, not this fragment's view, so they are
		// found through getActivity and take this fragment as their listener.
		View view = getActivity()
				.findViewById(R.id.layout_custom);
		btn_next = view.findViewById(R.id.btn_next);
		btn_prev = view.findViewById(R.id.btn_prev);
		TextView title = (TextView) view.findViewById(R.id.actionbar_title);
		title.setText(R.string.screen_title_skill_list);
		btn_next.setOnClickListener(this);
		btn_prev.setOnClickListener(this);
		GlobalTasks.forceFocusOnView(rootView);
		editText_skills = (AutoCompleteTextView) rootView.findViewById(R.id.sk_skill);
		// A click on the skill box is routed to the sk_skill case of onClick.
		editText_skills.setOnClickListener(this);
		return rootView;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fixed suggestions for the autocomplete box; this is done here because editText_skills is
		// only assigned at the end of onCreateView.
		String values[] = new String [] {
				"Java",
				"C++",
				"Android",
				"IOS",
				"Php",
				"Marketing"
		};
		ArrayAdapter adapter = new ArrayAdapter<String>(main, android.R.layout.simple_list_item_1, values);
		editText_skills.setAdapter(adapter);
		
	}
	/**
	 * Appends to list without clearing it, so callers pass a fresh list to avoid duplicate rows;
	 * two stored skills give two maps whose "id" values are their ids as decimal strings.
	 */
	private void populate_list() {
		sk = gen_info.get_skills();

		for (int i = 0; i < sk.length; i++) {
			HashMap<String, String> temp = new HashMap<String, String>();
			temp.put("title", sk[i].getSkill_name());
			temp.put("id", ((Integer) sk[i].getId()).toString());
			list.add(temp);
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int pos, long id) {
		super.onListItemClick(l, v, pos, id);
		TextView sk_id = (TextView) v.findViewById(R.id.sk_hidden_id);
		// The hidden view must hold a decimal number, or Integer.valueOf throws
		// NumberFormatException.
		final int skl_id = Integer.valueOf(sk_id.getText().toString());
		Log.d("Skills", "Skill : " + ((Integer) skl_id).toString());
		// The skill is read fresh from the database by id, so the dialog starts from the stored
		// name.
		final Skills sk = gen_info.get_skills(skl_id);

		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setTitle(main.resources.getString(R.string.skills_edit_string));

		// Set an EditText view to get user input
		final EditText input = new EditText(getActivity());
		alert.setView(input);
		input.setText(sk.getSkill_name());
		alert.setPositiveButton(main.resources.getString(R.string.ok_button),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						String value = input.getText().toString();

						// Saving empty text leaves the skill unchanged and the dialog simply
						// closes.
						if (!(value.equalsIgnoreCase(""))) {
							Skills temp = new Skills();
							temp.setId(skl_id);
							temp.setSkill_name(value);
							gen_info.update_skills(temp);
							Toast.makeText(
									getActivity(),
									main.resources
											.getString(R.string.skills_updated_message),
									Toast.LENGTH_SHORT).show();
							// The whole list is rebuilt from the database, which also refreshes sk
							// so the next sync sends the edited name.
							setListAdapter(null);
							list = new ArrayList<HashMap<String, String>>();
							populate_list();
							adapter = new SimpleAdapter(getActivity(), list,
									R.layout.skills_row_layout, new String[] {
											"title", "id" }, new int[] {
											R.id.sk_title, R.id.sk_hidden_id });
							setListAdapter(adapter);
						}
					}
				});
		alert.setNegativeButton(main.resources.getString(R.string.delete_button),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Deletion happens at once on the negative button, with no second
						// confirmation.
						gen_info.delete_skill(skl_id);
						Toast.makeText(
								getActivity(),
								main.resources
										.getString(R.string.skills_deleted_message),
								Toast.LENGTH_SHORT).show();
						setListAdapter(null);
						list = new ArrayList<HashMap<String, String>>();
						populate_list();
						adapter = new SimpleAdapter(getActivity(), list,
								R.layout.skills_row_layout, new String[] {
										"title", "id" }, new int[] {
										R.id.sk_title, R.id.sk_hidden_id });
						setListAdapter(adapter);
					}
				});
		alert.show();

	}

	@Override
	public void onClick(View v) {
		FragmentTransaction ft;
		main = (MainActivity) getActivity();
		switch (v.getId()) {
		case R.id.btn_prev:
			main.onBackPressed();
			break;
		case R.id.btn_next:
			ft = getFragmentManager().beginTransaction();
			ft.setCustomAnimations(R.anim.slide_in_right,
					R.anim.shrink_from_bottom);
			// The top back-stack entry is popped before the new transaction is added, so stepping
			// forward does not keep growing the back stack.
			getFragmentManager().popBackStack();
			AchievementActivity ach = new AchievementActivity();
			ft.replace(R.id.llFragmentContainer, ach, "AchievementActivity");
			ft.addToBackStack(null);
			ft.commit();
			break;
		case R.id.sk_skill :
			 // v is the text box itself, which findViewById returns for its own id; clearing and
			 // then requesting focus makes it take focus again.
			 AutoCompleteTextView editText_skills = (AutoCompleteTextView) v.findViewById(R.id.sk_skill);
			 editText_skills.clearFocus();
			 editText_skills.requestFocus();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * Posts sk as the "skills" form field to the resume edit endpoint; the result is only logged
	 * and nothing runs on the UI thread afterwards.
	 */
	class Sync_Data_With_Server extends AsyncTask<Void, Void, Void> implements
			DialogInterface.OnCancelListener {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... unused) {
			// When offline, nothing is sent and nothing is retried, so the changes stay only in
			// the local database until a later pause.
			if (GlobalTasks.isNetworkOnline(main)) {
				try {

					// Built from sk, the snapshot from the last populate_list call or inline add.
					GetJson getJson = new GetJson(sk);
					HttpClient httpclient = new DefaultHttpClient();
					// create HttpPost request using ResumeUrl
					HttpPost httppost = new HttpPost(GlobalTasks.SERVER_URL + "resume/edit/"
							+ main.RESUME_ID + "/");
					// adding token in header
					httppost.setHeader(GlobalTasks.AUTHORIZATION_TOKEN_KEY,
							GlobalTasks.AUTHORIZATION_TOKEN_VALUE);

					try {
						// Add your data
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
								2);

						nameValuePairs.add(new BasicNameValuePair("skills", getJson
								.getJ_skill()));

						// Encoded as UTF-8 so skill names with non-ASCII characters reach the
						// server intact.
						httppost.setEntity(new UrlEncodedFormEntity(
								nameValuePairs, "UTF-8"));

						// HttpResponse executes HTTP POST request to
						// ResumeURL
						HttpResponse response = httpclient.execute(httppost);
						// The status code is only logged; a failed post is neither retried nor
						// shown to the user.
						int response_code = response.getStatusLine()
								.getStatusCode();

						Log.d("SkillsActivity", "Response Code : "
								+ response_code);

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
		protected void onPostExecute(Void unused) {
		}

		@Override
		public void onCancel(DialogInterface dialog) {
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
		// Each start reports an app view under the screen name "Skill list".
		easyTracker.set("&cd", "Skill list");
		easyTracker.send(MapBuilder.createAppView().build());
	}

	@Override
	public void onPause() {
		super.onPause();
		// A new task is made on each pause because an AsyncTask instance can run only once.
		new Sync_Data_With_Server().execute();
	}

}
