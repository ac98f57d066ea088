package com.abc.resfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.db.GeneralInfo;
import com.db.Profession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Jobs, resume search, internships and the public resume, each opened from the home list. */
public class JobsSearchTest extends AppTestBase {

	/** Asha, a waiter, on the home list; her city, country and profession stored as the login and profession screens store them. */
	MainActivity asha(String city, String country) throws Exception {
		signedUpUser("asha@example.com");
		MainActivity main = startMain();
		// The arguments are positional: city is the fifth and country the seventh; the others are
		// left empty.
		GeneralInfo info = new GeneralInfo("Asha", "Rao", "asha@example.com", "", city, "", country, "", "", "");
		// Ties the row to the running activity's resume id so the screens read it as the user's
		// own.
		info.setResume_id(main.RESUME_ID);
		main.geninfo_db.addGeneralInfo(info);
		main.geninfo_db.addProfession(new Profession("Waiter"));
		return main;
	}

	void tap(View card) {
		card.performClick();
		idle();
	}

	void installFacebook() {
		// A PackageInfo with only its package name set is enough for the shadow package manager to
		// list the package as installed.
		PackageInfo fb = new PackageInfo();
		fb.packageName = "com.facebook.katana";
		shadowOf(app.getPackageManager()).installPackage(fb);
	}

