/*
 * Robolectric tests for the rows of the settings list in MainActivity. Each test starts with
 * signedUpUser and startMain, opens the settings menu, and taps a row by its label through row().
 * It then checks what follows: the next started intent, files under external storage, the database
 * tables, a dialog or the latest toast. fragment() fails the test unless the tagged fragment is
 * visible, and next() takes started intents one at a time, oldest first. So each check reads the
 * intent its own tap produced, as long as every tap before it was also read. Calls to idle() after
 * clicks and back presses let queued main-thread work finish before anything is asserted.
 */
package com.abc.resfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

public class SettingsTest extends ResumeTestBase {

	/**
	 * All rows are tapped on one settings screen. Upgrade to Pro and Help replace the list with
	 * their own fragment, so the test presses back and idles before the next row() call, which
	 * fails unless the "settings" fragment is visible again.
	 */
	@Test
	public void rowsOpenTheirScreensAndApps() throws Exception {
		signedUpUser("ada@example.com");
		MainActivity main = startMain();
		menu(main, MainActivity.MENU_SETTINGS);

		row(main, "Upgrade to Pro");
		fragment(main, "Upgrade_Pro").getView().findViewById(R.id.btn_upgrade).performClick();
		// The upgrade button and Rate Us open store pages for two different package ids; only the
		// one below matches this app's package.
		assertEquals("market://details?id=com.abc.res", next(main).getDataString());
		main.onBackPressed();
		idle();

		row(main, "Send Feedback");
		// The started intent carries the mail intent in EXTRA_INTENT, as a chooser does, so the
		// address is read from the inner intent.
		Intent mail = next(main).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("support@cvapp.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		row(main, "Rate Us");
		assertEquals("market://details?id=com.abc.resfree", next(main).getDataString());

		row(main, "Help");
		TextView faq = (TextView) fragment(main, "FAQActivity").getView().findViewById(R.id.reader_faq);
		// Only one FAQ string resource is checked, as a substring of the whole text shown.
		assertTrue(faq.getText().toString().contains(app.getString(R.string.faq_screen_a21)));
		main.onBackPressed();
		idle();

		row(main, "Share with Friends");
		Intent share = next(main).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.abc.resfree"));
	}

	@Test
	public void browseOpenShareAndDeleteSavedResumes() throws Exception {
		signedUpUser("ada@example.com");
		installPdfReader();
		MainActivity main = startMain();
		fill(main);
		createResume(main, 0, false);
		File first = openedPdf(main);
		// If both resumes were made in the same second, their names could collide, and the list
		// could hold fewer than the two rows asserted below.
		Thread.sleep(1100); // the file name tells seconds apart
		createResume(main, 1, false);
		File second = openedPdf(main);
		menu(main, MainActivity.MENU_SETTINGS);
		row(main, "My Resumes");

		ListFragment browse = (ListFragment) fragment(main, "Browse");
		ListView list = browse.getListView();
		assertEquals(2, list.getCount());
		// Tapping a title opens the file through a wrapped intent. The last segment of the viewed
		// URI must equal the title text, so the row shows the file name of the PDF it opens.
		list.getChildAt(1).findViewById(R.id.browse_title).performClick();
		Intent view = next(main).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(((TextView) list.getChildAt(1).findViewById(R.id.browse_title)).getText(),
				view.getData().getLastPathSegment());

		// Both rows are checked, so share must send both files in one ACTION_SEND_MULTIPLE. The
		// URIs are matched with contains, so their order is not tested.
		list.getChildAt(0).findViewById(R.id.browse_check_box).performClick();
		list.getChildAt(1).findViewById(R.id.browse_check_box).performClick();
		browse.getView().findViewById(R.id.btn_share).performClick();
		Intent send = next(main).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		ArrayList<Uri> sent = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(2, sent.size());
		assertTrue(sent.contains(Uri.fromFile(first)) && sent.contains(Uri.fromFile(second)));

		// Delete acts on the same two checked rows. After idle, both files are gone, the list is
		// empty and the deleted toast is the latest one.
		browse.getView().findViewById(R.id.btn_delete).performClick();
		idle();
		assertFalse(first.exists() || second.exists());
		assertEquals(0, browse.getListView().getCount());
		assertEquals(app.getString(R.string.browse_screen_deleted_message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void browseBeforeAnyResumeListsNone() throws Exception {
		signedUpUser("ada@example.com");
		MainActivity main = startMain();
		menu(main, MainActivity.MENU_SETTINGS);
		row(main, "My Resumes");
		// No resume was made, so the resume folder does not exist yet.
		ListFragment browse = (ListFragment) fragment(main, "Browse");
		// The three buttons are tapped on an empty list. Only the latest toast is read, so the
		// selection error is proven for the last tap, share; the other two taps only have to not
		// throw.
		assertEquals(0, browse.getListView().getCount());
		for (int button : new int[] { R.id.browse_selectall, R.id.btn_delete, R.id.btn_share })
			browse.getView().findViewById(button).performClick();
		assertEquals(app.getString(R.string.browse_screen_selection_error_message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void browseRowsShowAndOpenTheirOwnResume() throws Exception {
		signedUpUser("ada@example.com");
		installPdfReader();
		File dir = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.folder_name));
		dir.mkdirs();
		// Thirty empty PDFs are written straight into the resume folder, so the list is longer
		// than the screen and scrolling reuses row views.
		for (int i = 0; i < 30; i++)
			new FileOutputStream(new File(dir, "Resume" + i + ".pdf")).close();
		MainActivity main = startMain();
		menu(main, MainActivity.MENU_SETTINGS);
		row(main, "My Resumes");
		ListFragment browse = (ListFragment) fragment(main, "Browse");
		ListView list = browse.getListView();

		// Scrolled down, the rows on screen are recycled ones: each opens the resume it shows.
		for (int i = 0; i < 3; i++)
			list.scrollListBy(list.getHeight() / 2);
		// Idling after the three half-screen scrolls lets the list lay out again before its
		// children are read.
		idle();
		// getChildCount and getChildAt cover only the rows on screen. After scrolling, child 0 is
		// not list position 0, which is what makes this a test of recycled rows.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = (TextView) list.getChildAt(i).findViewById(R.id.browse_title);
			title.performClick();
			Intent view = next(main).getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(title.getText(), view.getData().getLastPathSegment());
		}

		// All selected, then one unchecked: its box shows unchecked, and so does the one left after the delete.
		browse.getView().findViewById(R.id.browse_selectall).performClick();
		// A fresh view is built for position 0 and its box is tapped, so the unchecking has to
		// reach the adapter's state rather than a view on screen.
		list.getAdapter().getView(0, null, list).findViewById(R.id.browse_check_box).performClick();
		assertFalse(box(list, 0).isChecked());
		// Twenty-nine files are still selected, so the delete leaves one row: the unchecked Resume
		// file from position 0. Its rebuilt box must still show unchecked.
		browse.getView().findViewById(R.id.btn_delete).performClick();
		idle();
		assertEquals(1, list.getCount());
		assertFalse(box(list, 0).isChecked());
	}

	/**
	 * The view is built for the position with no convertView, so the box shows what the adapter
	 * holds for that position, whatever rows are on screen.
	 */
	private static CheckBox box(ListView list, int position) {
		return (CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.browse_check_box);
	}

	@Test
	public void draggedOrderIsSavedAndUsedByTheNextPdf() throws Exception {
		signedUpUser("ada@example.com");
		installPdfReader();
		MainActivity main = startMain();
		fill(main);
		menu(main, MainActivity.MENU_SETTINGS);
		row(main, "Reorder Sections");

		// Objective, the first row, is dragged down onto the fifth.
		ListView rows = ((ListFragment) fragment(main, "Reorder")).getListView();
		// Each touch lands 10 px below the top of the first and fifth visible rows, always at x =
		// 50.
		float from = rows.getChildAt(0).getTop() + 10, to = rows.getChildAt(4).getTop() + 10;
		long t = SystemClock.uptimeMillis();
		// The gesture is one DOWN, MOVE events every 20 px from the start row to the target (all
		// stamped t+10), and one UP on the target.
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
		for (float y = from; y < to; y += 20)
			rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, y, 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, to, 0));
		// The stored order is read only after btn_prev is clicked and back is pressed, each
		// followed by idle.
		main.findViewById(R.id.btn_prev).performClick();
		idle();
		main.onBackPressed();
		idle();

		// Dragging row 0 onto row 4 moves Objective to fifth place. Summary, Education, Experience
		// and Skills each move up one, and Achievements and References stay where they were.
		String[] order = { "Professional Summary", "Education", "Experience", "Skills", "Objective", "Achievements",
				"References" };
		// copyOf compares only the first seven stored entries. If fewer are stored, it pads with
		// null and the assert fails.
		assertArrayEquals(order, Arrays.copyOf(main.geninfo_db.return_db_order(), 7));
		createResume(main, 0, false);
		assertSectionOrder(openedPdf(main), order);
	}

	@Test
	public void dataMovesToTheProApp() throws Exception {
		signedUpUser("ada@example.com");
		MainActivity main = startMain();
		fill(main);
		menu(main, MainActivity.MENU_SETTINGS);
		row(main, "Transfer Data to Pro");
		File export = new File(Environment.getExternalStorageDirectory(), "ResumeBuilder/export.xml");
		// With the \A delimiter, the Scanner returns the whole file as one token, so contains
		// searches all of it.
		assertTrue(new Scanner(export).useDelimiter("\\A").next().contains("Babbage Works"));
		assertEquals(app.getString(R.string.transfer_exported), ShadowToast.getTextOfLatestToast());

		// The pro app on the same device starts with empty tables and offers the import row.
		main.geninfo_db.deleteLogOut();
		main.which_app_is_this = "pro";
		main.onBackPressed();
		idle();
		menu(main, MainActivity.MENU_SETTINGS);
		row(main, app.getString(R.string.settings_import_pro));
		assertEquals(app.getString(R.string.transfer_imported), ShadowToast.getTextOfLatestToast());
		// First name and city are joined with a space, so one assert checks two fields restored by
		// the import.
		assertEquals("Ada London", main.geninfo_db.get_generalInfo().getFirstName() + " "
				+ main.geninfo_db.get_generalInfo().getCity());
		assertEquals("Babbage Works", main.geninfo_db.get_exprience()[0].getCompany_name());
		assertEquals("Algorithms", main.geninfo_db.get_skills()[0].getSkill_name());
	}

	@Test
	public void logOutEmptiesTheTablesAndShowsGettingStarted() throws Exception {
		signedUpUser("ada@example.com");
		MainActivity main = startMain();
		fill(main);
		menu(main, MainActivity.MENU_SETTINGS);
		row(main, "Log Out");
		// The tap opens a confirmation first; the latest AlertDialog is identified by its title
		// before its positive button is pressed.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.log_out_title), shadowOf(confirm).getTitle());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();

		assertEquals(Getting_Started.class.getName(), next(main).getComponent().getClassName());
		assertTrue(main.isFinishing());
		// The default is true, so this passes only when GOOGLE_AUTH is stored and false.
		assertFalse(prefs().getBoolean("GOOGLE_AUTH", true));
		assertEquals(0, main.geninfo_db.get_genInfo_count());
		assertEquals(0, main.geninfo_db.get_exprience().length);
	}

	/**
	 * Fails the test unless a fragment with this tag exists and is visible; the failure message is
	 * the tag followed by "shown".
	 */
	private static Fragment fragment(MainActivity main, String tag) {
		Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
		assertTrue(tag + " shown", f != null && f.isVisible());
		return f;
	}

	/**
	 * Takes the oldest started intent not yet read, or null when none is left. A null makes the
	 * caller's getParcelableExtra or getDataString throw.
	 */
	private static Intent next(MainActivity main) {
		return shadowOf(main).getNextStartedActivity();
	}

	/** Taps the settings row with this label. */
	private static void row(MainActivity main, String label) {
		// Rows are matched by comparing the label with each adapter item, checked in position
		// order.
		ListView list = ((ListFragment) fragment(main, "settings")).getListView();
		for (int i = 0; i < list.getCount(); i++)
			if (label.equals(list.getItemAtPosition(i))) {
				// getChildAt takes an index among the children on screen, so the adapter position
				// is shifted by the first visible position.
				View row = list.getChildAt(i - list.getFirstVisiblePosition());
				list.performItemClick(row, i, i);
				idle();
				return;
			}
		// Reached only when no item equals the label.
		fail("no settings row " + label);
	}
}
