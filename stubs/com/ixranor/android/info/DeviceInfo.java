/*
 * Stand-in for com.ixranor.android.info.DeviceInfo, part of a referral SDK whose sub-packages and
 * listeners are missing from the tree and served by no package registry (nor can its backend be
 * had). Plain stand-in written from the calls in Ixranor.java and ReferralReBroadcaster.java:
 * static holder of the user's ids and device data.
 */
package com.ixranor.android.info;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** Identity and device data that the SDK's request bodies are built from. */
public class DeviceInfo {

	private static Context context;
	private static String shareId;
	private static String referrerId;
	private static String sourceId;
	private static String alternateId;
	private static String emailId;
	private static String facebookId;
	private static String twitterId;
	private static String udid;
	private static String deviceId;
	private static String model;

	public static void setContext(Context ctx) {
		context = ctx;
	}

	public static void setShareId(String id) {
		shareId = id;
	}

	public static void setReferralInfo(String referrer, String source, String alternate) {
		referrerId = referrer;
		sourceId = source;
		alternateId = alternate;
	}

	public static void setEmailId(String id) {
		emailId = id;
	}

	public static void setFacebookId(String id) {
		facebookId = id;
	}

	public static void setTwitterId(String id) {
		twitterId = id;
	}

	public static void setAlternateId(String id) {
		alternateId = id;
	}

	public static void setUdid(String id) {
		udid = id;
	}

	public static String getUdid() {
		return udid;
	}

	/** Reads the device's ANDROID_ID and model. */
	public static void collect(Context ctx) {
		deviceId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		model = Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT;
	}
}
