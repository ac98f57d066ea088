/*
 * Stand-in for com.ixranor.android.network.RequestSender, part of a referral SDK whose
 * sub-packages and listeners are missing from the tree and served by no package registry (nor can
 * its backend be had). Plain stand-in written from the calls in Ixranor.java and
 * ReferralReBroadcaster.java: the sender of queued requests, which here only reports that there is
 * no SDK server.
 */
package com.ixranor.android.network;

import android.content.Context;

import com.ixranor.android.util.Logger;

/**
 * Would post the queued requests to the SDK's backend and hand each answer to
 * Ixranor.handleResponse. That backend can't be had, so send() reports it and the requests stay
 * queued in RequestQueue.
 */
public class RequestSender {

	private static RequestSender instance;

	private final Context context;

	private RequestSender(Context context) {
		this.context = context;
	}

	public static synchronized RequestSender getInstance(Context context) {
		if (instance == null) {
			instance = new RequestSender(context);
		}
		return instance;
	}

	public void send() {
		Logger.info("RequestSender", "no SDK server: " + RequestQueue.getInstance(context).size()
				+ " request(s) stay queued");
	}
}
