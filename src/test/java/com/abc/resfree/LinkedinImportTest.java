/*
 * Runs the LinkedIn import end to end: the profile is posted to the backend, the personal-info
 * card's autofill button is tapped and confirmed, and the test plays the user's part on the
 * authorisation page. It fetches that page, follows its first link without following the redirect,
 * and hands the redirect target to the dialog's WebViewClient. The import then writes in the
 * background, so the test waits for the skills before it checks each table it fills and the
 * headline on the profile-title screen.
 */
package com.abc.resfree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.db.Education;
import com.db.Experience;
import com.db.GeneralInfo;
import com.db.Skills;
import com.linkedin.LinkedinDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The LinkedIn import from the personal-info screen: the OAuth page in LinkedinDialog, then the
 * profile kept by the backend's LinkedIn stand-in copied into the database.
 */
public class LinkedinImportTest extends AppTestBase {

	/**
	 * The country is given only by the code in, which the import stores as India, as the assertion
	 * below shows.
	 */
	static final String PROFILE = "{\"firstName\": \"Ann\", \"lastName\": \"Smith\", \"headline\": \"Java developer\","
			+ " \"emailAddress\": \"ann@example.com\", \"mainAddress\": \"12 Park Street\","
			+ " \"location\": {\"name\": \"Kolkata\", \"country\": {\"code\": \"in\"}},"
			+ " \"phoneNumbers\": {\"phoneNumberList\": [{\"phoneNumber\": \"9876543210\"}]},"
			+ " \"dateOfBirth\": {\"day\": 5, \"month\": 3, \"year\": 1990},"
			+ " \"skills\": {\"skillList\": [{\"skill\": {\"name\": \"Java\"}}, {\"skill\": {\"name\": \"SQL\"}}]},"
			+ " \"educations\": {\"educationList\": [{\"id\": \"11\", \"schoolName\": \"City College\", \"degree\": \"B.Sc\","
			+ " \"startDate\": {\"month\": 7, \"year\": 2006}, \"endDate\": {\"month\": 5, \"year\": 2009}}]},"
			+ " \"positions\": {\"positionList\": [{\"id\": \"21\", \"title\": \"Engineer\", \"summary\": \"Built things\","
			+ " \"company\": {\"name\": \"Acme\"}, \"startDate\": {\"month\": 6, \"year\": 2010},"
			+ " \"endDate\": {\"month\": 3, \"year\": 2014}}]}}";

	/** Where the page at url redirects, without following it. */
	static String redirect(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Redirects are not followed, so the 302 reply and its Location header can be read
		// directly.
		c.setInstanceFollowRedirects(false);
		assertEquals(302, c.getResponseCode());
		return c.getHeaderField("Location");
	}

	@Test
	public void profileIsImportedFromLinkedin() throws Exception {
		signedUpUser("ann@example.com");
		// Posted before the app starts, so the profile is already there when the import asks for
		// it.
		http("POST", "linkedin/profile", null, PROFILE);
		MainActivity main = startMain();
		openCard(main, 0).getView().findViewById(R.id.personal_info_linkedin_autofill).performClick();
		// Confirms the dialog that the autofill button opens, which is what shows the login
		// dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		LinkedinDialog login = null;
		// Keeps the last LinkedinDialog among all dialogs shown.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof LinkedinDialog)
				login = (LinkedinDialog) d;
		// The dialog's WebView is the first child of its content view.
		WebView page = (WebView) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
		ShadowWebView shadowPage = shadowOf(page);
		// The user presses Allow on the authorisation page; the page redirects to the app's callback.
		String html = http("GET", shadowPage.getLastLoadedUrl().substring(server.url().length()), null, null);
		Matcher allow = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
		// The first href on the page is taken as the Allow link.
		allow.find();
		// Handing the callback URL to shouldOverrideUrlLoading stands in for the WebView
		// navigating to it.
		shadowPage.getWebViewClient().shouldOverrideUrlLoading(page, redirect(allow.group(1)));
		// The callback returns before the import: its token and profile calls run off the UI thread,
		// which they wait on for the back navigation before they write.
		assertEquals(0, main.geninfo_db.get_skills().length);
		waitFor(() -> main.geninfo_db.get_skills().length == 2);

		GeneralInfo g = main.geninfo_db.get_generalInfo();
		// The date of birth {day 5, month 3, year 1990} is stored as 5/3/1990.
		assertEquals("Ann Smith ann@example.com 12 Park Street Kolkata India 9876543210 5/3/1990", g.getFirstName() + " "
				+ g.getLastName() + " " + g.getEmail() + " " + g.getAddress() + " " + g.getCity() + " " + g.getCountry()
				+ " " + g.getContact_no() + " " + g.getDob());
		Skills[] sk = main.geninfo_db.get_skills();
		assertEquals("2 Java SQL", sk.length + " " + sk[0].getSkill_name() + " " + sk[1].getSkill_name());
		Education[] ed = main.geninfo_db.get_Education();
		assertEquals("1 City College B.Sc", ed.length + " " + ed[0].getSchool_name() + " " + ed[0].getDegree_name());
		Experience[] ex = main.geninfo_db.get_exprience();
		assertEquals("1 Acme Engineer Built things", ex.length + " " + ex[0].getCompany_name() + " "
				+ ex[0].getDesignation() + " " + ex[0].getDescription());
		// Once the import is done, the login dialog is closed and the home list is back in the
		// container.
		assertEquals(false, login.isShowing());
		assertEquals(MyListFragment.class, main.getSupportFragmentManager()
				.findFragmentById(R.id.llFragmentContainer).getClass());
		// The headline screen, after the references, shows the LinkedIn headline.
		openCard(main, 7);
		// btn_next on the references screen leads to the headline screen.
		main.findViewById(R.id.btn_next).performClick();
		idle();
		assertEquals("Java developer", ((android.widget.TextView) screen(main).getView()
				.findViewById(R.id.profile_title_edittext)).getText().toString());
	}
}
