/*
 * Stand-in for com.ixranor.android.ShareUrlListener, part of a referral SDK whose sub-packages and
 * listeners are missing from the tree and served by no package registry (nor can its backend be
 * had). Plain stand-in written from the calls in Ixranor.java and ReferralReBroadcaster.java: gets
 * the share id of a share item (it may be null).
 */
package com.ixranor.android;

public interface ShareUrlListener {
	void urlHandler(String shareUuid);
}
