/*
 * Checks with a Robolectric activity that GPIniStorage.getServer returns ServerRelease while the
 * activity's private "ini" preferences hold only "server" = "local", and ServerLocal once
 * "debugmode" = "1" is added.
 */
package net.galrinia.gp.androidsdk.storage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ini preferences choose the server only in debug mode. */
@RunWith(RobolectricTestRunner.class)
public class GPIniStorageTest {

	@Test
	public void serverIsReadOnlyInDebugMode() {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		// The static _activity is assigned before any getServer call so the storage sees this
		// activity's preferences.
		GPIniStorage._activity = activity;
		SharedPreferences ini = activity.getSharedPreferences("ini", Context.MODE_PRIVATE);
		// commit writes synchronously, so the next getServer sees the value at once.
		ini.edit().putString("server", "local").commit();
		assertEquals(GPIniStorage.ServerRelease, new GPIniStorage().getServer());
		ini.edit().putString("debugmode", "1").commit();
		// The same "local" entry that was ignored above now maps to ServerLocal.
		assertEquals(GPIniStorage.ServerLocal, new GPIniStorage().getServer());
	}
}
