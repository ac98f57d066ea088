/*
 * Stand-in for com.ixranor.android.data.TriggerDataStore, part of a referral SDK whose
 * sub-packages and listeners are missing from the tree and served by no package registry (nor can
 * its backend be had). Plain stand-in written from the calls in Ixranor.java and
 * ReferralReBroadcaster.java: looks up the LID of a trigger in the saved trigger list.
 */
package com.ixranor.android.data;

import android.content.Context;

import org.json.JSONObject;

/** Trigger id to LID, read from the "lid" of each trigger in the saved TriggerConfig. */
public class TriggerDataStore {

	private static TriggerConfig config;

	public static void init(Context context) {
		config = TriggerConfig.load(context);
	}

	public static boolean contains(String triggerId) {
		return getLid(triggerId) != null;
	}

	public static String getLid(String triggerId) {
		if (config == null) {
			return null;
		}
		JSONObject trigger = config.find("trigger_id", triggerId);
		return trigger == null ? null : trigger.optString("lid", null);
	}
}
