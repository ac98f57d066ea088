/*
 * Stand-in for com.ixranor.android.data.SdkPreferences, part of a referral SDK whose sub-packages
 * and listeners are missing from the tree and served by no package registry (nor can its backend
 * be had). Plain stand-in written from the calls in Ixranor.java and ReferralReBroadcaster.java:
 * the SDK's persistent key/value store (SharedPreferences behind it).
 */
package com.ixranor.android.data;

import android.content.Context;
import android.content.SharedPreferences;

public class SdkPreferences {

	private static final String PREFS_NAME = "ixranor_sdk";
	private static SdkPreferences instance;

	private final SharedPreferences prefs;

	private SdkPreferences(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized SdkPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new SdkPreferences(context);
		}
		return instance;
	}

	public void setAppId(String appId) {
		putString("appId", appId);
	}

	public void setClientKey(String clientKey) {
		putString("clientKey", clientKey);
	}

	public String getUdid() {
		return getString("udid");
	}

	public void setUdid(String udid) {
		putString("udid", udid);
	}

	public String getLid() {
		return getString("lid");
	}

	public void setLid(String lid) {
		putString("lid", lid);
	}

	/** The LID of the user whose link brought this install; written by ReferralReceiver. */
	public String getReferringLid() {
		return getString("referringLid");
	}

	public void setReferringLid(String lid) {
		putString("referringLid", lid);
	}

	public boolean isFlagSet(String key) {
		return prefs.getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	/** Null when the key is absent. */
	public String getString(String key) {
		return prefs.getString(key, null);
	}

	/** A null value removes the key. */
	public void putString(String key, String value) {
		if (value == null) {
			prefs.edit().remove(key).commit();
		} else {
			prefs.edit().putString(key, value).commit();
		}
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}
}
