/*
 * Stand-in for com.google.analytics.tracking.android.Fields (Google Analytics v3 Android SDK),
 * which no package registry serves: the one field name the app reads.
 */
package com.google.analytics.tracking.android;

public class Fields {

	/** The screen name parameter, the same key the app also passes literally as "&cd". */
	public static final String SCREEN_NAME = "&cd";
}
