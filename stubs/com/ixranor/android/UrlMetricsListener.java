/*
 * Stand-in for com.ixranor.android.UrlMetricsListener, part of a referral SDK whose sub-packages
 * and listeners are missing from the tree and served by no package registry (nor can its backend
 * be had). Plain stand-in written from the calls in Ixranor.java and ReferralReBroadcaster.java: *
 * gets the response holding the download, share and click counts.
 */
package com.ixranor.android;

import org.json.JSONObject;

public interface UrlMetricsListener {
	void completionHandler(JSONObject response);
}
