/*
 * Stands in for linkedin-j (the LinkedIn API client library). LinkedIn's own service can't be had,
 * so this is served by the replacement backend at GlobalTasks.SERVER_URL. Only the members the app
 * calls.
 */
package com.google.code.linkedinapi.schema;

/**
 * One job held.
 */
public class Position {

	String id;
	String title;
	String summary;
	Company company;
	StartDate startDate;
	EndDate endDate;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public Company getCompany() {
		return company;
	}

	public StartDate getStartDate() {
		return startDate;
	}

	public EndDate getEndDate() {
		return endDate;
	}
}
