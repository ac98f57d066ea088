/*
 * Stand-in for com.ixranor.android.GoalBasedCreditListener, part of a referral SDK whose
 * sub-packages and listeners are missing from the tree and served by no package registry (nor can
 * its backend be had). Plain stand-in written from the calls in Ixranor.java and
 * ReferralReBroadcaster.java: told whether a goal event was credited.
 */
package com.ixranor.android;

public interface GoalBasedCreditListener {
	void fireEventCompleteHandler(boolean success);
}
