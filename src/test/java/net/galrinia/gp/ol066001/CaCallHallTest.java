package net.galrinia.gp.ol066001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import net.galrinia.gp.androidsdk.GPMyDialog;
import net.galrinia.gp.androidsdk.screen.GPLocalSettingScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Started for the test server without GREE tokens, the app asks to start the hall app; No switches the device
 * to the local server and starts the game locally.
 */
@RunWith(RobolectricTestRunner.class)
public class CaCallHallTest {

	@Test
	public void noStartsLocally() throws Exception {
		CaDevice device = new CaDevice("test");
		SharedPreferences ini = device.activity.getSharedPreferences("ini", Context.MODE_PRIVATE);
		// Button 1 is No. It rewrites the ini server entry to "local".
		device.tapDialogButton(GPMyDialog.DIALOG_ID_CALLHALL, 1);
		device.run(500);
		assertEquals("local", ini.getString("server", ""));
		assertTrue(device.activity.getScene() instanceof GPLocalSettingScene);
		// -1 takes whichever dialog shows: the local setting dialog, whose first button is 設定1.
		device.tapDialogButton(-1, 0);
		// Up to 60 s, since reaching the game scene takes many looper steps.
		assertTrue(device.runUntil(CaScene.class, 60000));
	}
}
