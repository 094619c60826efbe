package net.galrinia.gp.ol066001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;

import net.galrinia.gp.androidsdk.GPMyDialog;
import net.galrinia.gp.androidsdk.GPSimulatorSceneBase;
import net.galrinia.gp.androidsdk.R;
import net.galrinia.gp.androidsdk.controller.GPItem;
import net.galrinia.gp.androidsdk.controller.GPMyreco;
import net.galrinia.gp.androidsdk.material.GPControlPanel;
import net.galrinia.gp.androidsdk.material.GPItemView;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.GPSettingStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** An item used from the item list, the mission its use clears, and the bonus-cut speed panel of the bonus it brings. */
@RunWith(RobolectricTestRunner.class)
public class CaItemTest {

	@Test
	public void usesBigTicketAndPicksCutSpeed() throws Exception {
		CaDevice device = new CaDevice();
		GPSimulatorSceneBase scene = device.startGame(0);
		GPControlPanel panel = scene.getCtlPanel();
		GPItem ticket = useBigTicket(device, panel);
		assertEquals("ＢＩＧ直撃券を使用しました", ShadowToast.getTextOfLatestToast());
		// The only ticket carried is used up, but the same object stays in the using list.
		assertEquals(0, ticket.getCarryCount());
		assertTrue(GPPlayStorage.getIns().getUsingItemList().contains(ticket));
		// Using a morning (BIG direct) item clears mission 34.
		assertTrue(((GPMyreco) GPPlayStorage.getIns().getMyrecoList().get(33)).isClear());
		GPItemView.getInstance().findViewById(R.id.itemlist_button).performClick();
		device.run(300);
		// Closing the item list leaves no popup, so panel taps reach the game again.
		assertFalse(scene.isOpenPopup());
		// Auto play (with the perfect-aim item the local server starts with) lines up the BIG at once. The
		// bonus-cut item in use cuts the bonus short; while it lasts, the speed panel takes HIGH.
		CaPanelTest.tap(device, panel, panel.getScale(), 90, 280);
		// There are no medals yet, so auto play's first bet opens the buy dialog.
		device.tapDialogButton(GPMyDialog.DIALOG_ID_BUY, 0);
		// Up to 30 s. The speed panel is tapped whenever it shows, until the setting is HIGHSPEED.
		for (long end = System.currentTimeMillis() + 30000; GPSettingStorage.bonuscuttype != GPSettingStorage.BonusCutType.HIGHSPEED
				&& System.currentTimeMillis() < end;) {
			if (scene.getController().getDispBonusCutView()) {
				CaPanelTest.tap(device, panel, panel.getScale(), 361, 120);
			}
			// Steps of 1 ms, finer than device.run's 10 ms, so a briefly shown panel is not
			// missed. This loop skips CaDevice.step, so no sounds are reported while it runs.
			Thread.sleep(1);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		}
		// HIGHSPEED is already in the preferences file when the loop ends.
		assertEquals(GPSettingStorage.BonusCutType.HIGHSPEED, device.activity.getSharedPreferences("gpfw_pref", Context.MODE_PRIVATE)
				.getInt("SETTING_BONUSCUT_TYPE", -1));
		// At least one BIG was played with the ticket in use.
		assertTrue(GPPlayStorage.getIns().getInt(GPPlayI.USR_PLY_BB) >= 1);
	}

	/** ITEM on the control panel, the list's second tab, its first row (the BIG ticket), USE in dialog 12. */
	static GPItem useBigTicket(CaDevice device, GPControlPanel panel) throws Exception {
		// The local server's item list (13100); the use is 13200/13201.
		CaPanelTest.tap(device, panel, panel.getScale(), 447, 280);
		device.run(2000);
		GPItemView view = GPItemView.getInstance();
		TabLayout tabs = CaDevice.find(view, TabLayout.class);
		tabs.getTabAt(1).view.performClick();
		device.run(300);
		assertEquals(1, tabs.getSelectedTabPosition());
		ListView list = CaDevice.find(view, ListView.class);
		// The row's item is read before the click, so the test can check later what the use did to
		// it.
		GPItem ticket = (GPItem) list.getItemAtPosition(0);
		assertEquals("ＢＩＧ直撃券", ticket.getItemName());
		list.performItemClick(list.getChildAt(0), 0, 0);
		device.tapDialogButton(GPMyDialog.DIALOG_ID_ITEM_USE, 0);
		device.run(2000);
		return ticket;
	}
}
