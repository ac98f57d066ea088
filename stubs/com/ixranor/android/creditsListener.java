/*
 * Stand-in for com.ixranor.android.creditsListener, part of a referral SDK whose sub-packages and
 * listeners are missing from the tree and served by no package registry (nor can its backend be
 * had). Plain stand-in written from the calls in Ixranor.java and ReferralReBroadcaster.java: gets
 * the credits response, or is told that fetching it failed.
 */
package com.ixranor.android;

import org.json.JSONObject;

public interface creditsListener {
	void getCreditFailedHandler();

	void creditMetricsHandler(JSONObject response);
}
