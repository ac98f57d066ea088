/*
 * Stands in for linkedin-j (the LinkedIn API client library). LinkedIn's own service can't be had,
 * so this is served by the replacement backend at GlobalTasks.SERVER_URL. Only the members the app
 * calls.
 */
package com.google.code.linkedinapi.client.enumeration;

/**
 * The profile fields the app asks for.
 */
public enum ProfileField {
	ID,
	FIRST_NAME,
	LAST_NAME,
	HEADLINE,
	INDUSTRY,
	PICTURE_URL,
	DATE_OF_BIRTH,
	LOCATION,
	LOCATION_NAME,
	MAIN_ADDRESS,
	LOCATION_COUNTRY,
	EMAIL_ADDRESS,
	PHONE_NUMBERS,
	SKILLS,
	EDUCATIONS,
	POSITIONS
}
