/*
 * Drives the SDK's control and data panels by screen touches on a game started on the local
 * server. It covers the data panel's display cycle, the ITEM, BREAK, MENU, SHOP, GACHA and END
 * buttons with their popups and dialogs, and auto play across a medal purchase. It then waits for
 * the marquee and cheer messages to scroll off. A control panel row's brightness is measured from
 * screens drawn every 40 ms while the messages show and again after they are gone. Touches go to
 * the window's decor view, so they reach whichever view lies on top at that point.
 */
package net.galrinia.gp.ol066001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import net.galrinia.gp.androidsdk.GPMyDialog;
import net.galrinia.gp.androidsdk.GPSimulatorSceneBase;
import net.galrinia.gp.androidsdk.R;
import net.galrinia.gp.androidsdk.controller.GPItem;
import net.galrinia.gp.androidsdk.controller.GPMarqueeMessage;
import net.galrinia.gp.androidsdk.controller.GPOuenMessage;
import net.galrinia.gp.androidsdk.controller.enums.GPAutoPlay;
import net.galrinia.gp.androidsdk.material.GPControlPanel;
import net.galrinia.gp.androidsdk.material.GPDatapanelView;
import net.galrinia.gp.androidsdk.material.GPItemView;
import net.galrinia.gp.androidsdk.material.GPMenuView;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The control panel's buttons, the data panel's switch, and the marquee and cheer messages of the 12003 answers. */
@RunWith(RobolectricTestRunner.class)
public class CaPanelTest {

