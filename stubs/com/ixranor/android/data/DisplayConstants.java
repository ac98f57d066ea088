/*
 * Stand-in for com.ixranor.android.data.DisplayConstants, part of a referral SDK whose
 * sub-packages and listeners are missing from the tree and served by no package registry (nor can
 * its backend be had). Plain stand-in written from the calls in Ixranor.java and
 * ReferralReBroadcaster.java: the screen types of DisplayActivity.
 */
package com.ixranor.android.data;

public class DisplayConstants {

	/** The screen DisplayActivity shows; its name goes in the "activity" extra. */
	public enum ActivityType {
		PROMOTION, FREE_GIFTING, INVITE_FROM_CONTACTS
	}
}
