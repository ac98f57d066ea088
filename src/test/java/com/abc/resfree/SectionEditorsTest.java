/*
 * Tests of the resume section editors, run from a signed-up user's home list. Sections with lists
 * open a detail activity: the intent the home activity started is built into a new controller
 * while the home one is paused. save clicks btn_save and, if the screen finishes, resumes home and
 * destroys the detail screen. Each test checks the local Db_Handler copy and then polls
 * resumeOnServer, which logs in again and takes the first resume of the answer, until the backend
 * holds the values that were sent. The bar's next and prev buttons move between section screens.
 */
package com.abc.resfree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.CalraNex.CalraNexOrCreate;
import com.db.Achievements;
import com.db.Education;
import com.db.Experience;
import com.db.GeneralInfo;
import com.db.References;
import com.db.Skills;
import com.db.Summary;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The section editors as a logged-in user runs them from the home list: what is typed lands in the
 * database and, when the screen pauses, in the backend's copy of the resume.
 */
public class SectionEditorsTest extends AppTestBase {

	/**
	 * Every test signs up this user, and resumeOnServer logs in with the same address.
	 */
	static final String EMAIL = "ann@example.com";

	/** The resume the backend keeps, as its login answers it. */
	JSONObject resumeOnServer() throws Exception {
		return new JSONArray(http("POST", "login/", null, "email=" + enc(EMAIL) + "&raw_password=secret1"))
				.getJSONObject(0);
	}

	void type(Fragment f, int id, String text) {
		((TextView) f.getView().findViewById(id)).setText(text);
	}

	void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Runs the detail screen that the home screen asked for, with the home screen paused under it. */
	ActivityController<? extends Activity> started(MainActivity main) throws Exception {
		// An intent must already be queued, and the class it names must be an Activity, or
		// asSubclass throws.
		Intent intent = shadowOf(main).getNextStartedActivity();
		mainController.pause();
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup();
	}

	/** The detail screen's save button; once it closes the screen, the home screen comes back. */
	boolean save(ActivityController<? extends Activity> detail) {
		detail.get().findViewById(R.id.btn_save).performClick();
		// A screen that refuses to save stays open. false is returned and the home activity is
		// left paused, which the bad e-mail test relies on.
		if (!detail.get().isFinishing())
			return false;
		// The detail is paused before home resumes and is stopped and destroyed afterwards, the
		// platform's order for going back. idle then runs what home posts on resume.
		detail.pause();
		mainController.resume();
		detail.stop().destroy();
		idle();
		return true;
	}

	/** The view the list shows at pos: a row, or past the rows the footer with the add and delete buttons. */
	View row(ListFragment list, int pos) {
		ListView lv = list.getListView();
		// Views come straight from the adapter, so footer positions work even when they are off
		// screen.
		return lv.getAdapter().getView(pos, null, lv);
	}

	ActivityController<? extends Activity> tapRow(MainActivity main, ListFragment list, int pos) throws Exception {
		ListView lv = list.getListView();
		// The item id passed is the adapter's own, as a real tap delivers it.
		lv.performItemClick(row(list, pos), pos, lv.getAdapter().getItemId(pos));
		return started(main);
	}

	ActivityController<? extends Activity> add(MainActivity main, ListFragment list) throws Exception {
		// The footer's position equals the adapter count, one past the last row. For example, with
		// two rows it is at position 2.
		row(list, list.getListAdapter().getCount()).findViewById(R.id.add_button).performClick();
		return started(main);
	}

	void deleteRow(ListFragment list, int pos, int checkBox) {
		row(list, pos).findViewById(checkBox).performClick();
		// Ticks the row's check box, then clicks the footer's delete button.
		row(list, list.getListAdapter().getCount()).findViewById(R.id.delete_button).performClick();
	}

	void next(MainActivity main) {
		main.findViewById(R.id.btn_next).performClick();
		idle();
	}

	void prev(MainActivity main) {
		main.findViewById(R.id.btn_prev).performClick();
		idle();
	}

