package net.galrinia.gp.ol066001;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import net.galrinia.gp.androidsdk.GPMyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Started again in the same process after quitting, the app reaches the game and plays in local mode, and asks to
 * start the hall app outside it, a dialog that a restored process drops.
 */
@RunWith(RobolectricTestRunner.class)
public class CaRestartTest {

	@Test
	public void secondStartPlays() throws Exception {
		CaDevice first = new CaDevice();
		first.startGame(0);
		quit(first);
		// The local server's seat of the new start has no medals again.
		CaDevice second = new CaDevice();
		CaActivityTest.playOneGame(second);
		quit(second);
		CaDevice third = new CaDevice("test");
		for (long end = System.currentTimeMillis() + 60000; !GPMyDialog.isShowDialog(GPMyDialog.DIALOG_ID_CALLHALL)
				&& System.currentTimeMillis() < end;) {
			third.run(100);
		}
		assertTrue(GPMyDialog.isShowDialog(GPMyDialog.DIALOG_ID_CALLHALL));
		// Restored after the process was killed, the shown dialog comes back with nothing to show and is removed.
		Bundle state = new Bundle();
		InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(third.activity, state);
		FragmentActivity restored = Robolectric.buildActivity(FragmentActivity.class).create(state).get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(restored.getSupportFragmentManager().getFragments().isEmpty());
	}

	/** The quit of the rest/quit dialog; once the activity has finished, the system closes it. */
	private static void quit(CaDevice device) throws Exception {
		CaRestTest.quit(device);
		device.close();
	}
}
