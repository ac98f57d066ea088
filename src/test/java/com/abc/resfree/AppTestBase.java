package com.abc.resfree;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import backend.BackendServer;

import com.sun.net.httpserver.HttpServer;

/**
 * Runs each test against a fresh replacement backend on this machine, with GlobalTasks pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected BackendServer server;
	protected Context app;

	@Before
	public void startBackend() throws Exception {
		server = BackendServer.start(0);
		GlobalTasks.SERVER_URL = server.url();
		GlobalTasks.VERSION_URL = server.url() + "android-version/app_version.json";
		GlobalTasks.AUTHORIZATION_TOKEN_VALUE = "Token ";
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopBackend() {
		server.stop();
		for (HttpServer s : rawServers)
			s.stop(0);
	}

	private final List<HttpServer> rawServers = new ArrayList<HttpServer>();

	/** A server on this machine that answers every call with this status and body (the error paths); returns its URL. */
	protected String rawServer(final int status, final String body) throws Exception {
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", ex -> {
			byte[] b = body.getBytes("UTF-8");
			ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		s.start();
		rawServers.add(s);
		return "http://127.0.0.1:" + s.getAddress().getPort() + "/";
	}

	protected SharedPreferences prefs() {
		return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
	}

	/** Runs what is queued on the main looper. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (background tasks post their results there). */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(20);
		}
	}

	/** A call to the backend as the app makes it; returns the first line of the reply. */
	protected String http(String method, String path, String token, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
		c.setRequestMethod(method);
		if (token != null)
			c.setRequestProperty("Authorization", "Token " + token);
		if (form != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = c.getOutputStream();
			out.write(form.getBytes("ISO-8859-1"));
			out.close();
		}
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		Scanner s = new Scanner(in, "UTF-8").useDelimiter("\n");
		return s.hasNext() ? s.next() : "";
	}

	protected static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	/**
	 * A user that signed up on the backend and has gone through the login screens: the preferences
	 * that the login and profession screens write are set, as after a real login.
	 */
	protected String signedUpUser(String email) throws Exception {
		String reply = http("POST", "signup/", null, "email=" + enc(email) + "&username=" + enc(email.split("@")[0])
				+ "&raw_password=secret1");
		org.json.JSONObject auth = new org.json.JSONArray(reply).getJSONObject(0);
		String token = auth.getJSONObject("user").getString("token");
		prefs().edit().putBoolean("GOOGLE_AUTH", true).putBoolean("PROFESSION_SET", true)
				.putBoolean("USERNAME_SET", true).putString("TOKEN", token)
				.putInt("RESUME_ID", auth.getInt("resume")).putString("LOGIN_TYPE", "email").commit();
		return token;
	}

	/** The started MainActivity's controller, to pause and resume it around the detail screens it starts. */
	protected ActivityController<MainActivity> mainController;

	/** The screen that llFragmentContainer shows. */
	protected android.support.v4.app.Fragment screen(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.llFragmentContainer);
	}

	/** The home list's footer (promo, review and job cards), the view the list shows at its end. */
	protected android.view.View homeFooter(MainActivity main) {
		android.widget.ListView list = ((MyListFragment) main.getSupportFragmentManager().findFragmentByTag("MyListFragment")).getListView();
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	protected MainActivity startMain() throws Exception {
		mainController = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mainController.get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Taps the home list's card at pos (its row runs MyListFragment.manage_list_clicks) and returns the editor it opens. */
	protected android.support.v4.app.Fragment openCard(MainActivity main, int pos) {
		android.widget.ListView list = ((MyListFragment) main.getSupportFragmentManager()
				.findFragmentByTag("MyListFragment")).getListView();
		list.getAdapter().getView(pos + list.getHeaderViewsCount(), null, list).findViewById(R.id.list_row).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.llFragmentContainer);
	}
}
