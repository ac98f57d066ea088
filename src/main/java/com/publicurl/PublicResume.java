package com.publicurl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the public link to the user's resume and lets the user share it. The link is
 * GlobalTasks.RESUME_URL followed by the username (read from update_profile), or by the resume id
 * while the username is still an e-mail address. It is kept in the "RESUME_URL" preference, which
 * the PDF generators print as the website line.
 */
public class PublicResume extends Fragment {

	String TAG = "PublicResume";
	MainActivity mainActivity;
	TextView urlText;
	View shareButton;
	ProgressBar progressBar;
	String resumeUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.public_resume, container, false);

		mainActivity = (MainActivity) getActivity();
		mainActivity.showBackBar(R.string.screen_title_public_resume);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		urlText = (TextView) view.findViewById(R.id.public_resume_url);
		progressBar = (ProgressBar) view.findViewById(R.id.public_resume_progress);
		shareButton = view.findViewById(R.id.public_resume_share);

		// The link saved last time is shown until the server confirms the username.
		SharedPreferences prefs = mainActivity.getSharedPreferences(mainActivity.getPackageName(), Context.MODE_PRIVATE);
		showUrl(prefs.getString("RESUME_URL", ""));

		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT, resumeUrl);
				startActivity(Intent.createChooser(shareIntent,
						getResources().getString(R.string.public_resume_share_title)));
				EasyTracker.getInstance(getActivity()).send(MapBuilder
						.createEvent("Public Resume", // Event category (required)
								"Public Resume", // Event action (required)
								"Public Resume - Share link", // Event label
								null) // Event value
						.build());
			}
		});

		if (GlobalTasks.isNetworkOnline(mainActivity)) {
			new GetPublicUrl().execute();
		} else {
			progressBar.setVisibility(View.GONE);
			GlobalTasks.showToastMessage(getResources().getString(R.string.network_error_message), mainActivity, 1);
		}
	}

	/**
	 * An empty link hides the share button and shows the waiting text.
	 */
	private void showUrl(String url) {
		resumeUrl = url;
		if (url.equalsIgnoreCase("")) {
			urlText.setText(R.string.public_resume_no_link);
			shareButton.setVisibility(View.GONE);
		} else {
			urlText.setText(url);
			shareButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
		easyTracker.set("&cd", "Public Resume Screen");
		easyTracker.send(MapBuilder.createAppView().build());
	}

	/**
	 * Reads the username from update_profile and builds and stores the link from it.
	 */
	class GetPublicUrl extends AsyncTask<Void, Void, Void> {
		int responseCode = 0;
		String json = null;

		@Override
		protected Void doInBackground(Void... params) {
			try {
				HttpClient httpclient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(GlobalTasks.SERVER_URL + "update_profile");
				httpGet.setHeader(GlobalTasks.AUTHORIZATION_TOKEN_KEY, GlobalTasks.AUTHORIZATION_TOKEN_VALUE);
				HttpResponse response = httpclient.execute(httpGet);
				responseCode = response.getStatusLine().getStatusCode();
				// Only the first line of the body is read.
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
				json = reader.readLine();
				Log.d(TAG, responseCode + " : " + json);
			} catch (IOException e) {
				Log.d(TAG, "Network exception", e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The screen may have been left before the reply came.
			if (!isAdded()) {
				return;
			}
			progressBar.setVisibility(View.GONE);

			if (responseCode == 200 && json != null) {
				String username = "";
				try {
					username = new JSONObject(json).optString("username", "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A username holds only letters, digits and underscores, so it can stand in the
				// link as it is. One that is still an e-mail address cannot, and the resume id is
				// used instead.
				String url;
				if (!username.equalsIgnoreCase("") && !GlobalTasks.checkUserName(username)) {
					url = GlobalTasks.RESUME_URL + username;
				} else {
					url = GlobalTasks.RESUME_URL + mainActivity.RESUME_ID;
				}
				mainActivity.getSharedPreferences(mainActivity.getPackageName(), Context.MODE_PRIVATE)
						.edit().putString("RESUME_URL", url).commit();
				showUrl(url);
			} else if (responseCode == 401) {
				GlobalTasks.showToastMessage(getResources().getString(R.string.server_error_unauthorized), mainActivity, 1);
			} else {
				GlobalTasks.showToastMessage(getResources().getString(R.string.server_some_error_occurred) + " " + responseCode, mainActivity, 1);
			}
		}
	}
}