	/** One tap on the screen at a point of a panel, given in the panel's 750-wide design pixels. */
	static void tap(CaDevice device, View panel, float scale, int x, int y) {
		// The touch is the panel's window position plus the design point times scale; with the
		// panel at (0, 900) and scale 1.44, (447, 280) lands at (643.68, 1303.2).
		int[] at = new int[2];
		panel.getLocationInWindow(at);
		View screen = device.activity.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + x * scale, at[1] + y * scale, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, at[0] + x * scale, at[1] + y * scale, 0));
	}

	/** Runs the device while the screen is drawn as a display would, then returns the brightness of a control panel row. */
	private static int frames(CaDevice device, GPControlPanel panel, long ms) throws Exception {
		View screen = device.activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// The whole window is drawn after every 40 ms of device time, so anything that advances
		// per draw runs as on a display; only the last frame is measured.
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end;) {
			device.run(40);
			screen.draw(new Canvas(shot));
		}
		int[] at = new int[2];
		panel.getLocationInWindow(at);
		int sum = 0;
		// Samples 71 pixels along the row at design y 200, x from 20 to 720 in steps of 10; each
		// adds its red, green and blue, at most 765, so the sum is at most 54,315.
		for (int x = 20; x < 730; x += 10) {
			int c = shot.getPixel((int) (at[0] + x * panel.getScale()), (int) (at[1] + 200 * panel.getScale()));
			sum += Color.red(c) + Color.green(c) + Color.blue(c);
		}
		return sum;
	}

	@Test
	public void panelsAnswerTouches() throws Exception {
		CaDevice device = new CaDevice();
		GPSimulatorSceneBase scene = device.startGame(0);
		GPControlPanel panel = scene.getCtlPanel();
		GPDatapanelView data = scene.getDataPanel();
		float s = panel.getScale();
		// Data panel: a tap on its top cycles total, personal, graph, off; the control panel follows it.
		for (int type : new int[] { 1, 2, 3, 0 }) {
			tap(device, data, data.getScale(), 375, 80);
			device.run(100);
			// Both panels' drawType must match after each tap, and four taps bring the cycle back
			// to 0.
			assertEquals(type, data.drawType);
			assertEquals(type, panel.drawType);
		}
		// ITEM: the item list on its first category; the BREAK icon: the item list on the break items.
		tap(device, panel, s, 447, 280);
		device.run(2000);
		ListView list = CaDevice.find(GPItemView.getInstance(), ListView.class);
		assertEquals(1300, ((GPItem) list.getItemAtPosition(0)).getItemType());
		// The list's own button closes it; the popup must be gone before the next panel tap is
		// taken.
		GPItemView.getInstance().findViewById(R.id.itemlist_button).performClick();
		device.run(300);
		assertFalse(scene.isOpenPopup());
		tap(device, panel, s, 490, 200);
		device.run(2000);
		list = CaDevice.find(GPItemView.getInstance(), ListView.class);
		assertEquals(1103, ((GPItem) list.getItemAtPosition(0)).getItemType());
		GPItemView.getInstance().findViewById(R.id.itemlist_button).performClick();
		device.run(300);
		// MENU: the menu popup.
		tap(device, panel, s, 219, 280);
		device.run(500);
		assertNotNull(GPMenuView.getInstance());
		GPMenuView.getInstance().findViewById(R.id.menulist_button).performClick();
		device.run(300);
		assertFalse(scene.isOpenPopup());
		// SHOP, GACHA: the hall jump dialogs 25 and 24; END: the rest/quit dialog 4. Each is left by its back button.
		for (int[] button : new int[][] { { 333, 25, 1 }, { 561, 24, 1 }, { 675, 4, 2 } }) {
			tap(device, panel, s, button[0], 280);
			device.run(500);
			assertTrue(GPMyDialog.isShowDialog(button[1]));
			device.tapDialogButton(button[1], button[2]);
			device.run(300);
			assertFalse(GPMyDialog.isShowDialog());
		}
		// AUTO: auto play plays games, bought medals and all, until AUTO is tapped again.
		tap(device, panel, s, 90, 280);
		device.run(100);
		assertEquals("オートプレイを開始しました", ShadowToast.getTextOfLatestToast());
		assertNotEquals(GPAutoPlay.OFF, scene.getController().getAutoPlayType());
		// Auto play hits MAX BET at a seat without medals, so the buy dialog shows; buying lets it
		// play on for 6 s.
		device.tapDialogButton(GPMyDialog.DIALOG_ID_BUY, 0);
		device.run(6000);
		tap(device, panel, s, 90, 280);
		device.run(100);
		assertEquals("オートプレイを停止しました", ShadowToast.getTextOfLatestToast());
		assertEquals(GPAutoPlay.OFF, scene.getController().getAutoPlayType());
		// The item's auto mode (the local server's perfect-aim item) ends with it.
		assertFalse(device.game().itemStateAuto);
		// Auto play must have finished at least two games in those 6 s.
		assertTrue(GPPlayStorage.getIns().getInt(GPPlayI.USR_PLY_ROT) >= 2);
		// The 12003 answers of the local server carry a marquee and a cheer message; both scroll by once.
		device.run(3000);
		assertEquals(1, GPPlayStorage.getIns().getMarqueeMsg().length);
		assertEquals("テスト応援メッセージです", GPPlayStorage.getIns().getOuenMessage()[0].text);
		assertTrue(GPMarqueeMessage.drawFlag && GPOuenMessage.drawFlag);
		// The row's brightness while the messages scroll, drawn over 500 ms.
		int band = frames(device, panel, 500);
		// Redraws in 100 ms rounds until both flags drop, at most 20 s.
		for (long end = System.currentTimeMillis() + 20000; (GPMarqueeMessage.drawFlag || GPOuenMessage.drawFlag)
				&& System.currentTimeMillis() < end;) {
			frames(device, panel, 100);
		}
		assertFalse(GPMarqueeMessage.drawFlag || GPOuenMessage.drawFlag);
		// Once the messages are gone, the row must be at least half as bright again: with 36,000
		// after, 36,000 * 2 / 3 = 24,000, so a band of 20,000 passes.
		assertTrue(band < frames(device, panel, 100) * 2 / 3);
	}
}
