/*
 * Takes the call-hall dialog's Yes path on a CaDevice started for the test server. Robolectric's
 * activity shadow captures the store intent instead of launching it, so the test can read its data
 * URI.
 */
package net.galrinia.gp.ol066001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import net.galrinia.gp.androidsdk.GPMyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Yes to "start the hall app?" without the hall app installed offers its store page, then finishes. */
@RunWith(RobolectricTestRunner.class)
public class CaHallMissingTest {

	@Test
	public void yesWithoutHallOpensStore() throws Exception {
		CaDevice device = new CaDevice("test");
		// Button 0 is Yes; with no hall app to start, the download dialog follows.
		device.tapDialogButton(GPMyDialog.DIALOG_ID_CALLHALL, 0);
		device.run(500);
		assertTrue(GPMyDialog.isShowDialog(GPMyDialog.DIALOG_ID_HALL_DOWNLOAD));
		assertFalse(device.activity.isFinishing());
		device.tapDialogButton(GPMyDialog.DIALOG_ID_HALL_DOWNLOAD, 0);
		// getNextStartedActivity pops the intent the activity started, which here is the store
		// page.
		Intent store = shadowOf(device.activity).getNextStartedActivity();
		assertEquals("market://details?id=net.gree.android.pf.greeapp3358", store.getDataString());
		assertTrue(device.activity.isFinishing());
	}
}
