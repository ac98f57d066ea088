package com.abc.resfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixranor.android.Ixranor;
import com.ixranor.android.data.SdkPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The install-referrer broadcast, sent as the Play Store sends it to the receiver the manifest
 * declares.
 */
public class ReferralTest extends AppTestBase {

	@Test
	public void installReferrerReachesTheThreeReceiversAndIxranorKeepsTheReferrer() throws Exception {
		assertFalse(Ixranor.getInstance(app).isRefferedUser(app));

		Intent intent = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
				.putExtra("referrer", "lid=L42&utm_source=friend");
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(Ixranor.getInstance(app).isRefferedUser(app));
		// The LID Ixranor puts into its event requests as referring_LID.
		assertEquals("L42", SdkPreferences.getInstance(app).getReferringLid());
		assertEquals("campaign lid=L42&utm_source=friend", ShadowLog.getLogsForTag("CampaignTracking").get(0).msg);
		assertEquals("referrer lid=L42&utm_source=friend", ShadowLog.getLogsForTag("MobileAppTracker").get(0).msg);
	}
}
