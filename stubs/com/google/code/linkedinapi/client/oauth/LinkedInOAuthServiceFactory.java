/*
 * Stands in for linkedin-j (the LinkedIn API client library). LinkedIn's own service can't be had,
 * so this is served by the replacement backend at GlobalTasks.SERVER_URL. Only the members the app
 * calls.
 */
package com.google.code.linkedinapi.client.oauth;

/**
 * Makes the OAuth service.
 */
public class LinkedInOAuthServiceFactory {

	private static final LinkedInOAuthServiceFactory INSTANCE = new LinkedInOAuthServiceFactory();

	public static LinkedInOAuthServiceFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * The backend needs no consumer key, so the key and secret are not sent.
	 */
	public LinkedInOAuthService createLinkedInOAuthService(String consumerKey, String consumerSecret) {
		return new LinkedInOAuthService();
	}
}
