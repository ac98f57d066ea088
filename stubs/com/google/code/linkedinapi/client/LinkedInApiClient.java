/*
 * Stands in for linkedin-j (the LinkedIn API client library). LinkedIn's own service can't be had,
 * so this is served by the replacement backend at GlobalTasks.SERVER_URL. Only the members the app
 * calls.
 */
package com.google.code.linkedinapi.client;

import com.abc.resfree.GlobalTasks;
import com.google.code.linkedinapi.client.enumeration.ProfileField;
import com.google.code.linkedinapi.client.oauth.LinkedInAccessToken;
import com.google.code.linkedinapi.schema.Person;
import com.google.gson.Gson;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.EnumSet;
import java.util.Set;

/**
 * Reads the profile of the user who granted the access token: GET linkedin/profile?oauth_token=A
 * at the SERVER_URL in force at call time, mapped onto Person with Gson (the JSON shape is
 * written at the top of Person).
 */
public class LinkedInApiClient {

	LinkedInAccessToken accessToken;

	LinkedInApiClient(LinkedInAccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public Person getProfileForCurrentUser() {
		return getProfileForCurrentUser(EnumSet.allOf(ProfileField.class));
	}

	/**
	 * The backend answers the whole profile; the caller reads only the parts it asked for.
	 */
	public Person getProfileForCurrentUser(Set<ProfileField> profileFields) {
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpGet httpget = new HttpGet(GlobalTasks.SERVER_URL + "linkedin/profile?oauth_token="
					+ URLEncoder.encode(accessToken.getToken(), "UTF-8"));
			HttpResponse response = httpclient.execute(httpget);
			int response_code = response.getStatusLine().getStatusCode();
			String body = EntityUtils.toString(response.getEntity(), "UTF-8");
			if (response_code != 200) {
				throw new IllegalStateException("LinkedIn profile refused: " + response_code + " " + body);
			}
			return new Gson().fromJson(body, Person.class);
		} catch (IOException e) {
			throw new IllegalStateException("LinkedIn profile failed", e);
		}
	}
}
