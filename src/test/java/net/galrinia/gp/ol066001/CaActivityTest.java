package net.galrinia.gp.ol066001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.galrinia.gp.androidsdk.GPMyDialog;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts in local server mode and plays one game by touch, its medals counted by the SDK. */
@RunWith(RobolectricTestRunner.class)
public class CaActivityTest {

	@Test
	public void playsOneGameByTouch() throws Exception {
		CaDevice device = new CaDevice();
		device.tapDialogButton(-1, 0);
		assertTrue(device.runUntil(CaScene.class, 60000));
		device.tapDialogButton(GPMyDialog.DIALOG_ID_NEWS2, 0);
		device.run(500);
		CaDraw draw = CaDevice.find(device.activity.getWindow().getDecorView(), CaDraw.class);
		// The local server's seat has no medals: MAX BET asks to buy 50, then bets 3 of them.
		device.tap(draw);
		device.tapDialogButton(GPMyDialog.DIALOG_ID_BUY, 0);
		device.run(1000);
		GPPlayStorage play = GPPlayStorage.getIns();
		int out = play.getInt(GPPlayI.DAI_DAY_OUT);
		assertEquals(47, play.getInt(GPPlayI.USR_COIN));
		device.tap(draw);
		device.run(2000);
		for (int reel = 0; reel < 3; reel++) {
			device.tap(draw);
			device.run(500);
		}
		device.run(3000);
		assertEquals(1, play.getInt(GPPlayI.USR_PLY_ROT));
		assertEquals(47 + play.getInt(GPPlayI.DAI_DAY_OUT) - out, play.getInt(GPPlayI.USR_COIN));
	}
}
