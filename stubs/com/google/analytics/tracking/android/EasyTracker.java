/*
 * Stand-in for com.google.analytics.tracking.android.EasyTracker (Google Analytics v3 Android SDK).
 * The library is served by no package registry and its collection service no longer exists, so this
 * plain stand-in holds only the members the app calls. It sends nothing anywhere: each hit is
 * merged with the values set on the tracker and written to the log.
 */
package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class EasyTracker {

	private static final String TAG = "EasyTracker";
	private static EasyTracker instance;

	/** Values set on the tracker (e.g. "&cd", the screen name); every later hit carries them. */
	private final Map<String, String> fields = new HashMap<String, String>();

	private EasyTracker() {
	}

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public synchronized void set(String key, String value) {
		if (value == null) {
			fields.remove(key);
		} else {
			fields.put(key, value);
		}
	}

	public synchronized void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(fields);
		if (params != null) {
			hit.putAll(params);
		}
		Log.d(TAG, "hit " + hit);
	}
}
