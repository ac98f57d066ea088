/*
 * Stand-in for com.ixranor.android.data.TriggerConfig, part of a referral SDK whose sub-packages
 * and listeners are missing from the tree and served by no package registry (nor can its backend
 * be had). Plain stand-in written from the calls in Ixranor.java and ReferralReBroadcaster.java:
 * the trigger list of the get-all-details response, saved in SdkPreferences.
 */
package com.ixranor.android.data;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "triggers" array of a get-all-details response, kept in the response order. Each trigger
 * may hold "trigger_id", "referral_code", "lid", "image_url", "action_type", "style", "uri" and
 * "intent". The index-free getters answer for the current trigger: the one whose "referral_code"
 * is CurrentTrigger's code, else the first.
 */
public class TriggerConfig {

	private static final String KEY = "trigger_config";

	private final JSONArray triggers;

	public TriggerConfig(String jsonArrayText) throws JSONException {
		triggers = new JSONArray(jsonArrayText);
	}

	public void save(Context context) {
		SdkPreferences.getInstance(context).putString(KEY, triggers.toString());
	}

	/** The saved config, or null when none was saved or it can't be read. */
	public static TriggerConfig load(Context context) {
		String json = SdkPreferences.getInstance(context).getString(KEY);
		if (json == null) {
			return null;
		}
		try {
			return new TriggerConfig(json);
		} catch (JSONException e) {
			return null;
		}
	}

	JSONObject find(String key, String value) {
		for (int i = 0; i < triggers.length(); i++) {
			JSONObject trigger = triggers.optJSONObject(i);
			if (trigger != null && value != null && value.equals(trigger.optString(key, null))) {
				return trigger;
			}
		}
		return null;
	}

	private JSONObject current() {
		JSONObject trigger = find("referral_code", CurrentTrigger.getReferralCode());
		if (trigger == null) {
			trigger = triggers.optJSONObject(0);
		}
		return trigger == null ? new JSONObject() : trigger;
	}

	public String getImageUrl(int index) {
		JSONObject trigger = triggers.optJSONObject(index);
		return trigger == null ? null : trigger.optString("image_url", null);
	}

	public int getActionType() {
		return current().optInt("action_type", 0);
	}

	public int getStyle() {
		return current().optInt("style", 0);
	}

	public String getUri() {
		return current().optString("uri", null);
	}

	public String getIntent() {
		return current().optString("intent", null);
	}
}
