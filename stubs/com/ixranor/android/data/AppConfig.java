/*
 * Stand-in for com.ixranor.android.data.AppConfig, part of a referral SDK whose sub-packages and
 * listeners are missing from the tree and served by no package registry (nor can its backend be
 * had). Plain stand-in written from the calls in Ixranor.java and ReferralReBroadcaster.java: the
 * app record of the get-all-details response, saved in SdkPreferences, and the SDK's test-mode
 * flag.
 */
package com.ixranor.android.data;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "app" object of a get-all-details response. Keys read: "active", "image_url",
 * "dash_app_id".
 */
public class AppConfig {

	private static final String KEY = "app_config";
	private static boolean testMode = false;
	private static String dashAppId = null;

	private final JSONObject app;

	public AppConfig(String json) throws JSONException {
		app = new JSONObject(json);
		dashAppId = app.optString("dash_app_id", null);
	}

	public void save(Context context) {
		SdkPreferences.getInstance(context).putString(KEY, app.toString());
	}

	/** The saved config, or null when none was saved or it can't be read. */
	public static AppConfig load(Context context) {
		String json = SdkPreferences.getInstance(context).getString(KEY);
		if (json == null) {
			return null;
		}
		try {
			return new AppConfig(json);
		} catch (JSONException e) {
			return null;
		}
	}

	public boolean isActive() {
		return app.optBoolean("active", false);
	}

	public String getImageUrl() {
		return app.optString("image_url", null);
	}

	public static void enableTestMode() {
		testMode = true;
	}

	public static boolean isTestMode() {
		return testMode;
	}

	/** The dashboard id of the last config read, or null. */
	public static String getDashAppId() {
		return dashAppId;
	}
}