	@Test
	public void jobsMakesTheResumePrivateAndOpensTheGroupForCountryAndProfession() throws Exception {
		installFacebook();
		MainActivity main = asha("Chicago", "United States");
		tap(homeFooter(main).findViewById(R.id.jobs));
		final View jobs = screen(main).getView();
		// The searchable state is fetched from the server, and its row shows only once that fetch
		// is done.
		waitFor(() -> jobs.findViewById(R.id.searchable_permission).getVisibility() == View.VISIBLE);
		TextView searchable = (TextView) jobs.findViewById(R.id.chk_resume_searchable);
		assertTrue(((android.widget.CheckBox) searchable).isChecked());

		// Unchecks the box; the test then polls the resume's meta on the backend until the save
		// shows private_profile as true.
		tap(searchable);
		final String meta = "resume/meta/" + main.RESUME_ID + "/", token = prefs().getString("TOKEN", "");
		waitFor(() -> http("GET", meta, token, null).contains("\"private_profile\":true"));

		tap(jobs.findViewById(R.id.job_button));
		assertEquals("fb://group/743504829056887/", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void jobsWithoutTheFacebookAppOpensTheGroupsWebPage() throws Exception {
		MainActivity main = asha("Recife", "Brazil");
		tap(homeFooter(main).findViewById(R.id.jobs));
		tap(screen(main).getView().findViewById(R.id.job_button));
		// Without the package, the same button opens an https group page instead.
		assertEquals("https://www.facebook.com/groups/superbrazil/", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void jobsForAUsWaiterOutsideChicagoAndNewYorkOpensTheUsGroup() throws Exception {
		installFacebook();
		MainActivity main = asha("Boston", "United States");
		tap(homeFooter(main).findViewById(R.id.jobs));
		tap(screen(main).getView().findViewById(R.id.job_button));
		// Boston leads to a different group from Chicago under the same country and profession.
		assertEquals("fb://group/1567215436835234/", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void jobsSaysWhenTheSearchableStateCannotBeFetched() throws Exception {
		MainActivity main = asha("Chicago", "United States");
		// Port 1 on the loopback address refuses the connection, so the state fetch fails.
		GlobalTasks.SERVER_URL = "http://127.0.0.1:1/"; // nothing listens there
		tap(homeFooter(main).findViewById(R.id.jobs));
		final View jobs = screen(main).getView();
		waitFor(() -> jobs.findViewById(R.id.no_network).getVisibility() == View.VISIBLE);
		// The progress spinner is hidden once the failure shows, not left spinning.
		assertEquals(View.GONE, jobs.findViewById(R.id.searchable_resumes_progress).getVisibility());
	}

	@Test
	public void jobsUndoesTheSearchableTapThatTheServerDidNotSave() throws Exception {
		MainActivity main = asha("Chicago", "United States");
		tap(homeFooter(main).findViewById(R.id.jobs));
		final View jobs = screen(main).getView();
		waitFor(() -> jobs.findViewById(R.id.searchable_permission).getVisibility() == View.VISIBLE);
		final android.widget.CheckBox searchable = (android.widget.CheckBox) jobs.findViewById(R.id.chk_resume_searchable);
		// The server is switched only after the state has loaded, so only the save of the tap
		// fails.
		GlobalTasks.SERVER_URL = rawServer(500, "");
		tap(searchable);
		// Waiting for the box to be checked again shows that the tap was undone once the save
		// failed.
		waitFor(() -> searchable.isChecked());
		assertEquals("No internet connection", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	/** The rows a search lists, as "name: skills", once a result other than the previous one is shown. */
	List<String> results(final ListView list, final ListAdapter previous) throws Exception {
		// Compares adapters by identity: with null any adapter will do, otherwise the test waits
		// for one set after the apply.
		waitFor(() -> list.getAdapter() != null && list.getAdapter() != previous);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Each row becomes "name: skills", so one row lists as "[Priya: Triage]".
			rows.add(((TextView) row.findViewById(R.id.resume_name)).getText() + ": "
					+ ((TextView) row.findViewById(R.id.resume_skills)).getText());
		}
		return rows;
	}

	/** The device's geocoder: Lagos's coordinates give an address in Lagos. */
	@Implements(Geocoder.class)
	public static class LagosGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			List<Address> found = new ArrayList<Address>();
			// Only coordinates within 0.1 degrees of both test values give an address; any other
			// point gives an empty list.
			if (Math.abs(latitude - 6.5244) < 0.1 && Math.abs(longitude - 3.3792) < 0.1) {
				Address lagos = new Address(Locale.US);
				lagos.setLocality("Lagos");
				found.add(lagos);
			}
			return found;
		}
	}

	/** A nurse's or a teacher's resume, made searchable on the backend. */
	void searchableResume(String user, String first, String city, String skill, String profession) throws Exception {
		// The first element of the signup reply holds the user's token and the id of the resume to
		// edit.
		JSONObject signup = new JSONArray(http("POST", "signup/", null, "email=" + user + "%40example.com&username=" + user + "&raw_password=secret1")).getJSONObject(0);
		String token = signup.getJSONObject("user").getString("token"), edit = "resume/edit/" + signup.getInt("resume") + "/";
		// Each edit posts one form field whose value is a JSON string passed through enc.
		http("POST", edit, token, "personal_info=" + enc("{\"first_name\":\"" + first + "\",\"last_name\":\"X\",\"city\":\"" + city + "\"}"));
		http("POST", edit, token, "skills=" + enc("[{\"skill_name\":\"" + skill + "\"}]"));
		// The profession is set through a query parameter on a GET, unlike the other edits.
		http("GET", "update_meta?profession=" + profession + "&employment_type=F", token, null);
		// Setting private_profile to false is what lets the search find this resume.
		http("POST", edit, token, "meta=" + enc("{\"private_profile\":false}"));
	}

	@Test
	@Config(shadows = LagosGeocoder.class)
	public void searchListsTheResumesOfMyCityThenMatchesProfessionAndCityAndSaysWhenNoneMatch() throws Exception {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(6.5244);
		here.setLongitude(3.3792);
		// Set before the search screen opens, so its first listing already uses this position.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		searchableResume("priya", "Priya", "Lagos", "Triage", "Nurse");
		searchableResume("wanjiru", "Wanjiru", "Nairobi", "Phonics", "Teacher");

		MainActivity main = asha("Chicago", "United States");
		tap(homeFooter(main).findViewById(R.id.search_resumes_card));
		View search = screen(main).getView();
		final ListView list = (ListView) search.findViewById(R.id.resumeList);
		// Opened, it lists the searchable resumes of the city I am in before any filter is set.
		waitFor(() -> list.getAdapter() != null && results(list, null).toString().equals("[Priya: Triage]"));

		tap(search.findViewById(R.id.filter_resumes));
		((TextView) search.findViewById(R.id.job_profession)).setText("nurse");
		((TextView) search.findViewById(R.id.job_location)).setText("lagos");
		// Holds the shown adapter so that results waits for the one the apply puts in its place.
		ListAdapter shown = list.getAdapter();
		tap(search.findViewById(R.id.applyButton));
		assertEquals("[Priya: Triage]", results(list, shown).toString());

		tap(search.findViewById(R.id.filter_resumes));
		((TextView) search.findViewById(R.id.job_profession)).setText("pilot");
		shown = list.getAdapter();
		tap(search.findViewById(R.id.applyButton));
		// No profession matches pilot, so the list is empty and the empty view carries the
		// message.
		assertEquals(0, results(list, shown).size());
		TextView empty = (TextView) search.findViewById(R.id.emptyView);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("No resumes found.", empty.getText().toString());
		// The found resumes' ids leave the handler that reads my own resume alone.
		assertEquals("Asha", main.geninfo_db.get_generalInfo().getFirstName());
	}

	@Test
	public void searchListsNothingForATruncatedReplyAndListsAResumeWithoutAnId() throws Exception {
		MainActivity main = asha("Chicago", "United States");
		// A body cut off mid-object still leads to an empty list.
		GlobalTasks.SERVER_URL = rawServer(200, "[{\"personal_info\":{\"first_name\":\"Priya\"");
		tap(homeFooter(main).findViewById(R.id.search_resumes_card));
		View search = screen(main).getView();
		ListView list = (ListView) search.findViewById(R.id.resumeList);
		assertEquals(0, results(list, null).size());

		// The resume id is null here and the skill sits under the key skill, yet the row still
		// lists name and skill.
		GlobalTasks.SERVER_URL = rawServer(200, "[{\"personal_info\":{\"first_name\":\"Priya\",\"resume\":null},\"skills\":[{\"skill\":\"Triage\"}]}]");
		ListAdapter shown = list.getAdapter();
		tap(search.findViewById(R.id.applyButton));
		assertEquals("[Priya: Triage]", results(list, shown).toString());
	}

	@Test
	public void internshipsCardShowsTheInternshipsPage() throws Exception {
		MainActivity main = asha("Chicago", "United States");
		tap(homeFooter(main).findViewById(R.id.job_internships));
		WebView page = (WebView) screen(main).getView().findViewById(R.id.internships_webview);
		assertEquals(main.getString(R.string.internships_url), shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void publicResumeCardGivesTheLinkAndKeepsItForThePdfs() throws Exception {
		MainActivity main = asha("Chicago", "United States");
		// No link is kept before the public-resume screen has been opened.
		assertNull(prefs().getString("RESUME_URL", null));
		MyListFragment home = (MyListFragment) main.getSupportFragmentManager().findFragmentByTag("MyListFragment");
		// The public-resume card sits on one section row, picked at random.
		for (int i = 0; i < home.getListAdapter().getCount(); i++) {
			View card = home.getListAdapter().getView(i, null, home.getListView()).findViewById(R.id.viral_card);
			if (card.getVisibility() == View.VISIBLE) {
				tap(card);
				break;
			}
		}
		final View screen = screen(main).getView();
		// The link is fetched in the background; the spinner going away marks the end of the
		// fetch.
		waitFor(() -> screen.findViewById(R.id.public_resume_progress).getVisibility() == View.GONE);
		// The expected link is GlobalTasks.RESUME_URL followed by the username.
		String link = GlobalTasks.RESUME_URL + "asha";
		assertEquals(link, ((TextView) screen.findViewById(R.id.public_resume_url)).getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.public_resume_share).getVisibility());
		// The same link is kept in preferences under RESUME_URL.
		assertEquals(link, prefs().getString("RESUME_URL", null));
	}
}
