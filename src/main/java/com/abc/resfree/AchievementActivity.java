/*
 * Shows the current resume's achievements as a checkable list, lets the user add, open and delete
 * entries or step to the neighbouring screens, and uploads the section to a server whenever the
 * fragment pauses. populate_list loads rows from Db_Handler into an AchievementInfoAdapter. Each
 * row's checkbox writes into its Achievements object, and delete_selected reads those flags to
 * choose what to delete. The ach array last loaded is what Sync_Data_With_Server serialises
 * through GetJson and posts, and onResume reloads the list so that entries saved in
 * AchievementDetails appear on return.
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

import com.QualeTra.GetJson;
import com.db.Achievements;
import com.db.Db_Handler;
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

public class AchievementActivity extends ListFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	MainActivity main;
	Db_Handler gen_info;
	View btn_next;
	View btn_prev;
	ArrayList<Achievements> arrayList;
	/**
	 * Replaced on each populate_list call; the upload task sends whatever array it holds when it
	 * runs.
	 */
	Achievements[] ach;

	ArrayList<HashMap<String, String>> list;

	AchievementInfoAdapter achievementInfoAdapter;

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The anonymous listener set below takes its place, since a ListView keeps a single
		// item-click listener.
		getListView().setOnItemClickListener(AchievementActivity.this);

		ListView listView = getListView();
		LayoutInflater inflater = (LayoutInflater) main
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View footerView = inflater.inflate(R.layout.screen_list_footer, null,
				false); // get empty footer for the list
		footerView.findViewById(R.id.add_button).setOnClickListener(this);
		footerView.findViewById(R.id.delete_button).setOnClickListener(this);
		// isSelectable false keeps the footer out of item clicks; its add and delete buttons are
		// handled by onClick.
		listView.addFooterView(footerView, null, false);
		// Uses getView, so it can run only once the view built in onCreateView exists.
		hide_button_layout();

		listView.setEmptyView(getView().findViewById(R.id.emptyView));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// The hidden TextView holds the id that getView wrote as text, so parsing it back
				// gives the database key of the tapped row.
				TextView ach_id = (TextView) v.findViewById(R.id.ac_hidden_id);

				Achievements ach = gen_info.get_achievement(Integer
						.parseInt(ach_id.getText().toString()));

				Intent intent = new Intent(getActivity(),
						AchievementDetails.class);
				// "update" makes AchievementDetails fill its fields from the passed Achievement
				// and save changes under that id.
				intent.putExtra("Value", "update");
				intent.putExtra("resume_id", main.RESUME_ID);
				intent.putExtra("Achievement", ach);
				startActivity(intent);
			}
		});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View rootView = inflater.inflate(R.layout.achievement_list, container,
				false);
		// The cast requires the host to be MainActivity, whose geninfo_db and RESUME_ID this
		// fragment uses throughout.
		main = (MainActivity) getActivity();
		gen_info = main.geninfo_db;

		/**
		 * Populate the achievement list
		 */

		populate_list();

		View view = main.findViewById(R.id.layout_custom);

		btn_next = view.findViewById(R.id.btn_next);
		btn_prev = view.findViewById(R.id.btn_prev);

		// For Setting the screen Title
		((TextView) view.findViewById(R.id.actionbar_title))
				.setText(R.string.screen_title_ach_list);

		btn_next.setOnClickListener(this);
		btn_prev.setOnClickListener(this);

		rootView.findViewById(R.id.add_achievement).setOnClickListener(this);

		return rootView;
	}

	/**
	 * Loads every achievement, clears each selection flag so all checkboxes start unchecked, and
	 * installs a new adapter; it runs after deletes and on resume so that the list matches the
	 * database.
	 */
	public void populate_list() {
		arrayList = new ArrayList<Achievements>();
		ach = gen_info.get_Achievement();

		arrayList.clear();
		for (int i = 0; i < ach.length; i++) {
			ach[i].setIsSelected(false);
			arrayList.add(ach[i]);
		}
		achievementInfoAdapter = new AchievementInfoAdapter(getActivity(),
				R.layout.exp_row_layout, arrayList);
		setListAdapter(achievementInfoAdapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.add_button:
		case R.id.add_achievement:
			Intent intent = new Intent(getActivity(), AchievementDetails.class);
			intent.putExtra("Value", "add");
			intent.putExtra("resume_id", main.RESUME_ID);
			startActivity(intent);
			break;

		case R.id.delete_button:
			delete_selected();
			// Runs after the deletion, so the button row disappears once the last achievement is
			// gone.
			hide_button_layout();
			populate_list();
			break;

		case R.id.btn_prev: // Goes to the previous Side Menu item.

			FragmentTransaction ft1 = getFragmentManager().beginTransaction();
			ft1.setCustomAnimations(R.anim.side_in_left, R.anim.slide_out_right);
			// Pops the top back-stack entry before adding a new one, so stepping between screens
			// keeps the back stack the same size.
			getFragmentManager().popBackStack();
			SkillsList skill = new SkillsList();
			ft1.replace(R.id.llFragmentContainer, skill, "SkillsList");
			ft1.addToBackStack(null);
			ft1.commit();
			break;

		case R.id.btn_next: // Goes to the next Side Menu item.
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			transaction.setCustomAnimations(R.anim.slide_in_right,
					R.anim.shrink_from_bottom);
			getFragmentManager().popBackStack();
			ReferenceActivity ref = new ReferenceActivity();
			transaction.replace(R.id.llFragmentContainer, ref,
					"ReferenceActivity");
			transaction.addToBackStack(null);
			transaction.commit();
			break;

		default:
			break;
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int pos, long id) {
		super.onListItemClick(l, v, pos, id);

		TextView ac_id = (TextView) v.findViewById(R.id.ac_hidden_id);

		int ach_id = Integer.valueOf(ac_id.getText().toString());
		Log.d("ID Achievements", (Integer.valueOf(ach_id)).toString());
		Achievements ac = new Achievements();
		ac = gen_info.get_achievement(ach_id);

		Bundle args = new Bundle();
		args.putString("Value", "update");
		args.putSerializable("Achievements", ac);

	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());

		// Set the Custom Dimension (custom dimension is defined in the Google

		// Analytics web interface).

		easyTracker.set("&cd", "Achievement list");

		// Send a screenview.

		easyTracker.send(MapBuilder.createAppView().build());

	}

	/**
	 * Walks the adapter's copy of the list and deletes by id each achievement whose flag a row
	 * checkbox set, then reloads so the removed rows vanish.
	 */
	private StringBuffer delete_selected() {
		StringBuffer resp = new StringBuffer();
		ArrayList<Achievements> ach = achievementInfoAdapter.achievementList;

		for (int i = 0; i < ach.size(); i++) {
			Achievements achievement = ach.get(i);

			if (achievement.getIsSelected()) {
				gen_info.delete_achievement(achievement.getId());
			}

		}

		// populate_list installs a new adapter, so the notify call that follows acts on that new
		// one.
		populate_list();

		achievementInfoAdapter.notifyDataSetChanged();

		return resp;
	}

	/**
	 * Shows the row first and hides it only when the count is zero, so one call handles both
	 * cases; e.g. deleting the last entry makes the count 0 and hides it.
	 */
	public void hide_button_layout() {
		getView().findViewById(R.id.btn_views).setVisibility(View.VISIBLE);

		if (gen_info.get_achievementCount() == 0) {
			getView().findViewById(R.id.btn_views).setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
	}

	private class AchievementInfoAdapter extends ArrayAdapter<Achievements> {
		private ArrayList<Achievements> achievementList = new ArrayList<Achievements>();

		public AchievementInfoAdapter(Context context, int textViewResourceId,
				ArrayList<Achievements> objects) {
			super(context, textViewResourceId, objects);
			// The copy holds the same Achievements objects as the list passed in, so checkbox
			// changes made on rows are visible to delete_selected through achievementList.
			achievementList.addAll(objects);

		}

		private class ViewHolder {
			TextView desc;
			TextView title;
			TextView id;
			CheckBox chk;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			Log.v("ConvertView", String.valueOf(position));

			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.ach_row_layout, null);

				holder = new ViewHolder();
				holder.id = (TextView) convertView
						.findViewById(R.id.ac_hidden_id);
				holder.title = (TextView) convertView.findViewById(R.id.ac_title);
				holder.desc = (TextView) convertView
						.findViewById(R.id.ac_description);
				holder.chk = (CheckBox) convertView
						.findViewById(R.id.ac_check_box);
				convertView.setTag(holder);

				// Attached once per inflated view; it finds its achievement through the checkbox
				// tag, which each bind resets, so a recycled row updates the achievement it
				// currently shows.
				holder.chk.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CheckBox cb = (CheckBox) v;
						Achievements ac = (Achievements) cb.getTag();
						ac.setIsSelected(cb.isChecked());
					}
				});
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Achievements ach = achievementList.get(position);
			holder.id.setText("" + ach.getId());
			holder.title.setText(ach.getAward_name());
			holder.desc.setText(ach.getDescription());
			// Restored on each bind because a recycled view still shows the previous row's check
			// state.
			holder.chk.setChecked(ach.getIsSelected());
			holder.chk.setTag(ach);

			return convertView;

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		populate_list();
		hide_button_layout();
	}

	class Sync_Data_With_Server extends AsyncTask<Void, Void, Void> implements DialogInterface.OnCancelListener
	{
		GetJson gj_ach;
	
		protected void onPreExecute() 
		{
			
		}
		
		protected Void doInBackground(Void... unused)
		{
			/**
			 * JSON upload to server at this place.
			 */
			if(GlobalTasks.isNetworkOnline(main)) 
			{
				try
				{
					gj_ach = new GetJson(ach);
					
					HttpClient httpclient = new DefaultHttpClient();
				    // Posts to the edit path of the current resume, e.g. with RESUME_ID 7 the URL
				    // ends in resume/edit/7/, with the authorization header from GlobalTasks.
				    HttpPost httppost = new HttpPost(GlobalTasks.SERVER_URL + "resume/edit/"+main.RESUME_ID+"/");
				    httppost.setHeader(GlobalTasks.AUTHORIZATION_TOKEN_KEY, GlobalTasks.AUTHORIZATION_TOKEN_VALUE);
				    try
				    {
					    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				        // The whole achievements array goes as one UTF-8 URL-encoded form field
				        // named achievements.
				        nameValuePairs.add(new BasicNameValuePair("achievements", gj_ach.getJ_ach()));
				        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
				        
						HttpResponse rsp = httpclient.execute(httppost);
						int response_code = rsp.getStatusLine().getStatusCode();
						// The status code is only logged; the result does not reach the user.
						Log.d("AchievementActivity", "Response Code : "+response_code+" : "+gj_ach.getJ_ach());
				    }
				    catch (ClientProtocolException e) 
				    {
				    	Log.d("Error On Pause", "");
				    	e.printStackTrace();
				    }
				    catch(IOException e)
				    {
				    	Log.d("Error On Pause", "IOException");
				    	e.printStackTrace();
				    }
				}
				catch(Exception e)
				{
					
				}
			}
			/**
			 * JSON Uploading code ends here.
			 */
			
			return null;
		}
		
		protected void onPostExecute(Void unused)
		{
			
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			
		}
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		
		// Starts an upload on each pause, including when AchievementDetails opens; the network
		// work runs off the UI thread in doInBackground.
		new Sync_Data_With_Server().execute();
	}

	
}
