/*
 * Stand-in for com.google.android.gms.plus.PlusOneButton (Google Play services, Google+ sign-in
 * and +1). Play services is served by no package registry here and the Google+ service is gone,
 * so this plain stand-in is an empty view that layouts can inflate; it signs nobody in and sends
 * no +1.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlusOneButton extends FrameLayout {

	public PlusOneButton(Context context) {
		super(context);
	}

	public PlusOneButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** With no +1 service there is no state to fetch for the URL, so nothing happens here. */
	public void initialize(String url, int activityRequestCode) {
	}
}
