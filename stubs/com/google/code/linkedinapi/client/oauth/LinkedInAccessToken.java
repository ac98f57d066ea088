/*
 * Stands in for linkedin-j (the LinkedIn API client library). LinkedIn's own service can't be had,
 * so this is served by the replacement backend at GlobalTasks.SERVER_URL. Only the members the app
 * calls.
 */
package com.google.code.linkedinapi.client.oauth;

import com.google.gson.annotations.SerializedName;

/**
 * An access token, as the backend's linkedin/oauth/access_token answers: {"token":A,"secret":S}.
 */
public class LinkedInAccessToken {

	String token;
	@SerializedName("secret")
	String tokenSecret;

	public String getToken() {
		return token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}
}
