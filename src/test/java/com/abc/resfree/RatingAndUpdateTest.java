/*
 * Tests of the dialogs that follow use of the app: the +1 and rating dialogs that appear after
 * resumes are made, and the update dialog fed by the version JSON that the test server answers. A
 * rating is given through touch events on one star, and its outcome is read from the intent the
 * activity starts next. Update checks poll with waitFor because the version request finishes off
 * the main thread.
 */
package com.abc.resfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galravio.UpdateCheckDialogFragment;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicBoolean;

public class RatingAndUpdateTest extends ResumeTestBase {

	@Test
	public void raterAfterEnoughPointsLowStarsMailHighStarsRate() throws Exception {
		signedUpUser("ada@example.com");
		installPdfReader();
		MainActivity main = startMain();
		fill(main);

		// The first resume shows no rater. The +1 dialog is looked up by tag in the platform
		// fragment manager and must be dismissed before going on.
		assertNull(resumeAndRater(main));
		// The first resume brings the +1 dialog.
		DialogFragment plusOne = (DialogFragment) main.getFragmentManager().findFragmentByTag("SmartPlusOneDialog");
		assertTrue(plusOne.getDialog().isShowing());
		assertTrue(plusOne.getView().findViewById(R.id.plus_one_button_popup).isShown());
		plusOne.dismiss();
		// Two stars lead to a mail chooser whose wrapped intent is addressed to support, not to
		// the store page.
		tapStar(resumeAndRater(main), 2);
		Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("support@cvapp.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// After a low rating the rater comes back only at the higher threshold.
		for (int i = 0; i < 3; i++)
			assertNull(resumeAndRater(main));
		// Five stars open the app's market page, and after that the rater does not come back on
		// the next resume.
		tapStar(resumeAndRater(main), 5);
		assertEquals("market://details?id=com.abc.resfree", shadowOf(main).getNextStartedActivity().getDataString());
		assertNull(resumeAndRater(main));
	}

	@Test
	public void updateDialogWhenTheServedVersionIsNewer() throws Exception {
		// The stubbed answer lists version code 2. Its name "1.1" must end the popup heading, and
		// its "new" text must fill the body.
		http("POST", "android-version/app_version.json", null,
				"{\"versions\":{\"0\":{\"code\":2,\"name\":\"1.1\",\"new\":\"Faster PDFs\"}}}");
		signedUpUser("ada@example.com");
		final MainActivity main = startMain();
		// The dialog is added after the background request returns, so the lookup is polled until
		// it finds one.
		waitFor(() -> update(main) != null);
		View popup = update(main).getDialog().getWindow().getDecorView();
		assertTrue(((TextView) popup.findViewById(R.id.update_popup_heading)).getText().toString().endsWith("1.1"));
		assertEquals("Faster PDFs", ((TextView) popup.findViewById(R.id.update_popup_text)).getText().toString());
		popup.findViewById(R.id.dialogButtonOK).performClick();
		assertEquals("market://details?id=com.abc.resfree", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void noUpdateDialogWhenTheServedVersionIsNotNewer() throws Exception {
		signedUpUser("ada@example.com");
		MainActivity main = startMain();
		// The version check is a serial AsyncTask: once a later task ran, its result was posted.
		final AtomicBoolean checked = new AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> checked.set(true));
		waitFor(() -> checked.get());
		idle();
		assertNull(update(main));
	}

	/** Makes a basic resume (it opens) and returns the rating dialog if it came up. */
	private static DialogFragment resumeAndRater(MainActivity main) {
		createResume(main, 0, false);
		openedPdf(main);
		// The rater is a platform fragment, while update dialogs are support fragments that the
		// update helper searches for.
		return (DialogFragment) main.getFragmentManager().findFragmentByTag("ShowRater");
	}

	/** Presses and lifts a finger on the n-th star. */
	private static void tapStar(DialogFragment rater, int n) {
		// n counts from 1, so star n is child n-1 of stars_layout.
		View star = ((ViewGroup) rater.getView().findViewById(R.id.stars_layout)).getChildAt(n - 1);
		int[] at = new int[2];
		star.getLocationOnScreen(at);
		// The touch point is the star's centre in screen coordinates. For example, a 40x40 star at
		// 100,200 is touched at 120,220. The down and up events are 50 ms apart.
		float x = at[0] + star.getWidth() / 2f, y = at[1] + star.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		star.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		star.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	private static UpdateCheckDialogFragment update(MainActivity main) {
		// Returns the first support fragment of the update dialog type, or null when none has been
		// added.
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f instanceof UpdateCheckDialogFragment)
				return (UpdateCheckDialogFragment) f;
		return null;
	}
}
