package net.galrinia.gp.ol066001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.galrinia.gp.androidsdk.GPMyDialog;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * With too little pachidol, MAX BET shows the no-money dialog instead of buying medals; its shop button breaks
 * to the hall, which in local mode finishes the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class CaNoMoneyTest {

	@Test
	public void noPachidolOffersShop() throws Exception {
		CaDevice device = new CaDevice();
		device.startGame(0);
		GPPlayStorage play = GPPlayStorage.getIns();
		// The local server gave 99999 pachidol; 999 is below the 1000 a medal buy costs.
		play.setInt(GPPlayI.GDOL, 999);
		// This tap would buy medals with 0 coins; with 999 pachidol it must bring up the no-money
		// dialog.
		device.tap(device.game());
		device.run(1000);
		assertTrue(GPMyDialog.isShowDialog(GPMyDialog.DIALOG_ID_NOMONEY));
		assertFalse(GPMyDialog.isShowDialog(GPMyDialog.DIALOG_ID_BUY));
		// Shop asks to leave for the hall's pachidol shop: break request, then the activity finishes.
		device.tapDialogButton(GPMyDialog.DIALOG_ID_NOMONEY, 0);
		device.tapDialogButton(GPMyDialog.DIALOG_ID_BREAK_SHOP_PACHIDOLL, 0);
		device.run(3000);
		assertTrue(CaBreakTest.breakSent());
		assertTrue(device.activity.isFinishing());
		// No medals and unchanged pachidol: nothing was bought on the way to the hall.
		assertEquals(0, play.getInt(GPPlayI.USR_COIN));
		assertEquals(999, play.getInt(GPPlayI.GDOL));
	}
}
