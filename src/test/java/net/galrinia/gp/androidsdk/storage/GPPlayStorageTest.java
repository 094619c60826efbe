package net.galrinia.gp.androidsdk.storage;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import net.galrinia.gp.androidsdk.controller.GPItem;
import net.galrinia.gp.androidsdk.controller.GPMorningParam;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bet counting and the setting in force, from the machine, items and a bring flag. */
@RunWith(RobolectricTestRunner.class)
public class GPPlayStorageTest {

	private GPPlayStorage play;

	@Before
	public void setUp() {
		// A fresh instance for each test, so bet counts and play values from an earlier test do
		// not carry over.
		GPPlayStorage.initIns();
		play = GPPlayStorage.getIns();
	}

	@Test
	public void slotBetChargesOnlyUpToThree() {
		// Each call returns only the bets newly charged: 1, then 2 more to reach 3, then 0 once 3
		// are in. Clearing starts the count again.
		assertEquals(1, play.setSlotBetCnt(1));
		assertEquals(2, play.setSlotBetCnt(3));
		assertEquals(0, play.setSlotBetCnt(1));
		assertEquals(3, play.getSlotBetCnt());
		play.clearSlotBetCnt();
		assertEquals(3, play.setSlotBetCnt(3));
	}

	@Test
	public void settingNowAppliesItemsAndBringFlagWithinOneToSix() {
		play.setInt(GPPlayI.SETTING, 2);
		assertEquals(2, play.getSettingNow());
		// A "+1" ticket (type 1006) in use adds one.
		ArrayList<GPItem> using = new ArrayList<>();
		using.add(item(1006));
		play.setUsingItemList(using);
		assertEquals(3, play.getSettingNow());
		// Bring flag 3 adds three more, capped at 6.
		play.setInt(GPPlayI.BRING_FLG, 3);
		assertEquals(6, play.getSettingNow());
		// A setting ticket (type 1000) sets the item's setting; bring flag 4 forces 5.
		using.set(0, item(1000));
		play.setInt(GPPlayI.ITEM_SETTING, 6);
		play.setInt(GPPlayI.BRING_FLG, 0);
		assertEquals(6, play.getSettingNow());
		play.setInt(GPPlayI.BRING_FLG, 4);
		assertEquals(5, play.getSettingNow());
		// No setting yet counts as 1.
		play.setUsingItemList(null);
		play.setInt(GPPlayI.BRING_FLG, 0);
		play.setInt(GPPlayI.SETTING, 0);
		assertEquals(1, play.getSettingNow());
	}

	/**
	 * The items differ only in their type, the fourth argument, which getSettingNow reads.
	 */
	private static GPItem item(int type) {
		return new GPItem(1, "item", "", type, 1, "", 1, 0, 0, new GPMorningParam(0), null, 0, "", false, false, false);
	}
}
