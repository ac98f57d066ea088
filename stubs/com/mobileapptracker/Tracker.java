/*
 * Stand-in for com.mobileapptracker.Tracker, the install-referrer receiver of the MobileAppTracking
 * SDK. No package registry serves that SDK and its attribution service can't be had, so this plain
 * stand-in takes the INSTALL_REFERRER broadcast ReferralReBroadcaster hands it and only logs it.
 */
package com.mobileapptracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Tracker extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent == null ? null : intent.getStringExtra("referrer");
		Log.d("MobileAppTracker", "referrer " + referrer);
	}
}
