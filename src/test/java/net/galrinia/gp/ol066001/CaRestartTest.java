package net.galrinia.gp.ol066001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.galrinia.gp.androidsdk.GPMyDialog;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Started again in the same process after quitting, the app reaches the game and plays in local mode, and asks to
 * start the hall app outside it.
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
		second.startGame(0);
		second.buyAndBet();
		GPPlayStorage play = GPPlayStorage.getIns();
		int out = play.getInt(GPPlayI.DAI_DAY_OUT);
		assertEquals(47, play.getInt(GPPlayI.USR_COIN));
		second.spin();
		assertEquals(1, play.getInt(GPPlayI.USR_PLY_ROT));
		assertEquals(47 + play.getInt(GPPlayI.DAI_DAY_OUT) - out, play.getInt(GPPlayI.USR_COIN));
		quit(second);
		CaDevice third = new CaDevice("test");
		for (long end = System.currentTimeMillis() + 60000; !GPMyDialog.isShowDialog(GPMyDialog.DIALOG_ID_CALLHALL)
				&& System.currentTimeMillis() < end;) {
			third.run(100);
		}
		assertTrue(GPMyDialog.isShowDialog(GPMyDialog.DIALOG_ID_CALLHALL));
	}

	/** BACK, quit, OK: once the activity has finished, the system closes it. BACK waits for a replay's game to end. */
	private static void quit(CaDevice device) throws Exception {
		CaRestTest.back(device);
		for (int i = 0; i < 5 && !GPMyDialog.isShowDialog(GPMyDialog.DIALOG_ID_END_BREAK); i++) {
			device.spin();
		}
		device.tapDialogButton(GPMyDialog.DIALOG_ID_END_BREAK, 1);
		device.tapDialogButton(GPMyDialog.DIALOG_ID_APPEND, 0);
		for (long end = System.currentTimeMillis() + 20000; !device.activity.isFinishing()
				&& System.currentTimeMillis() < end;) {
			device.run(100);
		}
		assertTrue(device.activity.isFinishing());
		device.close();
	}
}
