/*
 * Exercises the home list through Robolectric: each test signs up a user, starts MainActivity,
 * finds the list fragment by its tag and taps views to check which screen opens, then goes back.
 * The helpers home, header, tap and back share that flow, and tap and back end with idle() so the
 * click or back press has been processed before the next assertion. The photo tests run under
 * native graphics and check real pixels of cropped, stored and tinted bitmaps. The pending-review
 * test seeds the backend over HTTP before the app starts, so the notification shows the request it
 * made.
 */
package com.abc.resfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.CalraNex.CalraNexPendingList;
import com.CalraNex.CalraNexStatus;
import com.cysanix.GoogleDocsWebview;
import com.cysanix.Jobs;
import com.cysanix.SearchResumeOptions;
import com.db.Profession;
import com.publicurl.PublicResume;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import eu.janmuller.android.simplecropimage.CropImage;

/** Issue 8: the home list, its photo card, its footer cards and the pending-review card. */
public class HomeListTest extends AppTestBase {

	/**
	 * Looked up by tag on every call instead of being held, because the tests call it again after
	 * each navigation.
	 */
	MyListFragment home(MainActivity main) {
		return (MyListFragment) main.getSupportFragmentManager().findFragmentByTag("MyListFragment");
	}

	/** The photo card, the view the list shows at its top. */
	View header(MainActivity main) {
		// list.getAdapter() is the ListView's own adapter, which also holds the header views, so
		// position 0 is the photo card; getListAdapter() in the other tests starts at the first
		// section card instead.
		ListView list = home(main).getListView();
		// No convertView is passed, so every call inflates a fresh view that reflects the current
		// state of the card.
		return list.getAdapter().getView(0, null, list);
	}

	void tap(View view) {
		view.performClick();
		idle();
	}

	void back(MainActivity main) {
		main.onBackPressed();
		idle();
	}

