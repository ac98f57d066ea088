/*
 * Stand-in for com.ixranor.android.service.ReferralReceiver, part of a referral SDK whose
 * sub-packages and listeners are missing from the tree and served by no package registry (nor can
 * its backend be had). Plain stand-in written from the calls in Ixranor.java and
 * ReferralReBroadcaster.java: the install-referrer receiver that hands the referrer to Ixranor
 * through SdkPreferences.
 */
package com.ixranor.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixranor.android.Ixranor;
import com.ixranor.android.data.SdkPreferences;
import com.ixranor.android.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Takes the INSTALL_REFERRER broadcast (extra "referrer", a query string such as
 * "lid=...&utm_source=..."). It marks the user as referred ("_iFr_"), keeps the referring LID (the
 * "lid" parameter, or the whole referrer when it has none) and the parameters as "referral_args"
 * in SdkPreferences, where Ixranor reads them, and queues the install request.
 */
public class ReferralReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		if (referrer == null || referrer.length() == 0) {
			return;
		}
		Logger.info("ReferralReceiver", "referrer " + referrer);

		JSONObject args = new JSONObject();
		try {
			for (String pair : referrer.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					args.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String lid = args.optString("lid", referrer);

		SdkPreferences prefs = SdkPreferences.getInstance(context);
		prefs.putBoolean("_iFr_", true);
		prefs.setReferringLid(lid);
		prefs.putString("referral_args", args.toString());

		Ixranor.getInstance(context.getApplicationContext()).sendInstall(lid, Ixranor.isTestMode() ? "test" : "");
	}
}
