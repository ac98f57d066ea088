/*
 * Robolectric tests of invites and resume reviews against the test backend. Users are signed up
 * through the base class's HTTP helper, the home activity is started, and screens are opened by
 * clicking cards in the home list's footer. A fake contacts provider, registered under the
 * contacts authority, fills the lists of e-mail rows. Answers arrive asynchronously, so each check
 * after a click polls with waitFor on a Callable built by rows, toast or dialogClosed. Refusals
 * are staged by pointing GlobalTasks.SERVER_URL at a raw server with a fixed status and body, then
 * back at the test server.
 */
package com.abc.resfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Reviews and invites, each job run from the home list as a user runs it.
 */
public class ReviewsTest extends AppTestBase {

	/** The device's contacts: the e-mail rows that EmailList and CalraNexInvite load. */
	public static class Contacts extends ContentProvider {
		/**
		 * There are three contacts. A row's _id is its index plus one, so Bo is 1, Cy is 2 and Di
		 * is 3.
		 */
		static final String[][] ROWS = {{"Bo Berg", "bo@example.com"}, {"Cy Chan", "cy@example.com"},
				{"Di Dahl", "di@example.com"}};

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(projection);
			// A path with a /filter/ segment is matched by its last segment against name and
			// address joined. For example, "di" keeps only the Di Dahl row, while other paths keep
			// every row.
			String filter = uri.getPath().contains("/filter/") ? uri.getLastPathSegment().toLowerCase() : "";
			for (int i = 0; i < ROWS.length; i++) {
				if (!(ROWS[i][0] + " " + ROWS[i][1]).toLowerCase().contains(filter))
					continue;
				Object[] row = new Object[projection.length];
				// Only the _id, display_name and data1 columns are filled, and any other requested
				// column is null. The cursor's columns follow the projection the caller passes.
				for (int j = 0; j < projection.length; j++)
					row[j] = projection[j].equals("_id") ? i + 1 : projection[j].equals("display_name") ? ROWS[i][0]
							: projection[j].equals("data1") ? ROWS[i][1] : null;
				c.addRow(row);
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports the provider as loaded. The write methods below change
			// nothing and report no rows.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Set by each test after startMain. The helpers read it to look up fragments and to click the
	 * bar buttons.
	 */
	MainActivity main;

	@Test
	public void invitesFriendsPickedFromContacts() throws Exception {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		final String token = signedUpUser("ann@example.com");
		main = startMain();
		// promo_button opens the EmailList fragment, whose list is filled from the contacts
		// provider.
		homeCard(R.id.promo_button);
		final ListView list = (ListView) fragment("EmailList").getView().findViewById(R.id.email_list_view);
		waitFor(rows(list, 3));
		assertEquals("Bo Berg", text(row(list, 0), R.id.select_name_text_view));
		// Di is ticked in a search; clearing the search lists her ticked again, and she is sent once.
		EditText search = (EditText) fragment("EmailList").getView().findViewById(R.id.email_list_edit_text);
		search.setText("di");
		waitFor(rows(list, 1));
		// With the search "di" the only row, position 0, is Di. After the search is cleared,
		// position 0 is Bo, so both end up ticked.
		row(list, 0).findViewById(R.id.select_email).performClick();
		search.setText("");
		waitFor(rows(list, 3));
		row(list, 0).findViewById(R.id.select_email).performClick();
		sendRefusedThenAgain();
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return http("GET", "invite/", token, null).contains("di@example.com");
			}
		});
		// The backend holds Di once, ahead of Bo, even though she was listed again after the
		// search was cleared.
		assertEquals("[{\"name\":\"Di Dahl\",\"email\":\"di@example.com\"},{\"name\":\"Bo Berg\",\"email\":\"bo@example.com\"}]",
				http("GET", "invite/", token, null));
	}

	@Test
	public void asksChosenPeopleForAReview() throws Exception {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		final String token = signedUpUser("ann@example.com");
		// The RESUME_ID preference is the resume that the reviews are filed under.
		final int resume = prefs().getInt("RESUME_ID", 0);
		main = startMain();
		homeCard(R.id.improve_resume_layout);
		fragment("CalraNexOrCreate").getView().findViewById(R.id.calranex_get_reviews).performClick();
		idle();
		ListView list = (ListView) fragment("CalraNexInvite").getView().findViewById(R.id.invite_email_list);
		waitFor(rows(list, 3));
		// Position 1 ticks Cy Chan, who becomes the first review.
		row(list, 1).findViewById(R.id.select_email).performClick();
		// An address of no contact is typed and added with the add button.
		((EditText) fragment("CalraNexInvite").getView().findViewById(R.id.resume_invite_edit_text_search))
				.setText("eve@example.org");
		// A typed address that matches no contact empties the list and shows the add button.
		waitFor(rows(list, 0));
		View add = fragment("CalraNexInvite").getView().findViewById(R.id.add_new_email);
		assertEquals(View.VISIBLE, add.getVisibility());
		add.performClick();
		sendRefusedThenAgain();
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return http("GET", "review?resume_id=" + resume, token, null).contains("eve@example.org");
			}
		});
		JSONArray reviews = new JSONArray(http("GET", "review?resume_id=" + resume, token, null));
		// There are two reviews: the ticked contact, not done yet, and the typed address, whose
		// name field holds the address itself.
		assertEquals(2, reviews.length());
		assertEquals("Cy Chan", reviews.getJSONObject(0).getString("name"));
		assertEquals(false, reviews.getJSONObject(0).getBoolean("done"));
		assertEquals("eve@example.org", reviews.getJSONObject(1).getString("name"));
	}

	@Test
	public void remindsAReviewerOnceADay() throws Exception {
		signedUpUser("bo@example.com");
		String token = signedUpUser("ann@example.com");
		// Ann signs up last, so her token is used to ask the already signed-up Bo for a review.
		askReview(token, "Bo Berg", "bo@example.com");
		main = startMain();
		ListView list = openStatus();
		assertEquals("Bo Berg", text(row(list, 0), R.id.text_view_resume_review_status_name));
		final Button remind = (Button) row(list, 0).findViewById(R.id.button_resume_review_status_remind);
		assertEquals("Remind", remind.getText().toString());
		remind.performClick();
		// The first reminder succeeds. A second one on the same day is refused with the one-a-day
		// toast.
		waitFor(toast("Reminder sent"));
		remind.performClick();
		waitFor(toast("You can send only one reminder a day"));
		// A refusal whose body is not JSON shows nothing, and the screen stays.
		GlobalTasks.SERVER_URL = rawServer(400, "Bad Request");
		remind.performClick();
		waitFor(dialogClosed());
		// The latest toast is still the earlier refusal, so the non-JSON body added no toast of
		// its own.
		assertEquals("You can send only one reminder a day", ShadowToast.getTextOfLatestToast());
		// The bar's send button mails the feedback on reviews to support.
		main.findViewById(R.id.btn_next).performClick();
		Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(GlobalTasks.email, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void showsNoReviewersWhenTheListIsUnreadable() throws Exception {
		signedUpUser("ann@example.com");
		main = startMain();
		// An empty 200 body leaves the status list unreadable. Once the progress dialog closes,
		// the list's empty view must be showing.
		GlobalTasks.SERVER_URL = rawServer(200, "");
		homeCard(R.id.review_status_check_layout);
		waitFor(dialogClosed());
		ListView list = ((ListFragment) fragment("CalraNexStatus")).getListView();
		assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
	}

	@Test
	public void readsAReviewersFeedback() throws Exception {
		String bo = signedUpUser("bo@example.com");
		String token = signedUpUser("ann@example.com");
		// askReview returns the backend's JSON array. Bo answers the first item's pk with his own
		// token.
		int pk = new JSONArray(askReview(token, "Bo Berg", "bo@example.com")).getJSONObject(0).getInt("pk");
		http("POST", "review/" + pk + "/", bo, "feedback=" + enc("Put the newest job first."));
		main = startMain();
		ListView list = openStatus();
		Button reviewed = (Button) row(list, 0).findViewById(R.id.button_resume_review_status_remind);
		// A review that has feedback turns the remind button into a read button. Clicking it opens
		// a dialog with the message and the reviewer's name.
		assertEquals("Read feedback", reviewed.getText().toString());
		reviewed.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Put the newest job first.", ((TextView) dialog.findViewById(R.id.feedback_popup_message)).getText().toString());
		assertEquals("Bo Berg says:", ((TextView) dialog.findViewById(R.id.feedback_popup_heading)).getText().toString());
	}

	@Test
	public void reviewsAResumeAskedOfMe() throws Exception {
		final String ann = signedUpUser("ann@example.com");
		final int resume = prefs().getInt("RESUME_ID", 0);
		// Ann's personal info is posted first, so the pending review carries her name.
		http("POST", "resume/edit/" + resume + "/", ann,
				"personal_info=" + enc("{\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"email\":\"ann@example.com\"}"));
		askReview(ann, "Bo Berg", "bo@example.com");
		signedUpUser("bo@example.com");
		main = startMain();
		((MyListFragment) fragment("MyListFragment")).manage_list_clicks(8);
		idle();
		// manage_list_clicks(8) opens CalraNex, where Bo, the user who signed up last, sees the
		// review that Ann asked of him.
		final ListView list = ((ListFragment) fragment("CalraNex")).getListView();
		waitFor(rows(list, 1));
		assertEquals("Ann Lee", text(row(list, 0), R.id.pending_name));
		list.performItemClick(row(list, 0), 0, 0);
		idle();
		View screen = fragment("CalraNexScreen").getView();
		assertEquals("Ann Lee", text(screen, R.id.reviewee_name));
		((TextView) screen.findViewById(R.id.review_screen_feedback)).setText("Add numbers to the results.");
		screen.findViewById(R.id.button_send_resume_feedback).performClick();
		waitFor(toast("Feedback sent"));
		// Once the feedback is sent, the pending list empties and the backend marks the review
		// done with that text.
		waitFor(rows(((ListFragment) fragment("CalraNex")).getListView(), 0));
		JSONObject review = new JSONArray(http("GET", "review?resume_id=" + resume, ann, null)).getJSONObject(0);
		assertEquals(true, review.getBoolean("done"));
		assertEquals("Add numbers to the results.", review.getString("feedback"));
	}

	/** Sends the selection to a server that refuses it, which is told, then sends it again to the backend. */
	void sendRefusedThenAgain() throws Exception {
		// A 500 answer must show its code in a toast. SERVER_URL is then reset to the test server,
		// so the second send reaches the backend.
		GlobalTasks.SERVER_URL = rawServer(500, "");
		main.findViewById(R.id.btn_next).performClick();
		waitFor(toast("Something went wrong. Code: 500"));
		GlobalTasks.SERVER_URL = server.url();
		main.findViewById(R.id.btn_next).performClick();
		waitFor(toast("Invitations sent"));
	}

	/** The asker's request for a review, as CalraNexInvite posts it; returns the backend's reply. */
	String askReview(String token, String name, String email) throws Exception {
		// The body is a Gson JSON array with a single Emails entry.
		return http("POST", "review/", token, new Gson().toJson(Arrays.asList(new Emails(name, email, 0, true))));
	}

	ListView openStatus() throws Exception {
		homeCard(R.id.review_status_check_layout);
		ListView list = ((ListFragment) fragment("CalraNexStatus")).getListView();
		// openStatus returns only once the list holds exactly one reviewer row.
		waitFor(rows(list, 1));
		return list;
	}

	/** Clicks a card of the home list's footer. */
	void homeCard(int id) {
		ListView home = ((ListFragment) fragment("MyListFragment")).getListView();
		Adapter adapter = home.getAdapter();
		// The footer is the adapter's last item. It is inflated again with getView, not taken from
		// the screen, and the card is clicked on that copy.
		adapter.getView(adapter.getCount() - 1, null, home).findViewById(id).performClick();
		idle();
	}

	Fragment fragment(String tag) {
		return main.getSupportFragmentManager().findFragmentByTag(tag);
	}

	Callable<Boolean> rows(final ListView list, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// A null adapter counts as not ready, so waitFor keeps polling until the adapter
				// exists and holds exactly n rows.
				return list.getAdapter() != null && list.getAdapter().getCount() == n;
			}
		};
	}

	Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	Callable<Boolean> dialogClosed() {
		return new Callable<Boolean>() {
			public Boolean call() {
				// Reads the latest dialog, so some dialog must already have been shown when this
				// is polled.
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		};
	}

	/** The row on screen at a position, after laying the list out tall enough to hold it. */
	static View row(ListView list, int position) {
		// Measuring and laying out at 480 by 3000 pixels makes the list create its child views.
		// The child index is the position minus the first visible position.
		int w = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
		list.measure(w, View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 3000);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
