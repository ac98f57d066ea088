package com.abc.resfree;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.Authentication.GetNameInForeground;
import com.Authentication.LoginFragment;
import com.Authentication.SignupFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

/**
 * First screen of a logged-out user: e-mail login or sign-up in the fragment container, and a
 * Google sign-in button for the first Google account on the device. Whichever succeeds hands the
 * reply to JsonParseResume, which opens ProfessionScreen and finishes this activity.
 */
public class Getting_Started extends BaseActivity implements View.OnClickListener {

	/**
	 * Scope asked for the Google token.
	 */
	static final String SCOPE = "oauth2:https://www.googleapis.com/auth/userinfo.profile";

	View btnLogin, btnSignup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getting_started);
		getSupportActionBar().hide();

		btnLogin = findViewById(R.id.getting_started_login);
		btnSignup = findViewById(R.id.getting_started_signup);
		btnLogin.setOnClickListener(this);
		btnSignup.setOnClickListener(this);
		findViewById(R.id.getting_started_google).setOnClickListener(this);

		// On a restore the fragment manager brings the shown form back by itself.
		if (savedInstanceState == null) {
			showForm(new LoginFragment(), "LoginFragment");
		}
	}

	private void showForm(Fragment form, String tag) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.getting_started_container, form, tag);
		ft.commit();
		boolean login = form instanceof LoginFragment;
		btnLogin.setEnabled(!login);
		btnSignup.setEnabled(login);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getting_started_login:
			showForm(new LoginFragment(), "LoginFragment");
			break;
		case R.id.getting_started_signup:
			showForm(new SignupFragment(), "SignupFragment");
			break;
		case R.id.getting_started_google:
			String email = GlobalTasks.getEmail(this);
			if (email == null) {
				GlobalTasks.showToastMessage(getResources().getString(R.string.getting_started_no_google_account), this, 1);
			} else if (!GlobalTasks.isNetworkOnline(this)) {
				GlobalTasks.showToastMessage(getResources().getString(R.string.network_error_message), this, 1);
			} else {
				new GetNameInForeground(this, email, SCOPE).execute();
				EasyTracker.getInstance(this).send(MapBuilder
						.createEvent("Authentication", // Event category (required)
								"Google Sign In", // Event action (required)
								"Google Sign In Button", // Event label
								null) // Event value
						.build());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.set("&cd", "Getting Started Screen");
		easyTracker.send(MapBuilder.createAppView().build());
	}
}
