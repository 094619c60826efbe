package net.galrinia.gp.ol066001;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import net.galrinia.gp.androidsdk.GPMyDialog;
import net.galrinia.gp.androidsdk.material.GPControlPanel;
import net.galrinia.gp.androidsdk.storage.GPResStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * BACK asks to rest or quit and never finishes the activity by itself; SHOP asks to go to the hall. Quitting
 * sends the shutdown request and, in local mode, finishes the activity once the local server has answered.
 */
@RunWith(RobolectricTestRunner.class)
public class CaRestTest {

	@Test
	public void backAsksAndQuitFinishes() throws Exception {
		CaDevice device = new CaDevice();
		device.startGame(0);
		// BACK shows the rest/quit dialog, BACK again leaves it up, its third button goes back to the game.
		back(device);
		assertTrue(GPMyDialog.isShowDialog(GPMyDialog.DIALOG_ID_END_BREAK));
		back(device);
		assertFalse(device.activity.isFinishing());
		device.tapDialogButton(GPMyDialog.DIALOG_ID_END_BREAK, 2);
		device.run(500);
		assertFalse(GPMyDialog.isShowDialog());
		// SHOP on the control panel asks to leave for the hall's shop; cancel goes back to the game.
		GPControlPanel panel = CaDevice.find(device.activity.getWindow().getDecorView(), GPControlPanel.class);
		// The shop button's design position plus 55, 135, scaled; the touch goes to the panel
		// itself, so these are panel coordinates.
		float x = panel.getScale() * (GPResStorage.ctlpnlp_shop[0] + 55);
		float y = panel.getScale() * (GPResStorage.ctlpnlp_shop[1] + 135);
		long t = SystemClock.uptimeMillis();
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		device.run(500);
		assertTrue(GPMyDialog.isShowDialog(GPMyDialog.DIALOG_ID_BREAK_SHOP));
		device.tapDialogButton(GPMyDialog.DIALOG_ID_BREAK_SHOP, 1);
		device.run(500);
		assertFalse(GPMyDialog.isShowDialog());
		quit(device);
	}

	/** BACK, quit, OK: the shutdown request is answered, then the activity finishes. BACK waits for a replay's game to end. */
	static void quit(CaDevice device) throws Exception {
		back(device);
		// BACK is held off while a replay's game runs; up to five spins let it end and the dialog
		// appear.
		for (int i = 0; i < 5 && !GPMyDialog.isShowDialog(GPMyDialog.DIALOG_ID_END_BREAK); i++) {
			device.spin();
		}
		device.tapDialogButton(GPMyDialog.DIALOG_ID_END_BREAK, 1);
		// The quit is confirmed with the APPEND dialog's first button.
		device.tapDialogButton(GPMyDialog.DIALOG_ID_APPEND, 0);
		// Finishing waits for the local server to answer the shutdown request; capped at 20 s.
		for (long end = System.currentTimeMillis() + 20000; !device.activity.isFinishing()
				&& System.currentTimeMillis() < end;) {
			device.run(100);
		}
		assertTrue(device.activity.isFinishing());
	}

	static void back(CaDevice device) throws Exception {
		// Both key edges are sent, as a real press would; the 1 s run lets the answer show.
		device.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		device.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		device.run(1000);
	}
}