	@Test
	public void theEightSectionCardsShowAndEachOpensItsEditor() throws Exception {
		signedUpUser("asha@example.com");
		MainActivity main = startMain();
		// ObjectiveActivity clears the focus it finds; Robolectric reports only a focus a test sets.
		shadowOf(main).setCurrentFocus(main.findViewById(R.id.llFragmentContainer));
		ListAdapter cards = home(main).getListAdapter();
		// An empty section's card asks for it by name.
		int[] prompts = {R.string.card_name_enter_personal_info, R.string.card_name_objective_info, R.string.card_name_professional_summary,
				R.string.card_name_experience_info, R.string.card_name_education_info, R.string.card_name_skills_info,
				R.string.card_name_achievements_info, R.string.card_name_reference_info};
		Class<?>[] editors = {PersonalInfoActivity.class, ObjectiveActivity.class, SummaryActivity.class, ExperienceActivity.class,
				EducationActivity.class, SkillsList.class, AchievementActivity.class, ReferenceActivity.class};
		// The fragment's adapter counts only the eight section cards, without the photo card above
		// them.
		assertEquals(8, cards.getCount());
		for (int i = 0; i < 8; i++) {
			View card = cards.getView(i, null, home(main).getListView());
			assertEquals(main.getString(prompts[i]),
					((TextView) card.findViewById(R.id.card_desc)).getText().toString());
			// The click listener sits on the list_row view inside the card, so that view is tapped
			// rather than the card's root.
			tap(card.findViewById(R.id.list_row));
			assertEquals(editors[i], screen(main).getClass());
			back(main);
			assertEquals(MyListFragment.class, screen(main).getClass());
			// Read again after each return, because coming back from an editor can give the
			// fragment a new adapter.
			cards = home(main).getListAdapter();
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aGalleryPhotoIsCroppedSquareShownKeptAndDeleted() throws Exception {
		signedUpUser("asha@example.com");
		MainActivity main = startMain();
		// The login stores the photo row under the user's resume (JsonParseResume).
		main.geninfo_db.setResume_id_in_db();
		// Captured before any photo exists, so that after the delete the card can be compared with
		// it.
		Bitmap dummy = ((BitmapDrawable) ((ImageView) header(main).findViewById(R.id.card_photo)).getDrawable()).getBitmap();
		// In the gallery: a 300x200 picture, blue in its centre square and red at the sides.
		Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		canvas.drawColor(Color.RED);
		Paint blue = new Paint();
		blue.setColor(Color.BLUE);
		// The blue band runs from x 50 to 250, which is exactly the centred 200x200 square of a
		// 300x200 picture: a centred square crop is all blue, and a crop shifted sideways picks up
		// red at one edge.
		canvas.drawRect(50, 0, 250, 200, blue);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri picked = Uri.parse("content://media/external/images/media/42");
		// Registers the PNG bytes under the picked URI, so the content resolver serves them when
		// the app opens that URI.
		shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));

		tap(header(main).findViewById(R.id.photo_edit_button_card));
		// Item 0 of the photo dialog starts the gallery pick; item 1, used further down, deletes
		// the photo.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle();
		IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
		// The started intent carries the GET_CONTENT request as its EXTRA_INTENT extra, which is
		// how a chooser wraps it.
		Intent get = gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
		assertEquals("image/*", get.getType());
		shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		idle();
		IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
		// The real CropImage activity is created with the crop intent, and the result code and
		// data it has set by then are handed back to the main screen.
		CropImage cropScreen = Robolectric.buildActivity(CropImage.class, crop.intent).create().get();
		shadowOf(main).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
		idle();

		Bitmap shown = ((BitmapDrawable) ((ImageView) header(main).findViewById(R.id.card_photo)).getDrawable()).getBitmap();
		assertNull(((ImageView) header(main).findViewById(R.id.card_photo)).getColorFilter());
		Bitmap kept = main.geninfo_db.get_photo();
		for (Bitmap photo : new Bitmap[]{shown, kept}) {
			assertEquals(200, photo.getWidth());
			assertEquals(200, photo.getHeight());
			// Samples the diagonal near both corners and at the centre; the 2-pixel margins and
			// the loose colour bounds allow for blending from scaling, while any red from the
			// sides would fail the check.
			for (int xy : new int[]{2, 100, 197}) {
				int pixel = photo.getPixel(xy, xy);
				assertTrue(Integer.toHexString(pixel), Color.blue(pixel) > 200 && Color.red(pixel) < 60);
			}
		}

		tap(header(main).findViewById(R.id.photo_edit_button_card));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idle();
		assertNull(main.geninfo_db.get_photo());
		assertEquals("Photo deleted successfully", ShadowToast.getTextOfLatestToast());
		Bitmap after = ((BitmapDrawable) ((ImageView) header(main).findViewById(R.id.card_photo)).getDrawable()).getBitmap();
		// sameAs compares pixels, so this checks that the dummy image is shown again, not merely
		// some bitmap.
		assertTrue("the card shows the dummy photo again", after != null && after.sameAs(dummy));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aStoredPhotoShowsUntintedAndTheDummyTinted() throws Exception {
		signedUpUser("asha@example.com");
		MainActivity main = startMain();
		// The dummy photo is drawn light blue.
		Bitmap drawn = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		Drawable dummy = ((ImageView) header(main).findViewById(R.id.card_photo)).getDrawable();
		dummy.setBounds(0, 0, 48, 48);
		dummy.draw(new Canvas(drawn));
		// The centre pixel equals light_blue, which shows that the dummy is drawn tinted in that
		// colour.
		assertEquals(app.getResources().getColor(R.color.light_blue), drawn.getPixel(24, 24));
		main.geninfo_db.setResume_id_in_db();
		main.geninfo_db.save_photo(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
		// Back from an editor, the home list is built again with the stored photo.
		tap(home(main).getListAdapter().getView(0, null, home(main).getListView()).findViewById(R.id.list_row));
		back(main);
		// A null colour filter means the stored photo is drawn without the tint the dummy gets.
		assertNull(((ImageView) header(main).findViewById(R.id.card_photo)).getColorFilter());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aDrawableDecodesByItsName() {
		// The drawable is looked up by its resource name as a string, and the result must match
		// the one decoded by its id.
		Bitmap dummy = GlobalTasks.decodeSampledBitmapFromResource(app, "ic_dummy_photo");
		assertTrue(dummy != null && dummy.sameAs(BitmapFactory.decodeResource(app.getResources(), R.drawable.ic_dummy_photo)));
	}

	/** The platform's contacts, whose e-mail addresses the invite screen lists: an empty address book. */
	public static class NoContacts extends ContentProvider {
		public boolean onCreate() { return true; }
		/**
		 * Returns an empty cursor with the requested columns, so a reader gets zero rows and not a
		 * null cursor.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return new MatrixCursor(projection); }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void eachFooterCardOpensItsScreen() throws Exception {
		// Registered under the contacts authority before the app starts, so the invite screen
		// reads from this empty provider.
		Robolectric.setupContentProvider(NoContacts.class, ContactsContract.AUTHORITY);
		signedUpUser("asha@example.com");
		MainActivity main = startMain();
		main.geninfo_db.addProfession(new Profession("Waiter"));
		// This array and the screens array are paired by index, so a new footer card needs an
		// entry in both.
		int[] footerCards = {R.id.promo_button, R.id.review_status_check_layout, R.id.jobs, R.id.search_resumes_card, R.id.job_internships};
		Class<?>[] screens = {EmailList.class, CalraNexStatus.class, Jobs.class, SearchResumeOptions.class, GoogleDocsWebview.class};
		for (int i = 0; i < footerCards.length; i++) {
			tap(homeFooter(main).findViewById(footerCards[i]));
			assertEquals(screens[i], screen(main).getClass());
			// Going back after each tap makes every tap start from the home list.
			back(main);
		}
		// The public-resume card sits on one section row, picked at random.
		ListFragment home = home(main);
		// Stops at the first visible card; if none is visible, nothing is tapped and the assertion
		// below fails on the home screen.
		for (int i = 0; i < home.getListAdapter().getCount(); i++) {
			View card = home.getListAdapter().getView(i, null, home.getListView()).findViewById(R.id.viral_card);
			if (card.getVisibility() == View.VISIBLE) {
				tap(card);
				break;
			}
		}
		assertEquals(PublicResume.class, screen(main).getClass());
	}

	@Test
	public void thePendingReviewCardShowsItsCountAndOpensThePendingList() throws Exception {
		// Ravi asks Asha to review his resume.
		String ravi = new JSONArray(http("POST", "signup/", null, "email=ravi%40example.com&username=ravi&raw_password=secret1"))
				.getJSONObject(0).getJSONObject("user").getString("token");
		// The review request names the test user's e-mail and is made before that user's app
		// starts.
		http("POST", "review/", ravi, "[{\"name\":\"Asha\",\"email\":\"asha@example.com\",\"referral_id\":0,\"selected\":true}]");
		signedUpUser("asha@example.com");
		final MainActivity main = startMain();
		// The count arrives asynchronously, so the test polls until the notification row becomes
		// visible.
		waitFor(() -> header(main).findViewById(R.id.notification_layout).getVisibility() == View.VISIBLE);
		assertEquals("1 resumes wait for your review",
				((TextView) header(main).findViewById(R.id.review_notification_textview)).getText().toString());

		tap(header(main).findViewById(R.id.notification_layout));
		final CalraNexPendingList pending = (CalraNexPendingList) screen(main);
		// The pending list loads its rows in the background; the test waits for exactly the one
		// request made above.
		waitFor(() -> pending.getListAdapter() != null && pending.getListAdapter().getCount() == 1);
		View row = pending.getListAdapter().getView(0, null, pending.getListView());
		assertEquals("ravi@example.com", ((TextView) row.findViewById(R.id.pending_email)).getText().toString());
	}
}
