/*
 * Happiness point levels; the rating flow reads HAPPY_THRESHOLD as the default threshold and
 * raises it to VERY_HAPPY_THRESHOLD.
 */
package com.quaberio;

public class HappinessThresholds {

	public static final int NORMAL_THRESHOLD = 5;
	public static final int VERY_HAPPY_THRESHOLD = 20;
	public static final int HAPPY_THRESHOLD = 10;
	public static final int ECSTATIC_THRESHOLD = 30;

}
