/*
 * Holds the happiness points added each time a resume is created.
 */
package com.quaberio;

public class HappinessPoints {
	public static final float RESUME_CREATED = 5f;
}
