/*
 * Checks in the background whether a newer build of the app is published and, if so, shows an
 * update dialog. doInBackground fetches the version document from GlobalTasks.VERSION_URL as raw
 * text. onPostExecute then runs on the UI thread: it parses that text, picks the entry for the
 * running package, compares its code with the installed versionCode and adds an
 * UpdateCheckDialogFragment to mActivity. A network or parse failure ends quietly with no dialog.
 */
package com.galravio;

import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.abc.resfree.GlobalTasks;
import com.abc.resfree.MainActivity;

import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateVersionTask extends AsyncTask<Void, Void, String>{

	MainActivity mActivity;
	
	public UpdateVersionTask(MainActivity activity) {
		mActivity = activity;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		
		// Stays null when the host cannot be resolved or any other exception occurs, and
		// onPostExecute treats null as no update information.
		String response = null;
		
		String url = GlobalTasks.VERSION_URL;
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();
			response = EntityUtils.toString(httpEntity);
		} catch(UnknownHostException uhe) {
			//do nothing
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		
		boolean isNew = false;
		if (TextUtils.isEmpty(result) == false) {
			try {
				JSONObject json = new JSONObject(result);

				JSONObject versionObj = null;
				String packageName = mActivity.getApplicationContext().getPackageName();

				// Entry "0" of "versions" serves the free package and entry "1" the paid one; any
				// other package name leaves versionObj null, so nothing is shown.
				if (json.has("versions")) {
					JSONObject availableVersions = json.getJSONObject("versions");

					if (packageName.equalsIgnoreCase("com.abc.resfree")) {
						// free
						if (availableVersions.has("0")) {
							versionObj = availableVersions.getJSONObject("0");
						}
					} else if (packageName.equalsIgnoreCase("com.abc.res")) {
						// paid
						if (availableVersions.has("1")) {
							versionObj = availableVersions.getJSONObject("1");
						}
					}

				}
				if (versionObj != null) {
					// A missing "code", "name" or "new" key throws JSONException, which is caught
					// below, so a partial entry shows nothing.
					int code = versionObj.getInt("code");
					String name = versionObj.getString("name");
					String whatsNew = versionObj.getString("new");

					int currentVersionCode = 0;

					try {
						currentVersionCode = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionCode;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					// A failed lookup leaves the code at 0, which suppresses the dialog. For
					// example, installed 12 and published 14 sets isNew, while published 12 only
					// logs.
					if (currentVersionCode != 0) {
						if (currentVersionCode < code) {
							isNew = true;
						}
					}
					
					if (isNew) {
						FragmentManager fm = mActivity.getSupportFragmentManager();
						UpdateCheckDialogFragment updateDialog = new UpdateCheckDialogFragment();

						Bundle bundle = new Bundle();
						bundle.putString("name", name);
						bundle.putString("whatsNew", whatsNew);
						updateDialog.setArguments(bundle);

						FragmentTransaction ft = fm.beginTransaction();
						ft.add(updateDialog, null);
						// onPostExecute may run after the activity has saved its state, where a
						// plain commit would throw; this commit goes through, but the dialog may
						// be lost on restore.
						ft.commitAllowingStateLoss();
					} else {
						if (currentVersionCode == code) {
							Log.d("UpdateDialog", "Latest Version installed.");
						}
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	
	
}
