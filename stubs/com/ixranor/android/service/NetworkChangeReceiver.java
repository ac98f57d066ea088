/*
 * Stand-in for com.ixranor.android.service.NetworkChangeReceiver, part of a referral SDK whose
 * sub-packages and listeners are missing from the tree and served by no package registry (nor can
 * its backend be had). Plain stand-in written from the calls in Ixranor.java and
 * ReferralReBroadcaster.java: the connectivity-change receiver that calls the SDK's network
 * listeners.
 */
package com.ixranor.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixranor.android.NetworkChangeListener;
import com.ixranor.android.util.NetworkUtil;

import java.util.concurrent.CopyOnWriteArrayList;

/** On a connectivity change that leaves the device online, calls every listener added. */
public class NetworkChangeReceiver extends BroadcastReceiver {

	private static final CopyOnWriteArrayList<NetworkChangeListener> listeners = new CopyOnWriteArrayList<NetworkChangeListener>();

	public static void addListener(NetworkChangeListener listener) {
		listeners.add(listener);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!NetworkUtil.isConnected(context)) {
			return;
		}
		for (NetworkChangeListener listener : listeners) {
			listener.executenetworkchange();
		}
	}
}
