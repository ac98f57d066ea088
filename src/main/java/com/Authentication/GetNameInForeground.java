package com.Authentication;

import com.abc.resfree.Getting_Started;
import com.google.android.gms.auth.GoogleAuthUtil;

import java.io.IOException;

/**
 * Google sign-in started from Getting_Started while it is on screen. The token for the chosen
 * account comes from GoogleAuthUtil; the base class posts it to google/auth/ and parses the reply.
 */
public class GetNameInForeground extends AbstractGetNameTask {

	public GetNameInForeground(Getting_Started activity, String email, String scope) {
		super(activity, email, scope);
	}

	/**
	 * Runs on the worker thread, so the blocking token call is allowed here.
	 */
	@Override
	protected String fetchToken() throws IOException {
		return GoogleAuthUtil.getToken(mActivity, mEmail, mScope);
	}
}
