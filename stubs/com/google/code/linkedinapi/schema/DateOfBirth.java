/*
 * Stands in for linkedin-j (the LinkedIn API client library). LinkedIn's own service can't be had,
 * so this is served by the replacement backend at GlobalTasks.SERVER_URL. Only the members the app
 * calls.
 */
package com.google.code.linkedinapi.schema;

/**
 * The member's date of birth; month is 1-based.
 */
public class DateOfBirth {

	Long day;
	Long month;
	Long year;

	public Long getDay() {
		return day;
	}

	public Long getMonth() {
		return month;
	}

	public Long getYear() {
		return year;
	}
}
