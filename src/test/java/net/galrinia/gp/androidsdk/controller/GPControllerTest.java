package net.galrinia.gp.androidsdk.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPIniStorage;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.GPSettingStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayI;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayS;
import net.galrinia.gp.ol066001.CaActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Medal and pachidol rules of the controller: bets need medals, purchases a minimum, packs a bit each. */
@RunWith(RobolectricTestRunner.class)
public class GPControllerTest {

	private GPController controller;
	private GPPlayStorage play;

	@Before
	public void setUp() {
		// get() without create(): CaActivity.onCreate does not run, so the statics are reset by
		// hand below.
		CaActivity activity = Robolectric.buildActivity(CaActivity.class).get();
		GPIniStorage._activity = activity;
		GPInfoStorage.resetStaticVar();
		GPSettingStorage.resetStaticVar();
		controller = new GPController(activity);
		play = GPPlayStorage.getIns();
	}

	@After
	public void tearDown() {
		GPInfoStorage.resetStaticVar();
		GPIniStorage._activity = null;
	}

	@Test
	public void betIsRefusedWhenMedalsAreShort() {
		// Before play (news still open) every bet is refused.
		play.setInt(GPPlayI.USR_COIN, 50);
		// Before the news dialog is dismissed, every bet is refused whatever the medal count.
		assertFalse(controller.onMachineBet(3));
		controller.onDismissNewsDialog();
		assertFalse(controller.isPopupVisible());

		play.setInt(GPPlayI.USR_COIN, 2);
		play.setInt(GPPlayI.GDOL, 0);
		assertFalse(controller.onMachineBet(3));
		// A refused bet takes no medals and adds nothing to the day's input.
		assertEquals(2, play.getInt(GPPlayI.USR_COIN));
		assertEquals(0, play.getInt(GPPlayI.DAI_DAY_IN));
		// The shortage opens the pachidol dialog, which holds further bets.
		assertTrue(controller.isPopupVisible());
		play.setInt(GPPlayI.USR_COIN, 50);
		// The open dialog blocks the bet even though the 50 medals would cover it.
		assertFalse(controller.onMachineBet(3));
		assertEquals(50, play.getInt(GPPlayI.USR_COIN));
	}

	@Test
	public void purchaseAmountAndOptionPacks() {
		// BUY_RATE is a percentage of 1000 pachidols, never below 1000.
		assertEquals(1000, controller.getBuyGdol());
		play.setInt(GPPlayI.BUY_RATE, 150);
		assertEquals(1500, controller.getBuyGdol());
		play.setInt(GPPlayI.BUY_RATE, 80);
		assertEquals(1000, controller.getBuyGdol());

		// Pack n is bit n-1 of the bought packs, masked with the packs the app offers.
		GPInfoStorage.optionPackMax = "0x3";
		play.setStr(GPPlayS.SOUND_PACK, "6");
		assertFalse(controller.getOptionPackPurchase(0));
		assertFalse(controller.getOptionPackPurchase(1));
		assertTrue(controller.getOptionPackPurchase(2));
		assertFalse(controller.getOptionPackPurchase(3));
	}
}
