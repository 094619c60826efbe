package net.galrinia.gp.ol066001;

import static org.junit.Assert.assertTrue;

import net.galrinia.gp.androidsdk.GPMyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** BACK, rest, shop: the break request is sent and, in local mode, the activity finishes once it is answered. */
@RunWith(RobolectricTestRunner.class)
public class CaBreakTest {

	@Test
	public void restBreaksAndFinishes() throws Exception {
		CaDevice device = new CaDevice();
		device.startGame(0);
		CaRestTest.back(device);
		device.tapDialogButton(GPMyDialog.DIALOG_ID_END_BREAK, 0);
		device.tapDialogButton(GPMyDialog.DIALOG_ID_BREAK, 0);
		// The break request and its answer take time. 3 s of running lets both happen before the
		// checks.
		device.run(3000);
		assertTrue(breakSent());
		assertTrue(device.activity.isFinishing());
	}

	/** The 2003 thread logs each request it makes with its type and whether it was queued. */
	static boolean breakSent() {
		// Matches only the log line of a queued break request, whatever else the thread logs.
		return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("(BREAK_TIME): true"));
	}
}
