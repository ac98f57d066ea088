/*
 * Passes each incoming broadcast on to three receivers in turn: ReferralReceiver, Google
 * Analytics' CampaignTrackingReceiver and Tracker. Each receiver is newly created and gets the
 * same context and intent.
 */
package com.abc.resfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.analytics.tracking.android.CampaignTrackingReceiver;
import com.mobileapptracker.Tracker;
import com.ixranor.android.service.ReferralReceiver;

public class ReferralReBroadcaster extends BroadcastReceiver{
	@Override
    public void onReceive(Context context, Intent intent) {
		ReferralReceiver ixranorReceiver=new ReferralReceiver();
		ixranorReceiver.onReceive(context, intent);
		CampaignTrackingReceiver googleAnalyticsReceiver=new CampaignTrackingReceiver();
		googleAnalyticsReceiver.onReceive(context, intent);
		Tracker apptrackerReceiver=new Tracker();
		apptrackerReceiver.onReceive(context, intent);
	}
}
