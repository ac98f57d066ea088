/*
 * Robolectric tests of the create and share menu for the three resume templates. Each test signs a
 * user up, usually installs a fake PDF viewer, starts the home activity and fills the resume
 * through the base class. It then picks a template index, 0 basic, 1 intermediate or 2 advanced,
 * and inspects the chooser intent that the activity starts, reading back the PDF it names.
 * Template 2 first needs the OK button of a dialog clicked. When share apps are installed it also
 * waits behind a task list until each app has been used.
 */
package com.abc.resfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ListFragment;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

public class PdfTest extends ResumeTestBase {

	@Test
	public void eachTemplateFollowsTheSavedOrder() throws Exception {
		signedUpUser("ada@example.com");
		installPdfReader();
		MainActivity main = startMain();
		fill(main);
		// The order is saved under the key "free" and then read back through return_db_order, so
		// the assertions compare against what the database returns and not against this literal
		// array.
		main.geninfo_db.save_resume_order(new String[] { "References", "Skills", "Experience", "Objective",
				"Education", "Achievements", "Professional Summary" }, "free");
		String[] order = main.geninfo_db.return_db_order();

		createResume(main, 0, false);
		assertSectionOrder(openedPdf(main), order);
		createResume(main, 1, false);
		assertSectionOrder(openedPdf(main), order);
		// Advanced: with none of the share apps installed, the task list unlocks it at once.
		createResume(main, 2, false);
		// Clicking OK on the latest custom dialog is what lets the advanced template go on. idle
		// then runs the posted work, so the chooser is started before openedPdf reads it.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
		idle();
		assertSectionOrder(openedPdf(main), order);
	}

	@Test
	public void noTemplateOpensAResumeItCouldNotWrite() throws Exception {
		signedUpUser("ada@example.com");
		installPdfReader();
		MainActivity main = startMain();
		fill(main);
		// A file stands where the resume folder goes, so no PDF can be written.
		File folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.folder_name));
		// An empty file at that path means no directory can be made there. Each template must then
		// start no activity at all.
		new FileOutputStream(folder).close();

		createResume(main, 0, false);
		// getNextStartedActivity takes the intent off the queue, so a null after each template
		// shows that none of the three reached the viewer chooser.
		assertNull(shadowOf(main).getNextStartedActivity());
		createResume(main, 1, false);
		assertNull(shadowOf(main).getNextStartedActivity());
		createResume(main, 2, false);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
		idle();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void openAndShareWithAReader() throws Exception {
		signedUpUser("ada@example.com");
		installPdfReader();
		MainActivity main = startMain();
		// With a reader installed, startup shows no alert dialog. The next test checks the
		// opposite case.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		fill(main);

		createResume(main, 0, false);
		assertTrue(pdfText(openedPdf(main)).contains("Ada Lovelace"));

		// share=true picks the share menu item, so the chooser wraps an ACTION_SEND intent, not
		// the ACTION_VIEW intent that openedPdf expects.
		createResume(main, 1, true);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The PDF app is offered the shared resume.
		assertEquals("com.example.reader", app.getPackageManager().queryIntentActivities(send, 0).get(0).activityInfo.packageName);
		// The stream extra is a file Uri whose path is used directly. It must name a .pdf holding
		// the filled-in name.
		File pdf = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(pdf.getName().endsWith(".pdf") && pdfText(pdf).contains("Ada Lovelace"));
	}

	@Test
	public void warnsWhenNoReaderIsInstalled() throws Exception {
		signedUpUser("ada@example.com");
		MainActivity main = startMain();
		// Without installPdfReader, startMain itself leaves the reader warning showing. Its
		// positive button starts an activity whose data URI carries the encoded query "pdf
		// reader".
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.pdf_reader_title), shadowOf(warning).getTitle());
		warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(shadowOf(main).getNextStartedActivity().getData().toString().contains("q=pdf%20reader"));

		fill(main);
		createResume(main, 0, false);
		// Creating a resume with no reader shows the warning again as a new dialog instead of
		// opening a chooser.
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(again != warning && again.isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void advancedIsLockedUntilTheThreeShares() throws Exception {
		signedUpUser("ada@example.com");
		installPdfReader();
		// An action string as the second argument makes install use the package's own .Share
		// activity, while a class name under the package is kept as given.
		install("com.whatsapp", Intent.ACTION_SEND);
		install("com.facebook.katana", "com.facebook.katana.activity.composer.ImplicitShareIntentHandler");
		install("com.twitter.android", Intent.ACTION_SEND);
		MainActivity main = startMain();
		fill(main);

		createResume(main, 2, false);
		// After template 2 is chosen, the fragment tagged TaskList must be visible, no activity
		// may be started, and the advanced flag must be off in both the activity field and the
		// preferences.
		ListFragment tasks = (ListFragment) main.getSupportFragmentManager().findFragmentByTag("TaskList");
		assertTrue(tasks.isVisible());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(main.ADVANCED_RESUME || prefs().getBoolean("advanced_resume", false));

		// The user shares on each app, then comes back to the task list.
		ListView rows = tasks.getListView();
		assertEquals(3, rows.getCount());
		for (int i = 0; i < 3; i++) {
			rows.performItemClick(null, i, i);
			assertNotNull(shadowOf(main).getNextStartedActivity());
		}
		// Pausing and resuming stands for the user coming back from the share apps. Only after
		// that are the field and the advanced_resume preference true and the unlock dialog shown.
		controller.pause().resume();
		idle();
		assertTrue(main.ADVANCED_RESUME && prefs().getBoolean("advanced_resume", false));
		Dialog unlocked = ShadowDialog.getLatestDialog();
		unlocked.findViewById(R.id.dialogButtonOK).performClick();
		idle();
		assertTrue(pdfText(openedPdf(main)).contains("Ada Lovelace"));

		// From now on the advanced template is made at once.
		createResume(main, 2, false);
		assertNotNull(openedPdf(main));
	}

	/** An app installed with an activity that takes shared text (or, for Facebook, the named one). */
	private void install(String pkg, String activity) throws Exception {
		// An action such as ACTION_SEND does not start with the package, so the component becomes
		// pkg + ".Share". The filter below is attached to that exact component.
		ComponentName c = new ComponentName(pkg, activity.startsWith(pkg) ? activity : pkg + ".Share");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
		// A default-category filter for sending plain text lets the package manager resolve a
		// share intent to this app.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("text/plain");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, filter);
	}
}
