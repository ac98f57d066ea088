package com.CalraNex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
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

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reviews other users asked of this user and that are not done yet, read from the server's
 * "review/pending/" list. A row opens CalraNexScreen with the owner's resume ("Resume", JSON
 * text) and the review's pk ("Id"), where the feedback is written and sent.
 */
public class CalraNexPendingList extends ListFragment {

	MainActivity main;
	Context context;
	Resources resources;
	ArrayList<PendingReview> arrayList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.pending_list, container, false);
		main = (MainActivity) getActivity();
		context = main;
		resources = main.getResources();
		main.showBackBar(R.string.screen_title_pending_reviews);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getListView().setEmptyView(view.findViewById(R.id.pending_list_empty));
	}

	/**
	 * The list is fetched each time the view is made, so a review sent from CalraNexScreen is gone
	 * when the user comes back.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (GlobalTasks.isNetworkOnline(context)) {
			new GetPendingReviews().execute();
		} else {
			GlobalTasks.showToastMessage(resources.getString(R.string.network_error_message), main, 1);
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		PendingReview review = arrayList.get(position);

		Bundle args = new Bundle();
		args.putString("Resume", review.resume);
		args.putString("Id", review.id);
		CalraNexScreen calraNexScreen = new CalraNexScreen();
		calraNexScreen.setArguments(args);

		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.llFragmentContainer, calraNexScreen, "CalraNexScreen");
		ft.addToBackStack(null);
		ft.commit();

		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
		easyTracker.send(MapBuilder
				.createEvent("Review", // Event category (required)
						"Review", // Event action (required)
						"Pending Review Opened", // Event label
						null) // Event value
				.build());
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker easyTracker = EasyTracker.getInstance(main);
		easyTracker.set("&cd", "Pending Reviews");
		easyTracker.send(MapBuilder.createAppView().build());
	}

	/**
	 * One review asked of this user: its pk, the owner's name and e-mail, and the owner's resume
	 * as JSON text.
	 */
	private class PendingReview {
		String id;
		String name = "";
		String email = "";
		String resume;
	}

	private class PendingAdapter extends ArrayAdapter<PendingReview> {

		public PendingAdapter(Context context, ArrayList<PendingReview> list) {
			super(context, R.layout.pending_row_layout, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.pending_row_layout, parent, false);
			}
			PendingReview review = getItem(position);
			// The name, or the e-mail when the owner has given no name.
			String label = review.name.trim().equalsIgnoreCase("") ? review.email : review.name;
			((TextView) convertView.findViewById(R.id.pending_name)).setText(label);
			((TextView) convertView.findViewById(R.id.pending_email)).setText(review.email);
			return convertView;
		}
	}

	/**
	 * GET review/pending/ answers a one-line JSON array of
	 * {"pk":…, "name":…, "email":…, "resume":{…the owner's resume…}}.
	 */
	class GetPendingReviews extends AsyncTask<Void, Void, Void> {
		int response_code = 0;
		ProgressDialog progressDialog;
		ArrayList<PendingReview> reviews = new ArrayList<PendingReview>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(context);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(GlobalTasks.SERVER_URL + "review/pending/");
				httpGet.setHeader(GlobalTasks.AUTHORIZATION_TOKEN_KEY, GlobalTasks.AUTHORIZATION_TOKEN_VALUE);
				HttpResponse response = httpClient.execute(httpGet);
				response_code = response.getStatusLine().getStatusCode();
				Log.d("CalraNexPendingList", "" + response_code);
				if (response_code != 200) {
					return null;
				}
				// Only the first line is read, so the whole array must come on one line.
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
				JSONArray array = new JSONArray(reader.readLine());
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					PendingReview review = new PendingReview();
					review.id = object.getString("pk");
					// The resume may come as an object or as JSON text; CalraNexScreen takes text.
					Object resume = object.get("resume");
					review.resume = resume.toString();
					review.name = object.optString("name", "");
					review.email = object.optString("email", "");
					reviews.add(review);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// The screen may have been left before the reply came.
			if (!isAdded()) {
				return;
			}
			if (response_code == 200) {
				arrayList = reviews;
				setListAdapter(new PendingAdapter(getActivity(), arrayList));
			} else if (response_code == 401) {
				GlobalTasks.showToastMessage(resources.getString(R.string.server_error_unauthorized), main, 1);
			} else {
				GlobalTasks.showToastMessage(resources.getString(R.string.server_some_error_occurred) + " " + response_code, main, 1);
			}
		}
	}
}
