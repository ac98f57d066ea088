/*
 * Stand-in for com.ixranor.android.data.CurrentTrigger, part of a referral SDK whose sub-packages
 * and listeners are missing from the tree and served by no package registry (nor can its backend
 * be had). Plain stand-in written from the calls in Ixranor.java and ReferralReBroadcaster.java:
 * holds the referral code of the trigger being shown.
 */
package com.ixranor.android.data;

/** The referral code passed to Ixranor.show(), which picks the trigger TriggerConfig answers for. */
public class CurrentTrigger {

	private static String referralCode;

	public static void setReferralCode(String code) {
		referralCode = code;
	}

	public static String getReferralCode() {
		return referralCode;
	}
}
