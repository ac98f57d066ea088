/*
 * Stands in for linkedin-j (the LinkedIn API client library). LinkedIn's own service can't be had,
 * so this is served by the replacement backend at GlobalTasks.SERVER_URL. Only the members the app
 * calls.
 */
package com.google.code.linkedinapi.client.oauth;

import com.google.gson.annotations.SerializedName;

/**
 * A request token and the page where the user authorises it, as the backend's
 * linkedin/oauth/request_token answers: {"token":T,"secret":S,"authorization_url":URL}.
 */
public class LinkedInRequestToken {

	String token;
	@SerializedName("secret")
	String tokenSecret;
	@SerializedName("authorization_url")
	String authorizationUrl;

	public String getToken() {
		return token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}

	public String getAuthorizationUrl() {
		return authorizationUrl;
	}
}
