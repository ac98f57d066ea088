/*
 * Each test runs against a fresh backend and first calls signedUpUser, which writes the login
 * preferences (token, resume id, profession and username flags) as a real login would. startMain
 * then builds MainActivity, and its geninfo_db handler and RESUME_ID are what the checks use. That
 * order matters: without those preferences the launcher hands on to Getting_Started instead, as
 * the first test shows. The tests add, read, update and delete records of every resume section,
 * seed and save the section order, upgrade an old table, and turn a filled resume into the JSON
 * texts from GetJson.
 */
package com.abc.resfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.QualeTra.GetJson;
import com.db.Achievements;
import com.db.Db_Handler;
import com.db.Education;
import com.db.Experience;
import com.db.GeneralInfo;
import com.db.Objective;
import com.db.References;
import com.db.Skills;
import com.db.Summary;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start, and the data layer through the Db_Handler that MainActivity builds (main.geninfo_db).
 */
public class DataLayerTest extends AppTestBase {

	@Test
	public void startShowsHomeListOrHandsLoggedOutUserToGettingStarted() throws Exception {
		// Nothing is stored yet, so this launcher starts Getting_Started and finishes itself
		// instead of showing the home list.
		MainActivity out = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(Getting_Started.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
		assertTrue(out.isFinishing());

		// With the preferences now written, a second launch gets past sign-in and puts the
		// MyListFragment home list in llFragmentContainer.
		signedUpUser("ann@example.com");
		MainActivity main = startMain();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.llFragmentContainer) instanceof MyListFragment);
	}

	@Test
	public void generalInfoObjectiveAndHeadlineAreAddedReadUpdatedAndDeleted() throws Exception {
		signedUpUser("ann@example.com");
		MainActivity main = startMain();
		Db_Handler db = main.geninfo_db;
		// RESUME_ID is the "resume" value of the signup reply that signedUpUser stored, and each
		// record below is tagged with it so the handler's reads find it.
		int rid = main.RESUME_ID;

		GeneralInfo gi = new GeneralInfo("Ann", "Lee", "ann@example.com", "1 Road", "Pune", "MH", "India", "555", "411001", "1/2/1990");
		gi.setResume_id(rid);
		db.addGeneralInfo(gi);
		assertEquals("Lee", db.get_generalInfo().getLastName());
		gi.setCity("Delhi");
		db.update_generalInfo(gi);
		assertEquals("Delhi", db.get_generalInfo().getCity());

		// As ProfileTitle saves and reloads the headline.
		db.updateProfileTitle(new GeneralInfo("Java developer"));
		assertEquals("Java developer", db.getProfileTitle().getProfileTitle());
		db.updateProfileTitle(new GeneralInfo("Team lead"));
		assertEquals("Team lead", db.getProfileTitle().getProfileTitle());

		// Deleting the general info clears the headline too: the count drops to 0 and
		// getProfileTitle then gives an empty string, not the last title saved.
		db.delete_general_info();
		assertEquals(0, db.get_genInfo_count());
		assertEquals("", db.getProfileTitle().getProfileTitle());

		db.addObjectiveInfo(new Objective("Build things", rid));
		assertEquals("Build things", db.get_objective().getDescription());
		db.update_objective(new Objective("Lead teams", rid));
		assertEquals("Lead teams", db.get_objective().getDescription());
		db.delete_objective_info();
		assertEquals(0, db.get_Objective_count());
	}

	@Test
	public void listSectionsAreAddedReadUpdatedAndDeleted() throws Exception {
		signedUpUser("ann@example.com");
		MainActivity main = startMain();
		Db_Handler db = main.geninfo_db;
		int rid = main.RESUME_ID;

		db.add_summary(new Summary("Ten years of Java", rid));
		// Row ids come from the database, so the id of the single new row is read back first. The
		// update constructors take that id as their first argument to say which row to replace.
		int id = db.get_summary()[0].getId();
		db.update_summary(new Summary(id, "Eleven years", rid));
		assertEquals("Eleven years", db.get_summary(id).getDescription());
		db.delete_summary(id);
		assertEquals(0, db.get_summary().length);

		db.add_experience(new Experience("Acme", "1/2010", "2/2012", "Dev", "Built tools", rid));
		id = db.get_exprience()[0].getId();
		db.update_experience(new Experience(id, "Acme", "1/2010", "3/2013", "Lead", "Ran team", rid));
		Experience ex = db.get_exprience(id);
		// Joining four fields with '|' lets one assertion check that designation, description, end
		// date and resume id were all replaced.
		assertEquals("Lead|Ran team|3/2013|" + rid, ex.getDesignation() + "|" + ex.getDescription() + "|" + ex.getTo_date() + "|" + ex.getResume_id());
		db.delete_experience(id);
		assertEquals(0, db.get_exprience().length);

		db.add_education(new Education("MIT", "1/2005", "1/2009", "BSc", rid));
		id = db.get_Education()[0].getId();
		db.update_education(new Education(id, "MIT", "1/2005", "1/2010", "MSc", rid));
		assertEquals("MSc", db.get_education(id).getDegree_name());
		db.delete_education(id);
		assertEquals(0, db.get_Education().length);

		// Unlike the other sections, add_skills takes only the text and returns the new row id
		// directly, with no resume id given.
		id = db.add_skills("Java");
		assertEquals("Java", db.get_skills()[0].getSkill_name());
		Skills sk = db.get_skills(id);
		sk.setSkill_name("Go");
		db.update_skills(sk);
		assertEquals("Go", db.get_skills(id).getSkill_name());
		db.delete_skill(id);
		assertEquals(0, db.get_skills().length);

		db.add_achievement(new Achievements("Award", "2012", "Best dev", rid));
		id = db.get_Achievement()[0].getId();
		db.update_achievement(new Achievements(id, "Prize", "2013", "Best lead", rid));
		assertEquals("Prize|2013", db.get_achievement(id).getAward_name() + "|" + db.get_achievement(id).getDate());
		db.delete_achievement(id);
		assertEquals(0, db.get_Achievement().length);

		db.add_reference(new References("Bob", "bob@example.com", "Acme", "CTO", "Boss", "555-1234", rid));
		id = db.get_Reference()[0].getId();
		db.update_reference(new References(id, "Bob", "bob@example.com", "Acme", "CEO", "Boss", "555-1234", rid));
		References ref = db.get_reference(id);
		assertEquals("CEO|555-1234", ref.getDesignation() + "|" + ref.getPhone());
		assertEquals(rid, ref.getResume_id());
		db.delete_reference(id);
		assertEquals(0, db.get_Reference().length);
	}

	@Test
	public void sectionOrderIsSeededAtFirstOpenStoredAndReadBack() throws Exception {
		signedUpUser("ann@example.com");
		Db_Handler db = startMain().geninfo_db;
		// At first open the order holds the seven card names in this sequence, followed by a
		// trailing null as the last element.
		String[] seeded = { app.getString(R.string.card_name_objective_info),
				app.getString(R.string.card_name_professional_summary), app.getString(R.string.card_name_education_info),
				app.getString(R.string.card_name_experience_info), app.getString(R.string.card_name_skills_info),
				app.getString(R.string.card_name_achievements_info), app.getString(R.string.card_name_reference_info), null };
		assertArrayEquals(seeded, db.return_db_order());

		// The same seven names in a different order, keeping the null at the end.
		String[] mine = { seeded[3], seeded[2], seeded[0], seeded[1], seeded[5], seeded[4], seeded[6], null };
		// Saving the custom order under "free" changes what return_db_order gives, while
		// return_default_db_order still gives the seeded list. The default is therefore stored
		// apart from the user's choice.
		db.save_resume_order(mine, "free");
		assertArrayEquals(mine, db.return_db_order());
		assertArrayEquals(seeded, db.return_default_db_order());
	}

	/** An upgrade splits a name kept in the old single column and leaves the names already split. */
	@Test
	public void upgradeSplitsOnlyTheOldSingleNames() throws Exception {
		signedUpUser("ann@example.com");
		MainActivity main = startMain();
		Db_Handler db = main.geninfo_db;
		GeneralInfo gi = new GeneralInfo("Ann", "Lee", "ann@example.com", "1 Road", "Pune", "MH", "India", "555", "411001", "1/2/1990");
		gi.setResume_id(main.RESUME_ID);
		db.addGeneralInfo(gi);
		// The old single name column is added by hand, and a row with only that column filled
		// stands for data from before the split.
		SQLiteDatabase sql = db.getWritableDatabase();
		sql.execSQL("ALTER TABLE generalinfo ADD COLUMN name TEXT");
		sql.execSQL("INSERT INTO generalinfo (id, name) VALUES (77, 'Bo Chan')");
		// The upgrade from version 13 to 14 runs on the same connection, so it sees both the
		// old-style row and the one added through addGeneralInfo.
		db.onUpgrade(sql, 13, 14);

		// Row 77 gets "Bo" as its first name and "Chan" as its last, split from the old single
		// value.
		Cursor c = sql.rawQuery("SELECT firstname, lastname FROM generalinfo WHERE id = 77", null);
		c.moveToFirst();
		assertEquals("Bo Chan", c.getString(0) + " " + c.getString(1));
		c.close();
		// The row added with separate names keeps them unchanged.
		assertEquals("Ann Lee", db.get_generalInfo().getFirstName() + " " + db.get_generalInfo().getLastName());
	}

	@Test
	public void getJsonGivesTheTextTheBackendReceivesForAFilledResume() throws Exception {
		signedUpUser("ann@example.com");
		MainActivity main = startMain();
		Db_Handler db = main.geninfo_db;
		int rid = main.RESUME_ID;
		GeneralInfo gi = new GeneralInfo("Ann", "Lee", "ann@example.com", "1 Road", "Pune", "MH", "India", "555", "411001", "1/2/1990");
		gi.setResume_id(rid);
		db.addGeneralInfo(gi);
		db.addObjectiveInfo(new Objective("Build things", rid));
		db.add_summary(new Summary("Ten years of Java", rid));
		db.add_experience(new Experience("Acme", "1/2010", "2/2012", "Dev", "Built tools", rid));
		db.add_education(new Education("MIT", "1/2005", "1/2009", "BSc", rid));
		db.add_skills("Java");
		db.add_achievement(new Achievements("Award", "2012", "Best dev", rid));
		db.add_reference(new References("Bob", "bob@example.com", "Acme", "CTO", "Boss", "555-1234", rid));

		// GetJson reads the sections from the handler and gives one JSON text per section. The
		// field names checked below (contact_number, pin_number, school_name, course_name,
		// date_of_award, coworker_email) are the keys the backend receives.
		GetJson json = new GetJson(db);
		JSONObject p = new JSONObject(json.getJ_geninfo());
		assertEquals("Ann|Lee|555|411001|" + rid, p.getString("first_name") + "|" + p.getString("last_name") + "|"
				+ p.getString("contact_number") + "|" + p.getString("pin_number") + "|" + p.getInt("resume"));
		// Objectives, like every list section, come back as an array of objects, not as a single
		// object like the general info.
		assertEquals("Build things", new JSONArray(json.getJ_obj()).getJSONObject(0).getString("objective"));
		assertEquals("Ten years of Java", new JSONArray(json.getJ_sum()).getJSONObject(0).getString("professional_summary"));
		JSONObject e = new JSONArray(json.getJ_exp()).getJSONObject(0);
		assertEquals("Acme|Dev|Built tools|" + rid, e.getString("company_name") + "|" + e.getString("designation") + "|"
				+ e.getString("job_description") + "|" + e.getInt("resume"));
		JSONObject ed = new JSONArray(json.getJ_edu()).getJSONObject(0);
		// The education record's school and degree are sent as school_name and course_name.
		assertEquals("MIT|BSc", ed.getString("school_name") + "|" + ed.getString("course_name"));
		assertEquals("Java", new JSONArray(json.getJ_skill()).getJSONObject(0).getString("skill"));
		JSONObject a = new JSONArray(json.getJ_ach()).getJSONObject(0);
		assertEquals("Award|2012|Best dev", a.getString("award_name") + "|" + a.getString("date_of_award") + "|"
				+ a.getString("description"));
		JSONObject r = new JSONArray(json.getJ_ref()).getJSONObject(0);
		assertEquals("Bob|bob@example.com|Acme|CTO|Boss|" + rid, r.getString("coworker_name") + "|"
				+ r.getString("coworker_email") + "|" + r.getString("company_name") + "|"
				+ r.getString("coworker_designation") + "|" + r.getString("description") + "|" + r.getInt("resume"));
	}
}
