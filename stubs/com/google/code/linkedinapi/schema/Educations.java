/*
 * Stands in for linkedin-j (the LinkedIn API client library). LinkedIn's own service can't be had,
 * so this is served by the replacement backend at GlobalTasks.SERVER_URL. Only the members the app
 * calls.
 */
package com.google.code.linkedinapi.schema;

import java.util.List;

/**
 * The member's educations.
 */
public class Educations {

	List<Education> educationList;

	public List<Education> getEducationList() {
		return educationList;
	}
}
