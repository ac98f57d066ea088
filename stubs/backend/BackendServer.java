/*
 * Stand-in for the app's backend (GlobalTasks.SERVER_URL), which can't be had.
 * A small HTTP server on 127.0.0.1 that keeps users, tokens, resumes, reviews and invites in memory
 * and answers every call the app makes (login/, signup/, google/auth/, reset_password/, update_profile,
 * update_meta, resume/edit/<id>/, resume/meta/<id>/, basicsearch/, invite/, review/...).
 * It also serves the stand-ins of outside services that can't be had either: Google's token service
 * (google/token), the app version file (android-version/app_version.json) and LinkedIn's OAuth and
 * profile API (linkedin/...).
 * Replies are one-line UTF-8 JSON, since the app reads only the first line of each body.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

	/** A reviewer can be reminded once in this time. */
	static final long REMIND_INTERVAL_MS = 24L * 60 * 60 * 1000;

	static final String[] PERSONAL_KEYS = {"first_name", "last_name", "email", "address", "city", "state", "country",
			"contact_number", "pin_number", "dob"};
	/** Accepted input names for each personal_info key (the app posts com.db.GeneralInfo's field names). */
	static final String[][] PERSONAL_ALIASES = {{"first_name", "firstName", "firstname"}, {"last_name", "lastName", "lastname"},
			{"email"}, {"address"}, {"city"}, {"state"}, {"country"},
			{"contact_number", "contact_no", "contactNo"}, {"pin_number", "pincode", "pinCode"}, {"dob"}};

	/** Form field of resume/edit -> key in the resume document, then each item key with its accepted input names. */
	static final Map<String, String> SECTION_KEY = new HashMap<String, String>();
	static final Map<String, String[][]> SECTION_ITEMS = new HashMap<String, String[][]>();
	static {
		section("summary", "professionalsummaries", new String[][]{{"professional_summary", "description"}});
		section("experience", "experiences", new String[][]{{"company_name"}, {"from_date"}, {"to_date"}, {"designation"},
				{"job_description", "description"}});
		section("education", "educations", new String[][]{{"school_name"}, {"from_date"}, {"to_date"},
				{"course_name", "degree_name"}});
		section("skills", "skills", new String[][]{{"skill", "skill_name"}});
		section("achievements", "achievements", new String[][]{{"award_name"}, {"date_of_award", "date"}, {"description"}});
		section("references", "references", new String[][]{{"coworker_name", "name"}, {"company_name", "company"},
				{"coworker_designation", "designation"}, {"coworker_email", "email"}, {"description"}});
	}

	static void section(String field, String key, String[][] items) {
		SECTION_KEY.put(field, key);
		SECTION_ITEMS.put(field, items);
	}

	static class User {
		String email, username, password, token;
		boolean google;
		Resume resume;
	}

	static class Resume {
		int id;
		User owner;
		Map<String, String> personal = new LinkedHashMap<String, String>();
		String objective = "";
		Map<String, JsonArray> sections = new HashMap<String, JsonArray>();
		String profession = "", employmentType = "F";
		boolean privateProfile;
	}

	static class Review {
		int pk;
		Resume resume;
		String name, email, feedback = "";
		boolean done;
		long created, lastReminded;
	}

	static class Invite {
		User inviter;
		String name, email;
	}

	/** A LinkedIn request token, and the verifier once the user allowed access. */
	static class RequestToken {
		String secret, callback, verifier;
	}

	final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	final SecureRandom random = new SecureRandom();
	final Map<String, User> usersByEmail = new HashMap<String, User>();
	final Map<String, User> usersByToken = new HashMap<String, User>();
	final List<Resume> resumes = new ArrayList<Resume>();
	final List<Review> reviews = new ArrayList<Review>();
	final List<Invite> invites = new ArrayList<Invite>();
	final Map<String, String> googleTokens = new HashMap<String, String>();
	final Map<String, RequestToken> linkedinRequests = new HashMap<String, RequestToken>();
	final Map<String, String> linkedinAccess = new HashMap<String, String>();
	String linkedinProfile = "{}";
	String versionFile = "{\"versions\":{\"0\":{\"code\":1,\"name\":\"1.0\",\"new\":\"First release\"},"
			+ "\"1\":{\"code\":1,\"name\":\"1.0\",\"new\":\"First release\"}}}";
	int nextResumeId = 1, nextReviewPk = 1;

	HttpServer server;
	ExecutorService executor;

	public static BackendServer start(int port) throws IOException {
		final BackendServer b = new BackendServer();
		b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		b.executor = Executors.newCachedThreadPool();
		b.server.setExecutor(b.executor);
		b.server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				b.serve(ex);
			}
		});
		b.server.start();
		return b;
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8000);
		System.out.println(b.url());
	}

	/** One reply: status, content type and body. */
	static class Reply {
		int status;
		String type, body, location;

		Reply(int status, String type, String body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	Reply json(int status, Object body) {
		return new Reply(status, "application/json; charset=utf-8",
				body instanceof String ? (String) body : gson.toJson(body));
	}

	Reply error(int status, String code, String message) {
		JsonObject e = new JsonObject();
		e.addProperty("code", code);
		e.addProperty("message", message);
		JsonObject o = new JsonObject();
		o.add("error", e);
		return json(status, o);
	}

	void serve(HttpExchange ex) throws IOException {
		Reply r;
		try {
			r = route(ex);
		} catch (Exception e) {
			e.printStackTrace();
			r = error(500, "server_error", String.valueOf(e));
		}
		if (r.location != null)
			ex.getResponseHeaders().set("Location", r.location);
		byte[] bytes = r.body.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", r.type);
		ex.sendResponseHeaders(r.status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	Reply route(HttpExchange ex) throws IOException {
		String method = ex.getRequestMethod();
		String path = ex.getRequestURI().getRawPath();
		// Each path is served with or without its trailing slash, as the app writes it; no redirects.
		while (path.startsWith("/"))
			path = path.substring(1);
		if (path.endsWith("/"))
			path = path.substring(0, path.length() - 1);
		Map<String, String> query = decode(ex.getRequestURI().getRawQuery(), "UTF-8");
		boolean get = method.equals("GET"), post = method.equals("POST");
		String[] parts = path.split("/");
		// The body is read before the state is locked.
		byte[] body = read(ex);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		// The app's form bodies and JSON bodies are ISO-8859-1 unless their Content-Type names a charset (the
		// resume section syncs send UTF-8); query strings are UTF-8.
		Map<String, String> form = new HashMap<String, String>();
		if (type == null || !type.toLowerCase().contains("json")) {
			int at = type == null ? -1 : type.toLowerCase().indexOf("charset=");
			try {
				form = decode(new String(body, "ISO-8859-1"), at < 0 ? "ISO-8859-1" : type.substring(at + 8).split(";")[0].trim());
			} catch (IllegalArgumentException e) {
				return error(400, "invalid_params", "The form body is not URL-encoded.");
			}
		}

		synchronized (this) {
			// Calls that carry no Authorization header
			if (post && path.equals("login"))
				return login(form);
			if (post && path.equals("signup"))
				return signup(form);
			if (post && path.equals("google/auth"))
				return googleAuth(form);
			if (get && path.equals("google/token"))
				return googleToken(query);
			if (get && path.equals("reset_password"))
				return resetPassword(query);
			if (path.equals("android-version/app_version.json"))
				return get ? json(200, versionFile) : post ? publishVersion(text(body, type, "UTF-8")) : notFound();
			if (path.startsWith("linkedin/"))
				return linkedin(path, get, post, query, form, text(body, type, "UTF-8"));

			User user = usersByToken.get(token(ex));
			if (user == null)
				return error(401, "not_authenticated", "Authentication credentials were not provided or are invalid.");
			if (path.equals("update_profile"))
				return get ? profile(user) : post ? updateUsername(user, form) : notFound();
			if (get && path.equals("update_meta"))
				return updateMeta(user, query);
			if (post && parts.length == 3 && parts[0].equals("resume") && parts[1].equals("edit"))
				return editResume(user, parts[2], form);
			if (get && parts.length == 3 && parts[0].equals("resume") && parts[1].equals("meta"))
				return meta(user, parts[2]);
			if (get && path.equals("basicsearch"))
				return search(query);
			if (path.equals("invite"))
				return get ? invitesOf(user) : post ? invite(user, text(body, type, "ISO-8859-1")) : notFound();
			if (post && path.equals("review"))
				return askReviews(user, text(body, type, "ISO-8859-1"));
			if (get && path.equals("review"))
				return reviewStatus(user, query.get("resume_id"));
			if (get && path.equals("review/pending"))
				return pendingReviews(user);
			if (get && parts.length == 3 && parts[0].equals("review") && parts[1].equals("remind"))
				return remind(user, parts[2]);
			if (post && parts.length == 2 && parts[0].equals("review"))
				return feedback(user, parts[1], form);
		}
		return notFound();
	}

	Reply notFound() {
		return error(404, "not_found", "No such resource.");
	}

	// ---- accounts ----

	Reply login(Map<String, String> f) {
		User u = usersByEmail.get(lower(f.get("email")));
		if (u == null)
			return error(400, "user_does_not_exist", "No user with this e-mail.");
		if (u.password == null || !u.password.equals(f.get("raw_password")))
			return error(401, "invalid_credentials", "Wrong e-mail or password.");
		return json(200, authJson(u));
	}

	Reply signup(Map<String, String> f) {
		String email = lower(f.get("email")), username = f.get("username"), password = f.get("raw_password");
		if (email.length() == 0 || username == null || username.length() == 0 || password == null || password.length() == 0)
			return error(400, "invalid_params", "email, username and raw_password are required.");
		if (usersByEmail.containsKey(email))
			return error(400, "user_email_exists", "This e-mail is already registered.");
		if (userByName(username) != null)
			return error(400, "user_username_exists", "This username is taken.");
		User u = newUser(email, username);
		u.password = password;
		return json(201, authJson(u));
	}

	Reply googleToken(Map<String, String> q) {
		String email = lower(q.get("email"));
		if (email.length() == 0)
			return error(400, "invalid_params", "email is required.");
		// Any e-mail in the query gets a token here, with no sign-in and no client check. Google's
		// real token service issues tokens only after the user has authenticated with Google.
		String t = randomKey();
		googleTokens.put(t, email);
		JsonObject o = new JsonObject();
		o.addProperty("token", t);
		return json(200, o);
	}

	Reply googleAuth(Map<String, String> f) {
		String email = lower(f.get("email")), t = f.get("token");
		if (email.length() == 0 || t == null || t.length() == 0)
			return error(400, "invalid_params", "email and token are required.");
		if (!email.equals(googleTokens.get(t)))
			return error(401, "invalid_token", "The Google token is not valid for this e-mail.");
		User u = usersByEmail.get(email);
		int status = 200;
		if (u == null) {
			// A new Google user's username is the e-mail, so the app asks for a username.
			u = newUser(email, email);
			status = 201;
		}
		u.google = true;
		return json(status, authJson(u));
	}

	Reply resetPassword(Map<String, String> q) {
		User u = usersByEmail.get(lower(q.get("email")));
		if (u == null)
			return error(400, "invalid_params", "No user with this e-mail.");
		mail(u.email, "Reset your password", "Somebody asked to reset the password of " + u.username + ".");
		return json(200, new JsonObject());
	}

	Reply profile(User u) {
		JsonObject o = new JsonObject();
		o.addProperty("username", u.username);
		o.addProperty("email", u.email);
		return json(200, o);
	}

	Reply updateUsername(User u, Map<String, String> f) {
		String name = f.get("username");
		if (name == null || name.length() == 0)
			return error(400, "invalid_params", "username is required.");
		User other = userByName(name);
		if (other != null && other != u)
			return error(400, "user_username_exists", "This username is taken.");
		u.username = name;
		JsonObject o = new JsonObject();
		o.addProperty("username", u.username);
		return json(200, o);
	}

	User newUser(String email, String username) {
		User u = new User();
		u.email = email;
		u.username = username;
		u.token = randomKey();
		Resume r = new Resume();
		r.id = nextResumeId++;
		r.owner = u;
		for (String k : PERSONAL_KEYS)
			r.personal.put(k, "");
		r.personal.put("email", email);
		for (String key : SECTION_KEY.values())
			r.sections.put(key, new JsonArray());
		resumes.add(r);
		u.resume = r;
		usersByEmail.put(email, u);
		usersByToken.put(u.token, u);
		return u;
	}

	User userByName(String name) {
		for (User u : usersByEmail.values())
			if (u.username.equalsIgnoreCase(name))
				return u;
		return null;
	}

	/** The reply of login/, signup/ and google/auth/: the user's resume document with the user, in a one-element array. */
	JsonArray authJson(User u) {
		JsonObject doc = document(u.resume);
		JsonObject user = new JsonObject();
		user.addProperty("token", u.token);
		user.addProperty("username", u.username);
		user.addProperty("email", u.email);
		doc.add("user", user);
		JsonArray a = new JsonArray();
		a.add(doc);
		return a;
	}

	// ---- resumes ----

	JsonObject document(Resume r) {
		JsonObject doc = new JsonObject();
		doc.addProperty("resume", r.id);
		JsonObject p = new JsonObject();
		for (String k : PERSONAL_KEYS)
			p.addProperty(k, r.personal.get(k));
		p.addProperty("firstName", r.personal.get("first_name"));
		p.addProperty("lastName", r.personal.get("last_name"));
		p.addProperty("resume", r.id);
		doc.add("personal_info", p);
		JsonArray obj = new JsonArray();
		JsonObject o = new JsonObject();
		o.addProperty("objective", r.objective);
		obj.add(o);
		doc.add("objectives", obj);
		for (Map.Entry<String, JsonArray> s : r.sections.entrySet())
			doc.add(s.getKey(), s.getValue().deepCopy());
		return doc;
	}

	/** The caller's resume for an id in a path or query; any other id is not found. */
	Resume ownResume(User u, String id) {
		if (id != null && id.equals(String.valueOf(u.resume.id)))
			return u.resume;
		return null;
	}

	Reply updateMeta(User u, Map<String, String> q) {
		if (q.containsKey("profession"))
			u.resume.profession = q.get("profession");
		if (q.containsKey("employment_type"))
			u.resume.employmentType = q.get("employment_type");
		return json(200, new JsonObject());
	}

	Reply editResume(User u, String id, Map<String, String> f) {
		Resume r = ownResume(u, id);
		if (r == null)
			return notFound();
		if (f.isEmpty())
			return error(400, "invalid_params", "No section given.");
		for (Map.Entry<String, String> field : f.entrySet()) {
			JsonElement v;
			try {
				v = JsonParser.parseString(field.getValue());
			} catch (RuntimeException e) {
				return error(400, "invalid_params", field.getKey() + " is not JSON.");
			}
			String name = field.getKey();
			if (name.equals("personal_info") && v.isJsonObject()) {
				JsonObject in = v.getAsJsonObject();
				for (int i = 0; i < PERSONAL_KEYS.length; i++)
					r.personal.put(PERSONAL_KEYS[i], pick(in, PERSONAL_ALIASES[i]));
			} else if (name.equals("objectives")) {
				JsonArray in = v.isJsonArray() ? v.getAsJsonArray() : single(v);
				if (in.size() > 0 && in.get(in.size() - 1).isJsonObject())
					r.objective = pick(in.get(in.size() - 1).getAsJsonObject(), new String[]{"objective", "description"});
			} else if (SECTION_KEY.containsKey(name) && v.isJsonArray()) {
				// The app posts the whole current list, so the section is replaced.
				JsonArray out = new JsonArray();
				String[][] items = SECTION_ITEMS.get(name);
				for (JsonElement e : v.getAsJsonArray()) {
					if (!e.isJsonObject())
						continue;
					JsonObject item = new JsonObject();
					for (String[] aliases : items)
						item.addProperty(aliases[0], pick(e.getAsJsonObject(), aliases));
					out.add(item);
				}
				r.sections.put(SECTION_KEY.get(name), out);
			} else if (name.equals("meta") && v.isJsonObject()) {
				JsonObject m = v.getAsJsonObject();
				if (m.has("employment_type"))
					r.employmentType = pick(m, new String[]{"employment_type"});
				if (m.has("profession"))
					r.profession = pick(m, new String[]{"profession"});
				if (m.has("private_profile"))
					r.privateProfile = pick(m, new String[]{"private_profile"}).equalsIgnoreCase("true");
			} else {
				return error(400, "invalid_params", "Unknown section " + name + ".");
			}
		}
		return json(200, new JsonObject());
	}

	Reply meta(User u, String id) {
		Resume r = ownResume(u, id);
		if (r == null)
			return notFound();
		JsonObject o = new JsonObject();
		o.addProperty("private_profile", r.privateProfile);
		o.addProperty("employment_type", r.employmentType);
		o.addProperty("profession", r.profession);
		return json(200, o);
	}

	/** Public resumes whose profession and city contain the given texts, ignoring case; "" and "null" match all. */
	Reply search(Map<String, String> q) {
		String profession = any(q.get("profession")), city = any(q.get("city"));
		JsonArray a = new JsonArray();
		for (Resume r : resumes) {
			if (r.privateProfile)
				continue;
			if (r.profession.toLowerCase().contains(profession) && r.personal.get("city").toLowerCase().contains(city))
				a.add(document(r));
		}
		return json(200, a);
	}

	static String any(String s) {
		s = s == null ? "" : s.trim().toLowerCase();
		return s.equals("null") ? "" : s;
	}

	// ---- invites and reviews ----

	Reply invite(User u, String body) {
		JsonArray in = emails(body);
		if (in == null)
			return error(400, "invalid_params", "A JSON list of e-mails is required.");
		int n = 0;
		for (JsonElement e : in) {
			String email = lower(pick(e.getAsJsonObject(), new String[]{"email", "mEmail"}));
			if (email.length() == 0)
				continue;
			Invite i = new Invite();
			i.inviter = u;
			i.name = pick(e.getAsJsonObject(), new String[]{"name", "mName"});
			i.email = email;
			invites.add(i);
			mail(email, u.username + " invites you", "Build your resume with the app.");
			n++;
		}
		JsonObject o = new JsonObject();
		o.addProperty("invited", n);
		return json(201, o);
	}

	/** invite/ (GET): the invites the caller sent, as [{"name","email"}]. */
	Reply invitesOf(User u) {
		JsonArray a = new JsonArray();
		for (Invite i : invites) {
			if (i.inviter != u)
				continue;
			JsonObject o = new JsonObject();
			o.addProperty("name", i.name);
			o.addProperty("email", i.email);
			a.add(o);
		}
		return json(200, a);
	}

	/** review/: one review of the caller's resume for each address, unless one is still open for it. */
	Reply askReviews(User u, String body) {
		JsonArray in = emails(body);
		if (in == null)
			return error(400, "invalid_params", "A JSON list of e-mails is required.");
		JsonArray out = new JsonArray();
		for (JsonElement e : in) {
			String email = lower(pick(e.getAsJsonObject(), new String[]{"email", "mEmail"}));
			if (email.length() == 0 || openReview(u.resume, email) != null)
				continue;
			Review v = new Review();
			v.pk = nextReviewPk++;
			v.resume = u.resume;
			v.name = pick(e.getAsJsonObject(), new String[]{"name", "mName"});
			v.email = email;
			v.created = System.currentTimeMillis();
			reviews.add(v);
			mail(email, u.username + " asks you to review a resume", "Open the app to review it.");
			out.add(reviewJson(v));
		}
		return json(201, out);
	}

	Review openReview(Resume r, String email) {
		for (Review v : reviews)
			if (v.resume == r && v.email.equals(email) && !v.done)
				return v;
		return null;
	}

	Reply reviewStatus(User u, String resumeId) {
		Resume r = ownResume(u, resumeId);
		if (r == null)
			return notFound();
		JsonArray a = new JsonArray();
		for (Review v : reviews)
			if (v.resume == r)
				a.add(reviewJson(v));
		return json(200, a);
	}

	JsonObject reviewJson(Review v) {
		JsonObject o = new JsonObject();
		o.addProperty("pk", v.pk);
		o.addProperty("name", v.name);
		o.addProperty("email", v.email);
		o.addProperty("done", v.done);
		o.addProperty("feedback", v.feedback);
		return o;
	}

	/** review/pending/: reviews asked of the caller's e-mail and not done yet, each with the resume to review. */
	Reply pendingReviews(User u) {
		JsonArray a = new JsonArray();
		for (Review v : reviews) {
			if (v.done || !v.email.equals(u.email))
				continue;
			User owner = v.resume.owner;
			String name = (v.resume.personal.get("first_name") + " " + v.resume.personal.get("last_name")).trim();
			JsonObject o = new JsonObject();
			o.addProperty("pk", v.pk);
			o.addProperty("name", name.length() > 0 ? name : owner.username);
			o.addProperty("email", owner.email);
			o.add("resume", document(v.resume));
			a.add(o);
		}
		return json(200, a);
	}

	Reply remind(User u, String pk) {
		Review v = review(pk);
		if (v == null || v.resume.owner != u)
			return notFound();
		long now = System.currentTimeMillis();
		if (v.lastReminded != 0 && now - v.lastReminded < REMIND_INTERVAL_MS)
			return error(400, "time_remaining", "A reminder was sent less than a day ago.");
		v.lastReminded = now;
		mail(v.email, "Reminder: " + v.resume.owner.username + " waits for your review", "Open the app to review the resume.");
		return json(200, new JsonObject());
	}

	Reply feedback(User u, String pk, Map<String, String> f) {
		Review v = review(pk);
		if (v == null || !v.email.equals(u.email))
			return notFound();
		String text = f.get("feedback");
		if (text == null || text.length() == 0)
			return error(400, "invalid_params", "feedback is required.");
		v.feedback = text;
		v.done = true;
		mail(v.resume.owner.email, "Your resume was reviewed", text);
		return json(200, new JsonObject());
	}

	Review review(String pk) {
		for (Review v : reviews)
			if (String.valueOf(v.pk).equals(pk))
				return v;
		return null;
	}

	/** A JSON list of com.abc.resfree.Emails objects (a single object counts as a list of one), or null. */
	JsonArray emails(String body) {
		try {
			JsonElement v = JsonParser.parseString(body);
			JsonArray a = v.isJsonArray() ? v.getAsJsonArray() : single(v);
			for (JsonElement e : a)
				if (!e.isJsonObject())
					return null;
			return a;
		} catch (RuntimeException e) {
			return null;
		}
	}

	// ---- stand-ins of outside services ----

	Reply publishVersion(String body) {
		try {
			JsonElement v = JsonParser.parseString(body);
			if (!v.isJsonObject())
				return error(400, "invalid_params", "A JSON object is required.");
			versionFile = gson.toJson(v);
		} catch (RuntimeException e) {
			return error(400, "invalid_params", "A JSON object is required.");
		}
		return json(200, versionFile);
	}

	Reply linkedin(String path, boolean get, boolean post, Map<String, String> q, Map<String, String> form, String json) {
		if (post && path.equals("linkedin/oauth/request_token")) {
			RequestToken rt = new RequestToken();
			rt.secret = randomKey();
			rt.callback = form.get("callback");
			String t = randomKey();
			linkedinRequests.put(t, rt);
			JsonObject o = new JsonObject();
			o.addProperty("token", t);
			o.addProperty("secret", rt.secret);
			o.addProperty("authorization_url", url() + "linkedin/oauth/authorize?oauth_token=" + t);
			return json(200, o);
		}
		if (get && path.equals("linkedin/oauth/authorize")) {
			String t = q.get("oauth_token");
			RequestToken rt = linkedinRequests.get(t);
			if (rt == null)
				return new Reply(401, "text/html; charset=utf-8", "<html><body><p>Unknown request token.</p></body></html>");
			if (!"1".equals(q.get("allow")))
				return new Reply(200, "text/html; charset=utf-8", "<html><body><p>Allow this application to read your profile?</p>"
						+ "<a href=\"" + url() + "linkedin/oauth/authorize?oauth_token=" + t + "&allow=1\">Allow</a></body></html>");
			if (rt.verifier == null)
				rt.verifier = randomKey().substring(0, 8);
			if (rt.callback == null || rt.callback.length() == 0 || rt.callback.equals("oob"))
				return new Reply(200, "text/html; charset=utf-8", "<html><body><p>Verifier: " + rt.verifier + "</p></body></html>");
			Reply r = new Reply(302, "text/html; charset=utf-8", "");
			r.location = rt.callback + (rt.callback.contains("?") ? "&" : "?") + "oauth_token=" + t
					+ "&oauth_verifier=" + rt.verifier;
			return r;
		}
		if (post && path.equals("linkedin/oauth/access_token")) {
			RequestToken rt = linkedinRequests.get(form.get("oauth_token"));
			// Only the request token and its verifier are checked here; there is no OAuth
			// signature, consumer key or expiry. LinkedIn's OAuth 1.0a token exchange requires a
			// request signed with the application's consumer credentials.
			if (rt == null || rt.verifier == null || !rt.verifier.equals(form.get("oauth_verifier")))
				return error(401, "invalid_verifier", "Unknown request token or wrong verifier.");
			linkedinRequests.remove(form.get("oauth_token"));
			String a = randomKey(), s = randomKey();
			linkedinAccess.put(a, s);
			JsonObject o = new JsonObject();
			o.addProperty("token", a);
			o.addProperty("secret", s);
			return json(200, o);
		}
		if (path.equals("linkedin/profile")) {
			if (post) {
				try {
					linkedinProfile = gson.toJson(JsonParser.parseString(json));
				} catch (RuntimeException e) {
					return error(400, "invalid_params", "A JSON body is required.");
				}
				return json(200, linkedinProfile);
			}
			if (get) {
				// Any access token this stub issued is accepted as it stands, with no signature
				// check. All such tokens receive the same stored profile, whereas LinkedIn's
				// profile API returns the profile of the member who granted the token.
				if (!linkedinAccess.containsKey(q.get("oauth_token")))
					return error(401, "invalid_token", "Unknown access token.");
				return json(200, linkedinProfile);
			}
		}
		return notFound();
	}

	// ---- helpers ----

	/** Stands in for sending an e-mail: the server writes it to its output. */
	void mail(String to, String subject, String text) {
		System.out.println("[mail] to " + to + ": " + subject + " | " + text);
	}

	static String token(HttpExchange ex) {
		String h = ex.getRequestHeaders().getFirst("Authorization");
		if (h == null || !h.startsWith("Token "))
			return null;
		return h.substring(6).trim();
	}

	/** The first of the names present in o, as text; "" when none is there or it is null. */
	static String pick(JsonObject o, String[] names) {
		for (String n : names) {
			JsonElement e = o.get(n);
			if (e != null && e.isJsonPrimitive())
				return e.getAsString();
		}
		return "";
	}

	static JsonArray single(JsonElement v) {
		JsonArray a = new JsonArray();
		a.add(v);
		return a;
	}

	static String lower(String s) {
		return s == null ? "" : s.trim().toLowerCase();
	}

	String randomKey() {
		byte[] b = new byte[20];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02x", x & 0xff));
		return sb.toString();
	}

	static byte[] read(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	/** The body as text, in the charset its Content-Type names, else in the given one. */
	static String text(byte[] body, String type, String charset) throws UnsupportedEncodingException {
		int at = type == null ? -1 : type.toLowerCase().indexOf("charset=");
		if (at >= 0)
			charset = type.substring(at + 8).split(";")[0].trim().replace("\"", "");
		return new String(body, charset);
	}

	static Map<String, String> decode(String s, String charset) throws UnsupportedEncodingException {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (s == null || s.length() == 0)
			return m;
		for (String pair : s.split("&")) {
			if (pair.length() == 0)
				continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			m.put(URLDecoder.decode(k, charset), URLDecoder.decode(v, charset));
		}
		return m;
	}
}
