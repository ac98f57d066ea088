package com.abc.resfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.MenuItem;

import com.db.Achievements;
import com.db.Db_Handler;
import com.db.Education;
import com.db.Experience;
import com.db.GeneralInfo;
import com.db.Objective;
import com.db.References;
import com.db.Summary;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** What the PDF, settings and rating tests share: a filled resume, the menu, and the PDF read back. */
public abstract class ResumeTestBase extends AppTestBase {

	protected ActivityController<MainActivity> controller;

	/** As AppTestBase.startMain, keeping the controller so that a test can pause and resume. */
	@Override
	protected MainActivity startMain() throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return controller.get();
	}

	/** The resume a user fills in, through the activity's own handler. */
	protected static void fill(MainActivity main) {
		Db_Handler db = main.geninfo_db;
		int id = main.RESUME_ID;
		GeneralInfo g = new GeneralInfo("Ada", "Lovelace", "ada@example.com", "12 Main Street", "London",
				"Greater London", "United Kingdom", "5550123", "N19GU", "10/12/1990");
		g.setResume_id(id);
		db.addGeneralInfo(g);
		db.addObjectiveInfo(new Objective("A role building analytical engines", id));
		db.add_summary(new Summary("Ten years of mathematics", id));
		db.add_experience(new Experience("Babbage Works", "1/2010", "2/2015", "Analyst", "Wrote the first program", id));
		db.add_education(new Education("University of London", "2005", "2009", "Mathematics", id));
		db.add_skills("Algorithms");
		db.add_achievement(new Achievements("Royal Medal", "2012", "For notes on the engine", id));
		db.add_reference(new References("Charles Babbage", "cb@example.com", "Babbage Works", "Inventor", "Mentor",
				"5550100", id));
	}

	/** Picks an item of the options menu that the activity builds. */
	protected static void menu(MainActivity main, int itemId) {
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		MenuItem item = menu.findItem(itemId);
		assertNotNull("menu item " + itemId, item);
		main.onOptionsItemSelected(item);
		idle();
	}

	/** Create resume (or Share resume), then the template 0 basic, 1 intermediate, 2 advanced. */
	protected static void createResume(MainActivity main, int template, boolean share) {
		menu(main, share ? MainActivity.MENU_SHARE_RESUME : MainActivity.MENU_CREATE_RESUME);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(template);
		idle();
	}

	/** The PDF the app just handed to the viewer chooser. */
	protected static File openedPdf(MainActivity main) {
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		File pdf = new File(view.getData().getPath());
		assertTrue(pdf.length() > 0);
		return pdf;
	}

	/** A PDF app: it views PDFs and takes shared ones. */
	protected void installPdfReader() throws Exception {
		ComponentName reader = new ComponentName("com.example.reader", "com.example.reader.View");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(reader);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addAction(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("application/pdf");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(reader, filter);
	}

	protected static String pdfText(File pdf) throws Exception {
		PdfReader reader = new PdfReader(pdf.getAbsolutePath());
		PdfTextExtractor extractor = new PdfTextExtractor(reader);
		StringBuilder text = new StringBuilder();
		for (int page = 1; page <= reader.getNumberOfPages(); page++)
			text.append(extractor.getTextFromPage(page)).append('\n');
		reader.close();
		return text.toString();
	}

	/** The seven section headings appear in the PDF in the given order. */
	protected static void assertSectionOrder(File pdf, String[] order) throws Exception {
		String text = pdfText(pdf).toLowerCase().replaceAll("\\s+", " ");
		int last = -1;
		for (int i = 0; i < 7; i++) {
			int at = text.indexOf(order[i].toLowerCase());
			assertTrue(order[i] + " printed in place " + (i + 1) + " in " + pdf.getName() + ":\n" + text, at > last);
			last = at;
		}
	}
}
