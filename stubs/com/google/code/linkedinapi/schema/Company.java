/*
 * Stands in for linkedin-j (the LinkedIn API client library). LinkedIn's own service can't be had,
 * so this is served by the replacement backend at GlobalTasks.SERVER_URL. Only the members the app
 * calls.
 */
package com.google.code.linkedinapi.schema;

/**
 * The company of a position.
 */
public class Company {

	String name;

	public String getName() {
		return name;
	}
}
