/*
 * Stand-in for com.ixranor.android.view.DisplayActivity, part of a referral SDK whose sub-packages
 * and listeners are missing from the tree and served by no package registry (nor can its backend
 * be had). Plain stand-in written from the calls in Ixranor.java and ReferralReBroadcaster.java:
 * the SDK's sharing screens, here a plain screen naming the one asked for.
 */
package com.ixranor.android.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The SDK's promotion, free-gifting and invite-from-contacts screens. Their content comes from the
 * SDK's server, which can't be had, so this only names the screen asked for in the "activity"
 * extra.
 */
public class DisplayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(String.valueOf(getIntent().getStringExtra("activity")));
		setContentView(text);
	}
}
