/*
 * Stand-in for Google Play services' token API (com.google.android.gms.auth.GoogleAuthUtil), which
 * can't be had here. Only the call the app makes is provided. Google sign-in is not rebuilt: the
 * token is asked of the replacement backend, GET <GlobalTasks.SERVER_URL>google/token?email=<e>,
 * which answers {"token":"..."}; its google/auth/ endpoint accepts only tokens it issued.
 */
package com.google.android.gms.auth;

import android.content.Context;

import com.abc.resfree.GlobalTasks;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleAuthUtil {

	private GoogleAuthUtil() {
	}

	/**
	 * Returns a token for the account, or throws IOException when the token service gives none.
	 * Blocks, so it must run off the UI thread. The scope is not used by the stand-in.
	 */
	public static String getToken(Context context, String accountName, String scope) throws IOException {
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(GlobalTasks.SERVER_URL + "google/token?email=" + URLEncoder.encode(accountName, "UTF-8"));
		HttpResponse response = httpclient.execute(httpGet);
		int code = response.getStatusLine().getStatusCode();
		if (code != 200) {
			throw new IOException("Token service answered " + code);
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
		String line = reader.readLine();
		if (line == null) {
			throw new IOException("Empty token reply");
		}
		try {
			String token = new JSONObject(line).optString("token", "");
			if (token.length() == 0) {
				throw new IOException("Token service gave no token");
			}
			return token;
		} catch (JSONException e) {
			throw new IOException("Bad token reply: " + e.getMessage());
		}
	}
}
