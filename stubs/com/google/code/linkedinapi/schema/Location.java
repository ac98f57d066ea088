/*
 * Stands in for linkedin-j (the LinkedIn API client library). LinkedIn's own service can't be had,
 * so this is served by the replacement backend at GlobalTasks.SERVER_URL. Only the members the app
 * calls.
 */
package com.google.code.linkedinapi.schema;

/**
 * Where the member lives: a place name and a country.
 */
public class Location {

	String name;
	Country country;

	public String getName() {
		return name;
	}

	public Country getCountry() {
		return country;
	}
}
