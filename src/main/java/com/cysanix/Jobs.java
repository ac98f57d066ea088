/*
 * Runs the jobs screen. It sets up the activity's custom action bar, opens a job group page chosen
 * from the user's saved country, profession and city, and lets the user switch whether their
 * resume is searchable. onCreateView stores the activity reference. onViewCreated then reads the
 * profile values and binds the view fields. When a network is available, it also starts
 * GetSearchableOrNot, which sets the checkbox from the resume's private_profile flag. Tapping the
 * checkbox runs MakeNotSearchable, which posts the inverted value and puts the checkbox back if
 * the server does not answer 200. Both tasks use the activity's RESUME_ID and the view fields
 * bound in onViewCreated, so they can only run after it.
 */
package com.cysanix;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.abc.resfree.GlobalTasks;
import com.abc.resfree.MainActivity;
import com.abc.resfree.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Jobs extends Fragment{

	EasyTracker easyTracker;
	LinearLayout makeSearchableView;
	ProgressBar searchableProgressbar;
	String facebookUserId;
	MainActivity mainActivity;
	String TAG = "JobsFragment";
	TextView networkErrorMessage;
	/**
	 * Last private_profile value read from the server. The checkbox always shows its inverse.
	 */
	boolean isPrivate;
	/**
	 * Set in onViewCreated and read by getOpenFacebookIntent, so the job button depends on
	 * onViewCreated having run.
	 */
	String userCountry,userCity,userProfession;

	/**
	 * facebookUserId: stores the user id of the facebook
	 * isFacebookInstalled: checks whether facebook is installed or not
	 */
	boolean isFacebookInstalled;

	/**
	 * Runs before onViewCreated, so mainActivity is assigned here for every listener and task that
	 * runs later.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//Inflate the view
		View rootView = inflater.inflate(R.layout.jobs, container, false);

		/**getting the mainActivity reference*/
		mainActivity = (MainActivity)getActivity();

		/**changing the text view name of the title of this tab*/
		View view = mainActivity.findViewById(R.id.layout_custom);
		// The bar belongs to the activity layout. When it is missing, this screen gets no title or
		// back arrow, and the rest still works.
		if(view != null){

			if(view.getId() == R.id.layout_custom){
				/**make this bar visible*/
				view.setVisibility(View.VISIBLE);
				// INVISIBLE rather than GONE hides the next arrow but keeps its space, so the
				// title does not shift.
				view.findViewById(R.id.btn_next).setVisibility(View.INVISIBLE);
				View btnPrev = (View)view.findViewById(R.id.btn_prev);
				btnPrev.setVisibility(View.VISIBLE);
				TextView tvTitle = (TextView)view.findViewById(R.id.actionbar_title);
				tvTitle.setText(mainActivity.resources.getString(R.string.screen_title_jobs));
				btnPrev.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Hands the tap to the activity's back handling, so the arrow acts like
						// the system back key.
						mainActivity.onBackPressed();
					}
				});
			}	
		}

		// This flag is computed once per view creation. It gates the analytics event below.
		isFacebookInstalled = mainActivity.appInstalledOrNot("com.facebook.katana");
		easyTracker = EasyTracker.getInstance(mainActivity);

		if(isFacebookInstalled)
			easyTracker.send(MapBuilder.createEvent("Facebook Installed",
					"Facebook Installed", "Facebook Installed", null).build());
		
		return rootView;
	}
	/**
	 * Reads the profile values, binds the views the tasks use, and wires the two controls. The
	 * searchable fetch starts only when a network is available.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Read once per view creation, so a profile edit made elsewhere affects the job button
		// only after the view is built again.
		userCountry = mainActivity.geninfo_db.get_generalInfo().getCountry();
		userCity = mainActivity.geninfo_db.get_generalInfo().getCity();
		userProfession = mainActivity.geninfo_db.getProfession();

		searchableProgressbar = (ProgressBar)view.findViewById(R.id.searchable_resumes_progress);
		makeSearchableView = (LinearLayout)view.findViewById(R.id.searchable_permission);
		networkErrorMessage = (TextView)view.findViewById(R.id.no_network);

		Log.d("Jobs", "Jobs : " + userCountry + " : " + userProfession);

		Button jobs = (Button)view.findViewById(R.id.job_button);
		jobs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				easyTracker.send(MapBuilder.createEvent("Jobs",
						"Get the job", "Get the job", null).build());
				// Without the Facebook app, getOpenFacebookIntent's package lookup fails and its
				// browser fallback opens the group's web page.
				Intent intent = getOpenFacebookIntent(getActivity());	        		
				startActivity(intent);
			}
		});

		// Final so the click listener can read its checked state.
		final CheckBox checkBox = (CheckBox)view.findViewById(R.id.chk_resume_searchable);
		checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The box has already toggled when onClick runs, so state is the new value, where
				// checked means searchable.
				boolean state = checkBox.isChecked();

				if (state) {
					easyTracker.send(MapBuilder.createEvent("Jobs",
							"Make searchable", "Make searchable", null).build());
				} else {
					easyTracker.send(MapBuilder.createEvent("Jobs",
							"Make not searchable", "Make not searchable", null).build());
				}
				// The task takes the private flag, the inverse of searchable. For example, ticking
				// the box sends private_profile false.
				new MakeNotSearchable(!state).execute();

			}
		});
		/**checking the internet connection*/
		if(GlobalTasks.isNetworkOnline(mainActivity))
			new GetSearchableOrNot().execute();
		else{
			// Offline, no fetch is made, so the searchable panel stays hidden and the error text
			// takes the spinner's place.
			networkErrorMessage.setVisibility(View.VISIBLE);
			searchableProgressbar.setVisibility(View.GONE);
		}
	}

	/*
	 * This function is used to open the facebook group intent
	 * @param context : User activity context
	 */
	public Intent getOpenFacebookIntent(Context context) {
		// Matching is case-insensitive and checks country first, then profession, then city. A US
		// waiter, waitress or bartender in a city other than Chicago or New York gets the US group.
		Intent intent = null;
		try {
			//If facebook is installed
			context.getPackageManager()
			.getPackageInfo("com.facebook.katana", 0); 

			if(userCountry.equalsIgnoreCase("United states")){
				if(userProfession.equalsIgnoreCase("Waiter")||
						userProfession.equalsIgnoreCase("Waitress")||
						userProfession.equalsIgnoreCase("Bartender")){

					if(userCity.equalsIgnoreCase("Chicago"))
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://group/743504829056887/"));
					else if(userCity.equalsIgnoreCase("New York"))
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://group/1502605036673107/"));
					else
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://group/1567215436835234/"));
				}else
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://group/1567215436835234/"));
			}
			else if(userCountry.equalsIgnoreCase("Brazil"))
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://group/superbrazil/"));
			else
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://group/933948606632853/"));

		} catch (Exception e) {
			// The web fallback checks only the country, so a US user gets the same group page
			// whatever their city or profession.
			if(userCountry.equalsIgnoreCase("United states"))
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/groups/1567215436835234/"));	          
			else if(userCountry.equalsIgnoreCase("Brazil"))
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/groups/superbrazil/"));
			else
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/groups/933948606632853/"));
		}
		// Every branch of both the try and the catch assigns an intent, so the value returned here
		// is never null.
		return intent;
	}

	/**
	 * Loads the meta record of the activity's resume and reveals the searchable checkbox set from
	 * it.
	 */
	class GetSearchableOrNot extends AsyncTask<Void, Void, Void>{

		/**
		 * Stays 0 when the request throws, and onPostExecute treats 0 like any other non-200
		 * status.
		 */
		int responseCode;
		HttpResponse response;
		String json = null;
		String THIS_TAG = "GetSearchableOrNot";
		protected void onPreExecute() {
			super.onPreExecute();

		};
		@Override
		protected Void doInBackground(Void... params) {				
			try
			{
				HttpClient httpclient= new DefaultHttpClient();

				// GET on the resume meta endpoint, carrying the app's authorization header.
				HttpGet httpGet = new HttpGet(GlobalTasks.SERVER_URL+"resume/meta/" +mainActivity.RESUME_ID+ "/");
				httpGet.setHeader(GlobalTasks.AUTHORIZATION_TOKEN_KEY, GlobalTasks.AUTHORIZATION_TOKEN_VALUE);
				response=httpclient.execute(httpGet);	  
				responseCode = response.getStatusLine().getStatusCode();

			}catch (Exception e){}				
			// response is still null when execute threw, so the body read is skipped and json
			// stays null.
			if(response != null){
				try {
					//Reading the data from the page
					BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));	            
					// Only the first line of the body is kept, so the JSON object has to arrive on
					// a single line.
					json = reader.readLine();
					Log.d(TAG, "Searchable Resume data " + json);
				} catch (IOException e) {
					e.printStackTrace();
				}	
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// For any status other than 200, including a network error (status 0), the searchable
			// panel stays hidden and the error text replaces the progress bar.
			if(responseCode == 200){
				try {
					JSONObject metaJson = new JSONObject(json);

					// A missing key counts as not private, so the checkbox then ends up checked.
					boolean privateUser = false;
					if(metaJson.has("private_profile")){
						privateUser = metaJson.getBoolean("private_profile");
						Log.d(TAG, "Private user " + privateUser);
					}

					isPrivate = privateUser;
					CheckBox chkBox = (CheckBox)makeSearchableView.findViewById(R.id.chk_resume_searchable);
					/**hide the progress bar and show the searchable option*/
					searchableProgressbar.setVisibility(View.GONE);
					makeSearchableView.setVisibility(View.VISIBLE);
					// Checked means searchable, the inverse of private_profile. For example,
					// private_profile true clears the box.
					chkBox.setChecked(isPrivate? false:true);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				networkErrorMessage.setVisibility(View.VISIBLE);
				searchableProgressbar.setVisibility(View.GONE);
			}
			super.onPostExecute(result);
		};		}
	/**
	 * Saves the private_profile flag for the activity's resume and shows a progress dialog while
	 * the request runs.
	 */
	class MakeNotSearchable extends AsyncTask<Void, Void, Void>{

		int response_code;
		ProgressDialog progressDialog;
		/**
		 * true means private, which is the case when the checkbox was just cleared.
		 */
		boolean state;

		MakeNotSearchable(boolean state){
			this.state = state;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			// Built on the UI thread in onPreExecute, before doInBackground starts.
			progressDialog = new ProgressDialog(mainActivity);
			progressDialog.show();
		};
		@Override
		protected Void doInBackground(Void... params) {
			// Offline, nothing is sent and response_code stays 0, so onPostExecute restores the
			// checkbox and shows the error toast.
			if(GlobalTasks.isNetworkOnline(mainActivity)){
				try{
					HttpClient httpclient= new DefaultHttpClient();
					HttpPost httppost= new HttpPost(GlobalTasks.SERVER_URL+"resume/edit/" +mainActivity.RESUME_ID+ "/");
					httppost.setHeader(GlobalTasks.AUTHORIZATION_TOKEN_KEY, GlobalTasks.AUTHORIZATION_TOKEN_VALUE);
					try {
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
						// The meta form field carries JSON text. With state true its value is {
						// "private_profile": true}.
						nameValuePairs.add(new BasicNameValuePair("meta", "{ \"private_profile\": "+ state +"}"));
						httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
						HttpResponse response=httpclient.execute(httppost);
						response_code = response.getStatusLine().getStatusCode();
						Log.d(TAG, response_code +" : state : " + state);
					}
					catch (ClientProtocolException e) {
						Log.d("Error On Pause","");
						e.printStackTrace();
					} catch (IOException e) {
						Log.d("Error On Pause","IOException");
						e.printStackTrace();
					}
				}catch (Exception e){}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Closes the dialog before the result is handled, whether or not the save succeeded.
			if(progressDialog.isShowing())
				progressDialog.hide();

			//If data successfuly, the profile updated
			if(response_code == 200){
				Log.d(TAG, "Response code : "+response_code);
			}else{
				// Not saved: the checkbox goes back to its state before the tap (checked means not private).
				((CheckBox)makeSearchableView.findViewById(R.id.chk_resume_searchable)).setChecked(state);
				GlobalTasks.showToastMessage(mainActivity.getResources().getString(R.string.network_error_message), mainActivity, 1);
			}
		}
	}}
