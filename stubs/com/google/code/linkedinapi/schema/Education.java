/*
 * Stands in for linkedin-j (the LinkedIn API client library). LinkedIn's own service can't be had,
 * so this is served by the replacement backend at GlobalTasks.SERVER_URL. Only the members the app
 * calls.
 */
package com.google.code.linkedinapi.schema;

/**
 * One school attended.
 */
public class Education {

	String id;
	String schoolName;
	String degree;
	StartDate startDate;
	EndDate endDate;

	public String getId() {
		return id;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getDegree() {
		return degree;
	}

	public StartDate getStartDate() {
		return startDate;
	}

	public EndDate getEndDate() {
		return endDate;
	}
}
