/*
 * Stand-in for com.ixranor.android.NetworkChangeListener, part of a referral SDK whose
 * sub-packages and listeners are missing from the tree and served by no package registry (nor can
 * its backend be had). Plain stand-in written from the calls in Ixranor.java and
 * ReferralReBroadcaster.java: called by NetworkChangeReceiver when the device comes online.
 */
package com.ixranor.android;

public interface NetworkChangeListener {
	void executenetworkchange();
}
