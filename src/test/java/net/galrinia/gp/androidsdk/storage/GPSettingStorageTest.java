/*
 * Round-trips the static settings of GPSettingStorage through SharedPreferences. The test sets
 * fifteen static fields, saves them through one activity, resets the statics and loads them
 * through a second activity. A direct read of the reel key shows which file save wrote to.
 */
package net.galrinia.gp.androidsdk.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every saved setting comes back from the app-wide "gpfw_pref" preferences after a restart. */
@RunWith(RobolectricTestRunner.class)
public class GPSettingStorageTest {

	@Test
	public void savedSettingsLoadBack() {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		// Reset first so values left by an earlier test cannot make the asserts pass by accident.
		GPSettingStorage.resetStaticVar();
		GPSettingStorage.sound = false;
		GPSettingStorage.reel = GPSettingStorage.Reel.R_C_L;
		GPSettingStorage.bonuscut = GPSettingStorage.BonusCut.Jac;
		GPSettingStorage.reachcut = true;
		GPSettingStorage.autozoom = true;
		// 0.75f is exactly representable, so the zero-delta float compare after load is exact.
		GPSettingStorage.handle_pawer = 0.75f;
		GPSettingStorage.vibration = true;
		GPSettingStorage.se = false;
		GPSettingStorage.camera = false;
		GPSettingStorage.bonuscuttype = GPSettingStorage.BonusCutType.HIGHSPEED;
		GPSettingStorage.chat = false;
		GPSettingStorage.pinp = false;
		GPSettingStorage.normalcuttype = GPSettingStorage.BonusCutType.ON;
		GPSettingStorage.avatar_effect = false;
		GPSettingStorage.normalcut = true;
		// save is given the activity, yet the check below reads the application context's file.
		GPSettingStorage.save(activity);

		// Written to the app-wide framework file, read back through another activity.
		assertEquals(GPSettingStorage.Reel.R_C_L, activity.getApplicationContext()
				.getSharedPreferences("gpfw_pref", Context.MODE_PRIVATE).getInt(GPSharedPrefKey.SETTING_REEL_STOP_VAL, -1));
		// Reset before load so each assert proves the value came from storage, not from statics
		// still in memory.
		GPSettingStorage.resetStaticVar();
		// A fresh activity shows the saved file is not tied to the activity that saved it.
		GPSettingStorage.load(Robolectric.buildActivity(Activity.class).get());
		assertFalse(GPSettingStorage.sound);
		assertEquals(GPSettingStorage.Reel.R_C_L, GPSettingStorage.reel);
		assertEquals(GPSettingStorage.BonusCut.Jac, GPSettingStorage.bonuscut);
		assertTrue(GPSettingStorage.reachcut);
		assertTrue(GPSettingStorage.autozoom);
		assertEquals(0.75f, GPSettingStorage.handle_pawer, 0f);
		assertTrue(GPSettingStorage.vibration);
		assertFalse(GPSettingStorage.se);
		assertFalse(GPSettingStorage.camera);
		assertEquals(GPSettingStorage.BonusCutType.HIGHSPEED, GPSettingStorage.bonuscuttype);
		assertFalse(GPSettingStorage.chat);
		assertFalse(GPSettingStorage.pinp);
		assertEquals(GPSettingStorage.BonusCutType.ON, GPSettingStorage.normalcuttype);
		assertFalse(GPSettingStorage.avatar_effect);
		assertTrue(GPSettingStorage.normalcut);
		// Reset again so the saved values do not carry into later tests through static state.
		GPSettingStorage.resetStaticVar();
	}
}
