/*
 * Stand-in for com.google.analytics.tracking.android.CampaignTrackingReceiver (Google Analytics v3
 * Android SDK), which no package registry serves. ReferralReBroadcaster hands it the
 * INSTALL_REFERRER broadcast; with no analytics service to report to, it only logs the campaign.
 */
package com.google.analytics.tracking.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent == null ? null : intent.getStringExtra("referrer");
		Log.d("CampaignTracking", "campaign " + referrer);
	}
}
