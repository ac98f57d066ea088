/*
 * Stands in for linkedin-j (the LinkedIn API client library). LinkedIn's own service can't be had,
 * so this is served by the replacement backend at GlobalTasks.SERVER_URL. Only the members the app
 * calls.
 */
package com.google.code.linkedinapi.client.oauth;

import com.abc.resfree.GlobalTasks;
import com.google.gson.Gson;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The OAuth 1.0a handshake: a request token for the authorisation page, then an access token
 * for the verifier that page hands back. Both are posted to the backend at the SERVER_URL in
 * force at call time.
 */
public class LinkedInOAuthService {

	/**
	 * POST linkedin/oauth/request_token with the form field callback: the URL the authorisation
	 * page redirects to, with oauth_token and oauth_verifier added, once the user allows access.
	 */
	public LinkedInRequestToken getOAuthRequestToken(String callbackUrl) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("callback", callbackUrl));

		return new Gson().fromJson(post("linkedin/oauth/request_token", params), LinkedInRequestToken.class);
	}

	/**
	 * POST linkedin/oauth/access_token with the form fields oauth_token and oauth_verifier. A
	 * refused verifier (401) throws.
	 */
	public LinkedInAccessToken getOAuthAccessToken(LinkedInRequestToken requestToken, String oauthVerifier) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("oauth_token", requestToken.getToken()));
		params.add(new BasicNameValuePair("oauth_verifier", oauthVerifier));

		return new Gson().fromJson(post("linkedin/oauth/access_token", params), LinkedInAccessToken.class);
	}

	private String post(String path, List<NameValuePair> params) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(GlobalTasks.SERVER_URL + path);
		try {
			httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = httpclient.execute(httppost);
			int response_code = response.getStatusLine().getStatusCode();
			String body = EntityUtils.toString(response.getEntity(), "UTF-8");
			if (response_code != 200) {
				throw new IllegalStateException("LinkedIn OAuth " + path + " refused: " + response_code + " " + body);
			}
			return body;
		} catch (IOException e) {
			throw new IllegalStateException("LinkedIn OAuth " + path + " failed", e);
		}
	}
}
