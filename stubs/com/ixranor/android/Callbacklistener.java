/*
 * Stand-in for com.ixranor.android.Callbacklistener, part of a referral SDK whose sub-packages and
 * listeners are missing from the tree and served by no package registry (nor can its backend be
 * had). Plain stand-in written from the calls in Ixranor.java and ReferralReBroadcaster.java: *
 * called on the main thread once the SDK has started.
 */
package com.ixranor.android;

public interface Callbacklistener {
	void completionHandler();
}
