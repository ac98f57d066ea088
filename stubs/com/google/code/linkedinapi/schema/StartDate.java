/*
 * Stands in for linkedin-j (the LinkedIn API client library). LinkedIn's own service can't be had,
 * so this is served by the replacement backend at GlobalTasks.SERVER_URL. Only the members the app
 * calls.
 */
package com.google.code.linkedinapi.schema;

/**
 * When an education or position began; month is 1-based and may be missing.
 */
public class StartDate {

	Long month;
	Long year;

	public Long getMonth() {
		return month;
	}

	public Long getYear() {
		return year;
	}
}