	/** What the backend holds of a list section: the given key of each item, joined by "|". */
	String onServer(String section, String key) throws Exception {
		JSONArray a = resumeOnServer().getJSONArray(section);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < a.length(); i++)
			b.append(i > 0 ? "|" : "").append(a.getJSONObject(i).getString(key));
		return b.toString();
	}

	void pickDate(int year, int month, int day) {
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// month is zero-based, as in DatePicker, so 2 is March. The positive button applies the
		// date.
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * A signed-up user's home screen. Robolectric's getCurrentFocus reports only what a test sets, and
	 * ObjectiveActivity.onResume clears the focus it finds, so one is set.
	 */
	MainActivity start() throws Exception {
		signedUpUser(EMAIL);
		MainActivity main = startMain();
		shadowOf(main).setCurrentFocus(main.findViewById(R.id.llFragmentContainer));
		return main;
	}

	@Test
	public void personalInfoIsSavedAndSent() throws Exception {
		MainActivity main = start();
		Fragment personal = openCard(main, 0);
		type(personal, R.id.personal_first_name, "Ann");
		type(personal, R.id.personal_last_name, "Smith");
		type(personal, R.id.personal_email, "ann.smith@example.com");
		type(personal, R.id.personal_address, "12 Park Street");
		type(personal, R.id.personal_city, "Boston");
		type(personal, R.id.personal_state, "Massachusetts");
		type(personal, R.id.personal_contactnumber, "6175550100");
		type(personal, R.id.personal_pincode, "02108");
		personal.getView().findViewById(R.id.personal_country).performClick();
		String[] countries = main.getResources().getStringArray(R.array.countries_array);
		// Index 2 of countries_array is picked, and the stored country is compared with that
		// entry.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		personal.getView().findViewById(R.id.personal_dob).performClick();
		pickDate(1990, 2, 5);
		// The field shows the month as a name, while the database and backend hold 5/3/1990 with a
		// numeric month.
		assertEquals("5/Mar/1990", ((TextView) personal.getView().findViewById(R.id.personal_dob)).getText().toString());

		// Moving to the next section is what stores the personal screen in the database.
		next(main);

		GeneralInfo g = main.geninfo_db.get_generalInfo();
		assertEquals("Ann Smith ann.smith@example.com 12 Park Street Boston Massachusetts " + countries[2]
				+ " 6175550100 02108 5/3/1990", g.getFirstName() + " " + g.getLastName() + " " + g.getEmail() + " "
				+ g.getAddress() + " " + g.getCity() + " " + g.getState() + " " + g.getCountry() + " "
				+ g.getContact_no() + " " + g.getPincode() + " " + g.getDob());
		// dob is the value polled for. The other personal fields are read once it has arrived.
		waitFor(() -> resumeOnServer().getJSONObject("personal_info").getString("dob").equals("5/3/1990"));
		JSONObject p = resumeOnServer().getJSONObject("personal_info");
		assertEquals("Ann Smith 6175550100 02108 " + countries[2], p.getString("first_name") + " "
				+ p.getString("last_name") + " " + p.getString("contact_number") + " " + p.getString("pin_number")
				+ " " + p.getString("country"));
	}

	@Test
	public void objectiveIsSavedAndSent() throws Exception {
		MainActivity main = start();
		Fragment objective = openCard(main, 1);
		type(objective, R.id.objective, "To build reliable software");
		// Leaving by prev also stores the objective.
		prev(main);

		assertEquals("To build reliable software", main.geninfo_db.get_objective().getDescription());
		waitFor(() -> resumeOnServer().getJSONArray("objectives").getJSONObject(0).getString("objective")
				.equals("To build reliable software"));
	}

	@Test
	public void summariesAreListedAddedEditedDeletedAndSent() throws Exception {
		MainActivity main = start();
		ListFragment list = (ListFragment) openCard(main, 2);
		// The first entry is added with the list screen's own add button, and later ones with the
		// footer's.
		list.getView().findViewById(R.id.add_summary).performClick();
		ActivityController<? extends Activity> d = started(main);
		type(d.get(), R.id.summary_description, "Ten years of Java");
		save(d);
		d = add(main, list);
		type(d.get(), R.id.summary_description, "Led a team of five");
		save(d);
		assertEquals(2, list.getListAdapter().getCount());

		d = tapRow(main, list, 0);
		assertEquals("Ten years of Java", text(d.get(), R.id.summary_description));
		type(d.get(), R.id.summary_description, "Eleven years of Java");
		save(d);
		// Deletes the second summary, leaving the edited first one as the only row.
		deleteRow(list, 1, R.id.su_check_box);
		next(main);

		Summary[] su = main.geninfo_db.get_summary();
		assertEquals("1 Eleven years of Java", su.length + " " + su[0].getDescription());
		waitFor(() -> onServer("professionalsummaries", "professional_summary").equals("Eleven years of Java"));
	}

	@Test
	public void experiencesAreListedAddedEditedDeletedAndSent() throws Exception {
		MainActivity main = start();
		ListFragment list = (ListFragment) openCard(main, 3);
		list.getView().findViewById(R.id.add_experience).performClick();
		ActivityController<? extends Activity> d = started(main);
		type(d.get(), R.id.exp_comp_name, "Acme");
		type(d.get(), R.id.exp_position, "Engineer");
		type(d.get(), R.id.exp_desc, "Built things");
		d.get().findViewById(R.id.exp_from).performClick();
		pickDate(2014, 2, 1);
		// Ticking current job makes the end date Present. The picker's month 2 shows as 3/2014.
		d.get().findViewById(R.id.current_job_checkbox).performClick();
		assertEquals("3/2014 Present", text(d.get(), R.id.exp_from) + " " + text(d.get(), R.id.exp_to));
		save(d);
		d = add(main, list);
		type(d.get(), R.id.exp_comp_name, "Initech");
		save(d);
		assertEquals(2, list.getListAdapter().getCount());

		d = tapRow(main, list, 0);
		assertEquals("Acme Engineer", text(d.get(), R.id.exp_comp_name) + " " + text(d.get(), R.id.exp_position));
		type(d.get(), R.id.exp_position, "Lead engineer");
		save(d);
		deleteRow(list, 1, R.id.exp_check_box);
		next(main);

		Experience[] ex = main.geninfo_db.get_exprience();
		assertEquals("1 Acme Lead engineer 3/2014 Present", ex.length + " " + ex[0].getCompany_name() + " "
				+ ex[0].getDesignation() + " " + ex[0].getFrom_date() + " " + ex[0].getTo_date());
		waitFor(() -> onServer("experiences", "designation").equals("Lead engineer"));
		assertEquals("Acme", onServer("experiences", "company_name"));
		assertEquals("Present", onServer("experiences", "to_date"));
	}

	@Test
	public void educationsAreListedAddedEditedDeletedAndSent() throws Exception {
		MainActivity main = start();
		ListFragment list = (ListFragment) openCard(main, 4);
		list.getView().findViewById(R.id.add_education).performClick();
		ActivityController<? extends Activity> d = started(main);
		type(d.get(), R.id.edud_school_name, "City College");
		type(d.get(), R.id.edud_desc, "B.Sc");
		d.get().findViewById(R.id.edud_from).performClick();
		// Picker months 6 and 4 show as 7/2006 and 5/2009, one more than the zero-based values.
		pickDate(2006, 6, 1);
		d.get().findViewById(R.id.edud_to).performClick();
		pickDate(2009, 4, 1);
		save(d);
		d = add(main, list);
		type(d.get(), R.id.edud_school_name, "High School");
		save(d);

		d = tapRow(main, list, 0);
		assertEquals("City College B.Sc 7/2006 5/2009", text(d.get(), R.id.edud_school_name) + " "
				+ text(d.get(), R.id.edud_desc) + " " + text(d.get(), R.id.edud_from) + " " + text(d.get(), R.id.edud_to));
		type(d.get(), R.id.edud_desc, "M.Sc");
		save(d);
		deleteRow(list, 1, R.id.edu_check_box);
		next(main);

		Education[] ed = main.geninfo_db.get_Education();
		assertEquals("1 City College M.Sc", ed.length + " " + ed[0].getSchool_name() + " " + ed[0].getDegree_name());
		waitFor(() -> onServer("educations", "course_name").equals("M.Sc"));
		assertEquals("7/2006", onServer("educations", "from_date"));
	}

	@Test
	public void skillsAreAddedRenamedDeletedAndSent() throws Exception {
		MainActivity main = start();
		ListFragment list = (ListFragment) openCard(main, 5);
		for (String skill : new String[] {"Java", "SQL"}) {
			// Skills are typed and added on the list screen itself, with no detail activity.
			type(list, R.id.sk_skill, skill);
			list.getView().findViewById(R.id.sk_add).performClick();
		}
		ListView lv = list.getListView();
		// Tapping a skill opens a dialog whose view is an edit text. The positive button renames
		// Java to Kotlin, and the negative button on the second row removes SQL.
		lv.performItemClick(row(list, 0), 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("Kotlin");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		lv.performItemClick(row(list, 1), 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		type(list, R.id.sk_skill, "Go");
		list.getView().findViewById(R.id.sk_add).performClick();
		next(main);

		Skills[] sk = main.geninfo_db.get_skills();
		// Go is added after the removal and comes second, so the backend reads Kotlin|Go.
		assertEquals("2 Kotlin Go", sk.length + " " + sk[0].getSkill_name() + " " + sk[1].getSkill_name());
		waitFor(() -> onServer("skills", "skill").equals("Kotlin|Go"));
	}

	@Test
	public void achievementsAreListedAddedEditedDeletedAndSent() throws Exception {
		MainActivity main = start();
		ListFragment list = (ListFragment) openCard(main, 6);
		list.getView().findViewById(R.id.add_achievement).performClick();
		ActivityController<? extends Activity> d = started(main);
		type(d.get(), R.id.ac_name, "Best paper");
		type(d.get(), R.id.ac_date, "May 2012");
		type(d.get(), R.id.ac_desc, "On query planning");
		save(d);
		d = add(main, list);
		type(d.get(), R.id.ac_name, "Hackathon");
		save(d);

		d = tapRow(main, list, 0);
		assertEquals("Best paper May 2012", text(d.get(), R.id.ac_name) + " " + text(d.get(), R.id.ac_date));
		type(d.get(), R.id.ac_name, "Best paper award");
		save(d);
		deleteRow(list, 1, R.id.ac_check_box);
		next(main);

		Achievements[] ac = main.geninfo_db.get_Achievement();
		assertEquals("1 Best paper award", ac.length + " " + ac[0].getAward_name());
		waitFor(() -> onServer("achievements", "award_name").equals("Best paper award"));
		assertEquals("May 2012", onServer("achievements", "date_of_award"));
	}

	@Test
	public void referencesAreListedAddedEditedDeletedAndSentAndABadEmailIsRefused() throws Exception {
		MainActivity main = start();
		ListFragment list = (ListFragment) openCard(main, 7);
		list.getView().findViewById(R.id.add_reference).performClick();
		ActivityController<? extends Activity> d = started(main);
		type(d.get(), R.id.rf_name, "Bob Jones");
		type(d.get(), R.id.rf_company, "Acme");
		type(d.get(), R.id.rf_email, "bob@");
		// A malformed e-mail keeps the screen open, so save returns false and the mandatory-email
		// toast shows. The same controller is then used again.
		assertEquals(false, save(d));
		assertEquals(main.getString(R.string.references_email_mandatory), ShadowToast.getTextOfLatestToast());
		type(d.get(), R.id.rf_email, "bob@acme.com");
		save(d);
		d = add(main, list);
		type(d.get(), R.id.rf_name, "Carol White");
		save(d);
		assertEquals(2, list.getListAdapter().getCount());

		d = tapRow(main, list, 0);
		assertEquals("Bob Jones bob@acme.com", text(d.get(), R.id.rf_name) + " " + text(d.get(), R.id.rf_email));
		type(d.get(), R.id.rf_designation, "Manager");
		save(d);
		deleteRow(list, 1, R.id.ref_check_box);
		// This section is left by prev. The reference sent has the new designation and the earlier
		// e-mail.
		prev(main);

		References[] rf = main.geninfo_db.get_Reference();
		assertEquals("1 Bob Jones Manager", rf.length + " " + rf[0].getName() + " " + rf[0].getDesignation());
		waitFor(() -> onServer("references", "coworker_designation").equals("Manager"));
		assertEquals("bob@acme.com", onServer("references", "coworker_email"));
	}

	@Test
	public void profileHeadlineIsKept() throws Exception {
		MainActivity main = start();
		// After a real login the restored resume holds a personal-info row; here the personal screen makes it.
		openCard(main, 0);
		prev(main);
		openCard(main, 7);
		next(main);
		type(screen(main), R.id.profile_title_edittext, "Java developer");
		// count_left shows the characters left out of 100. "Java developer" has 14, which gives
		// 86/100.
		assertEquals("86/100", ((TextView) screen(main).getView().findViewById(R.id.count_left)).getText().toString());
		prev(main);
		// prev from the headline screen returns to references, and next shows the text typed
		// before.
		assertEquals(ReferenceActivity.class, screen(main).getClass());
		next(main);
		assertEquals("Java developer", ((TextView) screen(main).getView().findViewById(R.id.profile_title_edittext))
				.getText().toString());
	}

	@Test
	public void nextAndPrevMoveAlongTheSectionsInOrder() throws Exception {
		MainActivity main = start();
		// These are the nine screens in bar order. next walks from card 0 to the last, prev walks
		// back, and one more prev reaches the home list.
		Class<?>[] order = {PersonalInfoActivity.class, ObjectiveActivity.class, SummaryActivity.class,
				ExperienceActivity.class, EducationActivity.class, SkillsList.class, AchievementActivity.class,
				ReferenceActivity.class, ProfileTitle.class};
		openCard(main, 0);
		for (int i = 1; i < order.length; i++) {
			next(main);
			assertEquals(order[i], screen(main).getClass());
		}
		for (int i = order.length - 2; i >= 0; i--) {
			prev(main);
			assertEquals(order[i], screen(main).getClass());
		}
		prev(main);
		assertEquals(MyListFragment.class, screen(main).getClass());
		// Two next steps from the reference card pass the headline screen and reach
		// CalraNexOrCreate.
		openCard(main, 7);
		next(main);
		next(main);
		assertEquals(CalraNexOrCreate.class, screen(main).getClass());
	}

	/**
	 * Each detail screen paused while an entry is typed (the user switches apps and comes back): in
	 * add mode the rest joins the entry stored at the pause, in update mode the later edits are kept.
	 */
	@Test
	public void detailScreensPausedMidEntryKeepTheWholeEntry() throws Exception {
		MainActivity main = start();
		// The card, a field typed before the pause and one typed after it.
		int[][] screens = {{2, R.id.summary_description, R.id.summary_description}, {3, R.id.exp_comp_name,
				R.id.exp_position}, {4, R.id.edud_school_name, R.id.edud_desc}, {6, R.id.ac_name, R.id.ac_desc},
				{7, R.id.rf_name, R.id.rf_company}};
		// For summaries both fields are the same view, so B replaces A and D replaces C. That is
		// why the summary reads only D.
		for (int[] s : screens) {
			ListFragment list = (ListFragment) openCard(main, s[0]);
			ActivityController<? extends Activity> d = add(main, list);
			type(d.get(), s[1], "A");
			// In add mode, B typed after the pause must join the entry stored at the pause, not
			// make a second one.
			d.pause().resume();
			type(d.get(), s[2], "B");
			save(d);
			d = tapRow(main, list, 0);
			type(d.get(), s[1], "C");
			// In update mode, C, typed before the same pause, must survive when D is saved.
			d.pause().resume();
			type(d.get(), s[2], "D");
			save(d);
			// Back returns to the home list, so that the next card can be opened.
			main.onBackPressed();
			idle();
		}

		Summary[] su = main.geninfo_db.get_summary();
		Experience[] ex = main.geninfo_db.get_exprience();
		Education[] ed = main.geninfo_db.get_Education();
		Achievements[] ac = main.geninfo_db.get_Achievement();
		References[] rf = main.geninfo_db.get_Reference();
		// Each section holds one entry with C and D, except the summary, where D overwrote C in
		// its single field.
		assertEquals("1 D, 1 C D, 1 C D, 1 C D, 1 C D", su.length + " " + su[0].getDescription() + ", " + ex.length
				+ " " + ex[0].getCompany_name() + " " + ex[0].getDesignation() + ", " + ed.length + " "
				+ ed[0].getSchool_name() + " " + ed[0].getDegree_name() + ", " + ac.length + " " + ac[0].getAward_name()
				+ " " + ac[0].getDescription() + ", " + rf.length + " " + rf[0].getName() + " " + rf[0].getCompany());
	}

	@Test
	public void aReferenceLeftBlankAddsNothingAndAnEmailAloneIsKept() throws Exception {
		MainActivity main = start();
		ListFragment list = (ListFragment) openCard(main, 7);
		// Saving an empty reference adds no row, while one with only an e-mail is stored.
		save(add(main, list));
		ActivityController<? extends Activity> d = add(main, list);
		type(d.get(), R.id.rf_email, "bob@acme.com");
		save(d);

		References[] rf = main.geninfo_db.get_Reference();
		assertEquals("1 bob@acme.com", rf.length + " " + rf[0].getEmail());
	}

	@Test
	public void nonLatinTextIsSentIntact() throws Exception {
		MainActivity main = start();
		Fragment personal = openCard(main, 0);
		// Cyrillic values must come back unchanged from the backend, for both the personal and the
		// objective requests.
		type(personal, R.id.personal_first_name, "Анна");
		type(personal, R.id.personal_city, "Київ");
		next(main);
		type(screen(main), R.id.objective, "Розробник");
		prev(main);

		waitFor(() -> resumeOnServer().getJSONObject("personal_info").getString("city").equals("Київ"));
		assertEquals("Анна", resumeOnServer().getJSONObject("personal_info").getString("first_name"));
		waitFor(() -> resumeOnServer().getJSONArray("objectives").getJSONObject(0).getString("objective")
				.equals("Розробник"));
	}
}
