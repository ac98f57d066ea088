/*
 * Stand-in for com.ixranor.android.util.NetworkUtil, part of a referral SDK whose sub-packages and
 * listeners are missing from the tree and served by no package registry (nor can its backend be
 * had). Plain stand-in written from the calls in Ixranor.java and ReferralReBroadcaster.java:
 * tells whether the device is online.
 */
package com.ixranor.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
