package com.abc.resfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.analytics.tracking.android.CampaignTrackingReceiver;
import com.mobileapptracker.Tracker;
import com.ixranor.android.service.ReferralReceiver;

/**
 * Passes each referral broadcast to three tracking receivers in turn, so a single declared
 * receiver serves all three.
 */
public class ReferralReBroadcaster extends BroadcastReceiver{
	@Override
    public void onReceive(Context context, Intent intent) {
		ReferralReceiver ixranorIntent=new ReferralReceiver();
		ixranorIntent.onReceive(context, intent);
		CampaignTrackingReceiver googleAnalyticsIntent=new CampaignTrackingReceiver();
		googleAnalyticsIntent.onReceive(context, intent);
		Tracker apptrackerIntent=new Tracker();
		apptrackerIntent.onReceive(context, intent);
	}
}
