package com.abc.resfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.Authentication.ForgotPassword;
import com.db.Db_Handler;
import com.db.Experience;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The account jobs as a user runs them, from the launcher on a fresh install, against the
 * replacement backend.
 */
public class AccountJobsTest extends AppTestBase {

	MainActivity launcher;

	/** The launcher on a fresh install hands on to the sign-in screen, which is then shown. */
	Getting_Started gettingStarted() throws Exception {
		launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
		return (Getting_Started) open(shadowOf(launcher).getNextStartedActivity(), Getting_Started.class);
	}

	Activity open(Intent intent, Class<? extends Activity> type) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return a;
	}

	/** Waits for the next activity the screen starts. */
	Intent next(final Activity a) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
		return started[0];
	}

	/** AsyncTasks handed to the executor and not yet run to their end. */
	final AtomicInteger unfinishedTasks = new AtomicInteger();

	/**
	 * Each task still runs on AsyncTask's serial executor, as in the app, but is counted from
	 * execute() to its end, so a task that is queued or not yet begun counts as well.
	 */
	@Before
	public void countTasks() {
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			unfinishedTasks.incrementAndGet();
			AsyncTask.SERIAL_EXECUTOR.execute(() -> {
				try {
					task.run();
				} finally {
					unfinishedTasks.decrementAndGet();
				}
			});
		});
	}

	/**
	 * Waits until every task has ended and the main looper has nothing left to do. A task posts its
	 * onPostExecute before it ends, and a task started there is counted at once, so a chain of
	 * tasks (such as the profession chain) is waited for to its last step.
	 */
	void settle() throws Exception {
		waitFor(() -> unfinishedTasks.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
	}

	void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	String toastAfter(Activity a, int button) throws Exception {
		ShadowToast.reset();
		click(a, button);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	String text(int id) {
		return app.getString(id);
	}

	/** Logs in through the sign-in screen; returns the ProfessionScreen it opens. */
	ProfessionScreen logIn(String email, String password) throws Exception {
		Getting_Started gs = gettingStarted();
		type(gs, R.id.login_email_text, email);
		type(gs, R.id.login_password_text, password);
		click(gs, R.id.login_button);
		return (ProfessionScreen) open(next(gs), ProfessionScreen.class);
	}

	/** Signs in with the device's Google account; returns the ProfessionScreen it opens. */
	ProfessionScreen googleSignIn(String email) throws Exception {
		shadowOf(AccountManager.get(app)).addAccount(new Account(email, "com.google"));
		Getting_Started gs = gettingStarted();
		click(gs, R.id.getting_started_google);
		Intent intent = next(gs);
		assertEquals("google", intent.getStringExtra("loginType"));
		return (ProfessionScreen) open(intent, ProfessionScreen.class);
	}

	/** Part-time work as a Carpenter, chosen on the profession screen. */
	void chooseProfession(ProfessionScreen ps) {
		click(ps, R.id.job_part);
		click(ps, R.id.job_type_chosen);
		type(ps, R.id.professionTextView, "Carpenter");
		click(ps, R.id.proceedButton);
	}

	int countMainStarts(Activity a) {
		int n = 0;
		for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity())
			if (i.getComponent().getClassName().equals(MainActivity.class.getName()))
				n++;
		return n;
	}

	@Test
	public void signUpAndRegisteredEmailRefused() throws Exception {
		signedUpUserOnBackend("bob@example.com");
		Getting_Started gs = gettingStarted();
		click(gs, R.id.getting_started_signup);
		type(gs, R.id.signup_email_text, "bob@example.com");
		type(gs, R.id.signup_username_text, "ann");
		type(gs, R.id.signup_password_text, "secret1");
		assertEquals(text(R.string.auth_user_email_exists), toastAfter(gs, R.id.signup_button));

		type(gs, R.id.signup_email_text, "ann@example.com");
		click(gs, R.id.signup_button);
		assertEquals(ProfessionScreen.class.getName(), next(gs).getComponent().getClassName());
		assertTrue(gs.isFinishing());
		String reply = http("POST", "login/", null, "email=ann%40example.com&raw_password=secret1");
		assertEquals("ann", new JSONArray(reply).getJSONObject(0).getJSONObject("user").getString("username"));
	}

	@Test
	public void logInWithWrongPasswordAndEmptyFieldCaught() throws Exception {
		String token = signedUpUserOnBackend("cai@example.com");
		Getting_Started gs = gettingStarted();
		type(gs, R.id.login_email_text, "cai@example.com");
		assertEquals(text(R.string.auth_invalid_password), toastAfter(gs, R.id.login_button));
		type(gs, R.id.login_password_text, "wrong");
		assertEquals(text(R.string.auth_user_invalid), toastAfter(gs, R.id.login_button));

		type(gs, R.id.login_password_text, "secret1");
		click(gs, R.id.login_button);
		assertEquals(ProfessionScreen.class.getName(), next(gs).getComponent().getClassName());
		assertEquals(token, prefs().getString("TOKEN", null));
		assertEquals("email", prefs().getString("LOGIN_TYPE", null));
	}

	@Test
	public void resetForgottenPasswordAndUnknownEmailRefused() throws Exception {
		signedUpUserOnBackend("dee@example.com");
		Getting_Started gs = gettingStarted();
		click(gs, R.id.forgot_password);
		Activity fp = open(shadowOf(gs).getNextStartedActivity(), ForgotPassword.class);
		type(fp, R.id.text_forgot_password, "nobody@example.com");
		assertEquals(text(R.string.auth_user_user_does_not_exists), toastAfter(fp, R.id.btn_reset_password));
		type(fp, R.id.text_forgot_password, "dee@example.com");
		assertEquals(text(R.string.auth_reset_password_message), toastAfter(fp, R.id.btn_reset_password));
		assertEquals("", ((EditText) fp.findViewById(R.id.text_forgot_password)).getText().toString());
	}

	@Test
	public void signInWithGoogle() throws Exception {
		signedUpUserOnBackend("eve@example.com");
		googleSignIn("gina@gmail.com");
		// The backend's second resume is the Google user's own.
		assertEquals(2, prefs().getInt("RESUME_ID", -1));
		assertTrue(prefs().getBoolean("GOOGLE_AUTH", false));
		JSONObject profile = new JSONObject(http("GET", "update_profile", prefs().getString("TOKEN", ""), null));
		assertEquals("gina@gmail.com", profile.getString("email"));
	}

	@Test
	public void returningGoogleUserWithUsernameGoesHome() throws Exception {
		String gToken = new JSONObject(http("GET", "google/token?email=jo%40gmail.com", null, null)).getString("token");
		String auth = http("POST", "google/auth/", null, "email=jo%40gmail.com&token=" + gToken);
		http("POST", "update_profile/", new JSONArray(auth).getJSONObject(0).getJSONObject("user").getString("token"), "username=jo");
		ProfessionScreen ps = googleSignIn("jo@gmail.com");
		chooseProfession(ps);
		MainActivity main = (MainActivity) open(next(ps), MainActivity.class);
		settle();
		countMainStarts(ps);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(main.isFinishing());
	}

	@Test
	public void logInRestoresTheBackendsResume() throws Exception {
		String token = signedUpUserOnBackend("fay@example.com");
		String edit = "resume/edit/1/";
		http("POST", edit, token, "personal_info=" + enc("{\"first_name\":\"Fay\",\"last_name\":\"Lin\",\"email\":\"fay@example.com\",\"city\":\"Pune\",\"resume\":1}"));
		http("POST", edit, token, "objectives=" + enc("[{\"objective\":\"Build bridges\",\"resume\":1}]"));
		http("POST", edit, token, "experience=" + enc("[{\"id\":1,\"resume\":1,\"company_name\":\"Acme\",\"from_date\":\"1/1/2020\","
				+ "\"to_date\":\"1/1/2022\",\"job_description\":\"Site work\",\"designation\":\"Engineer\"}]"));
		http("POST", edit, token, "skills=" + enc("[{\"id\":1,\"resume\":1,\"skill\":\"Surveying\"}]"));

		logIn("fay@example.com", "secret1");
		Db_Handler db = new Db_Handler(launcher);
		db.resume_id = prefs().getInt("RESUME_ID", 0);
		assertEquals(1, db.resume_id);
		assertEquals("Fay", db.get_generalInfo().getFirstName());
		assertEquals("Pune", db.get_generalInfo().getCity());
		assertEquals("Build bridges", db.get_objective().getDescription());
		assertEquals("Acme", db.get_exprience()[0].getCompany_name());
		assertEquals("Engineer", db.get_exprience()[0].getDesignation());
		assertEquals("Surveying", db.get_skills()[0].getSkill_name());
	}

	/** Logs in through a fresh sign-in screen against a server that replies 200 with this resume. */
	void logInRestoring(String reply) throws Exception {
		GlobalTasks.SERVER_URL = rawServer(200, reply);
		Getting_Started gs = Robolectric.buildActivity(Getting_Started.class).setup().get();
		type(gs, R.id.login_email_text, "fay@example.com");
		type(gs, R.id.login_password_text, "secret1");
		click(gs, R.id.login_button);
		open(next(gs), ProfessionScreen.class);
	}

	/** A restored resume may lack the objectives or any list, and may come as one object with a photo. */
	@Test
	public void logInRestoresAResumeMissingSomeSections() throws Exception {
		gettingStarted();
		logInRestoring("[{\"user\":{\"token\":\"t1\"},\"resume\":\"3\"},"
				+ "{\"experiences\":[{\"company_name\":\"Acme\",\"designation\":\"Engineer\"}]}]");
		assertEquals("t1", prefs().getString("TOKEN", null));
		Db_Handler db = new Db_Handler(app);
		db.resume_id = 3;
		assertEquals("Acme Engineer", db.get_exprience()[0].getCompany_name() + " " + db.get_exprience()[0].getDesignation());

		logInRestoring("{\"user\":{\"token\":\"t2\"},\"resume\":\"4\",\"image\":{\"image\":\"" + rawServer(200, "no image")
				+ "\"},\"experiences\":[{\"company_name\":\"Bolt\",\"designation\":\"Welder\"}]}");
		assertEquals(4, prefs().getInt("RESUME_ID", 0));
		db.resume_id = 4;
		Experience last = db.get_exprience()[db.get_exprience().length - 1];
		assertEquals("Bolt Welder", last.getCompany_name() + " " + last.getDesignation());
	}

	@Test
	public void chooseJobTypeAndProfession() throws Exception {
		String token = signedUpUserOnBackend("gus@example.com");
		ProfessionScreen ps = logIn("gus@example.com", "secret1");
		chooseProfession(ps);
		assertTrue(ps.isFinishing());
		settle();
		JSONObject meta = new JSONObject(http("GET", "resume/meta/1/", token, null));
		assertEquals("Carpenter", meta.getString("profession"));
		assertEquals("P", meta.getString("employment_type"));
		assertEquals(1, countMainStarts(ps));
	}

	/** A new Google user chooses the profession; the card turns over to ask for a username. */
	ProfessionScreen usernameCard(String email) throws Exception {
		ProfessionScreen ps = googleSignIn(email);
		chooseProfession(ps);
		waitFor(() -> ps.findViewById(R.id.username_details).getVisibility() == View.VISIBLE
				|| shadowOf(ps).peekNextStartedActivity() != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		settle();
		assertNull(shadowOf(ps).peekNextStartedActivity());
		assertEquals(View.GONE, ps.findViewById(R.id.profession_details).getVisibility());
		return ps;
	}

	@Test
	public void chooseUsernameOnTheGoogleCard() throws Exception {
		ProfessionScreen ps = usernameCard("hal@gmail.com");
		type(ps, R.id.usernameEditText, "hal_k");
		click(ps, R.id.doneButton);
		waitFor(() -> ps.isFinishing());
		assertEquals(1, countMainStarts(ps));
		assertEquals("hal_k", new JSONObject(http("GET", "update_profile", prefs().getString("TOKEN", ""), null)).getString("username"));
	}

	@Test
	public void takenUsernameRefusedAndAskedAgain() throws Exception {
		signedUpUserOnBackend("kim@example.com");
		ProfessionScreen ps = usernameCard("lee@gmail.com");
		type(ps, R.id.usernameEditText, "kim");
		assertEquals(text(R.string.auth_user_username_exists), toastAfter(ps, R.id.doneButton));
		assertFalse(ps.isFinishing());
		// Closed here, the app asks for the username again on its next start.
		MainActivity main = startMain();
		assertEquals(ProfessionScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loggedInUserStartsPastGettingStarted() throws Exception {
		signedUpUserOnBackend("ida@example.com");
		ProfessionScreen ps = logIn("ida@example.com", "secret1");
		chooseProfession(ps);
		settle();
		countMainStarts(ps);
		GlobalTasks.AUTHORIZATION_TOKEN_VALUE = "Token ";
		MainActivity main = startMain();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(main.isFinishing());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("MyListFragment").isVisible());
		assertEquals("Token " + prefs().getString("TOKEN", ""), GlobalTasks.AUTHORIZATION_TOKEN_VALUE);
		assertEquals(1, main.RESUME_ID);
	}

	/**
	 * A 400 reply that is no JSON, has no error or no code, or is empty: the reset screen shows the
	 * general error, and the login, sign-up and username screens stay open, as for an unhandled code.
	 */
	@Test
	public void unreadableErrorRepliesLeaveTheScreensOpen() throws Exception {
		ProfessionScreen ps = usernameCard("max@gmail.com");
		Getting_Started gs = Robolectric.buildActivity(Getting_Started.class).setup().get();
		click(gs, R.id.forgot_password);
		Activity fp = open(shadowOf(gs).getNextStartedActivity(), ForgotPassword.class);
		type(fp, R.id.text_forgot_password, "max@gmail.com");
		type(gs, R.id.login_email_text, "max@gmail.com");
		type(gs, R.id.login_password_text, "secret1");
		Getting_Started su = Robolectric.buildActivity(Getting_Started.class).setup().get();
		click(su, R.id.getting_started_signup);
		type(su, R.id.signup_email_text, "max@gmail.com");
		type(su, R.id.signup_username_text, "max");
		type(su, R.id.signup_password_text, "secret1");
		type(ps, R.id.usernameEditText, "max_k");
		for (String body : new String[]{"<html>Bad Request</html>", "{}", "{\"error\":{\"message\":\"bad\"}}", ""}) {
			GlobalTasks.SERVER_URL = rawServer(400, body);
			assertEquals(body, text(R.string.server_some_error_occurred) + " 400", toastAfter(fp, R.id.btn_reset_password));
			click(gs, R.id.login_button);
			click(su, R.id.signup_button);
			click(ps, R.id.doneButton);
			settle();
			assertNull(shadowOf(gs).getNextStartedActivity());
			assertNull(shadowOf(su).getNextStartedActivity());
			assertFalse(ps.isFinishing());
			assertEquals(View.GONE, ps.findViewById(R.id.loading_progress_1).getVisibility());
		}
	}

	/** A user signed up on the backend only (password secret1); returns the token. */
	String signedUpUserOnBackend(String email) throws Exception {
		String reply = http("POST", "signup/", null, "email=" + enc(email) + "&username=" + enc(email.split("@")[0])
				+ "&raw_password=secret1");
		return new JSONArray(reply).getJSONObject(0).getJSONObject("user").getString("token");
	}
}
