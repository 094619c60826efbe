package net.galrinia.gp.ol066001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.galrinia.gp.androidsdk.GPMyDialog;
import net.galrinia.gp.androidsdk.GPSimulatorSceneBase;
import net.galrinia.gp.androidsdk.R;
import net.galrinia.gp.androidsdk.material.GPInfoView;
import net.galrinia.gp.androidsdk.material.GPInfoViewSub;
import net.galrinia.gp.androidsdk.material.GPMenuView;
import net.galrinia.gp.androidsdk.material.GPMyrecoView;
import net.galrinia.gp.androidsdk.material.GPSettingNewView;
import net.galrinia.gp.androidsdk.storage.GPSettingStorage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

/** The MENU key opens the menu; its rows open play data, settings and my records, each going back to the menu. */
@RunWith(RobolectricTestRunner.class)
public class CaMenuTest {

	/**
	 * Set by openMenu. Each test builds its own device.
	 */
	private CaDevice device;

	@Test
	public void menuOpensItsPopups() throws Exception {
		GPMenuView menu = openMenu();
		// My records, play data, settings, pachidol shop, how to play (no option pack, no CDN light mode).
		assertEquals(5, ((ListView) menu.findViewById(R.id.menulist_list)).getAdapter().getCount());
		// Row 4, how to play, opens a dialog instead of a popup.
		clickRow(4);
		assertTrue(GPMyDialog.isShowDialog(GPMyDialog.DIALOG_ID_BREAK_HELP));
		device.tapDialogButton(GPMyDialog.DIALOG_ID_BREAK_HELP, 1);
		device.run(500);
		// Play data: the info view holds the scene's ten rows, the first the total rotations.
		clickRow(1);
		GPInfoView info = CaDevice.find(root(), GPInfoView.class);
		assertNotNull(CaDevice.find(info.findViewById(R.id.info_detail), GPInfoViewSub.class));
		// max and listValData are static fields of GPInfoViewSub, read without an instance.
		assertEquals(10, field("max").getInt(null));
		// Column 2 of the first row holds the total rotations.
		assertEquals(device.activity.getController().getDaiTotalRot(), ((int[][]) field("listValData").get(null))[0][2]);
		info.findViewById(R.id.info_button).performClick();
		device.run(500);
		// Settings: BGM off is stored and saved.
		clickRow(2);
		GPSettingNewView setting = CaDevice.find(root(), GPSettingNewView.class);
		// BGM starts on in a fresh install.
		assertTrue(GPSettingStorage.sound);
		setting.findViewById(R.id.setting_sound_off).performClick();
		assertFalse(GPSettingStorage.sound);
		// The default of true makes this fail if the key was never written.
		assertFalse(device.activity.getSharedPreferences("gpfw_pref", Context.MODE_PRIVATE).getBoolean("SETTING_SOUND_FLAG", true));
		// The bonus cut (the local server's seat uses it) offers all, JAC and off; JAC is saved as 1.
		for (int id : new int[] { R.id.setting_bonuscut_all, R.id.setting_bonuscut_jac, R.id.setting_bonuscut_off }) {
			assertTrue(setting.findViewById(id).isShown());
		}
		setting.findViewById(R.id.setting_bonuscut_jac).performClick();
		// The default of -1 makes this fail if nothing was saved.
		assertEquals(1, device.activity.getSharedPreferences("gpfw_pref", Context.MODE_PRIVATE).getInt("SETTING_BONUS_CUT_VAL", -1));
		setting.findViewById(R.id.setting_back_button).performClick();
		device.run(500);
		// My records: the list holds the missions of data.json.
		clickRow(0);
		GPMyrecoView myreco = CaDevice.find(root(), GPMyrecoView.class);
		ListView list = (ListView) myreco.findViewById(R.id.myrecolist_list);
		// The row count must equal the myreco entries of data.json, so every mission is listed.
		try (InputStream in = device.activity.getAssets().open("data.json")) {
			JSONObject data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			assertEquals(data.getJSONArray("myreco").length(), list.getAdapter().getCount());
			String title = data.getJSONArray("myreco").getJSONObject(0).getString("title");
			assertEquals(title, ((TextView) list.getChildAt(0).findViewById(R.id.myreco2_title)).getText().toString());
			// A tap on the first row's detail icon shows the mission's detail.
			View row = list.getChildAt(0);
			// The detail icon is at x 600 of a 750-wide layout, scaled to the screen. On a 1080 px
			// screen, x = 600 × 1080 / 750 = 864.
			float x = 600 * device.activity.getResources().getDisplayMetrics().widthPixels / 750f;
			// y is the middle of the first row, in the coordinates of myreco.
			touch(myreco, x, list.getTop() + row.getTop() + row.getHeight() / 2f);
			device.run(500);
			// The detail is a PopupWindow, not a dialog, so it is found through the application's
			// shadow.
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(popup.isShowing());
			// The title is prefixed with the mission number, counted from 1, and two spaces.
			assertEquals("No.1  " + title, ((TextView) ((LinearLayout) popup.getContentView()).getChildAt(0)).getText().toString());
		}
		myreco.findViewById(R.id.myrecolist_button).performClick();
		device.run(500);
		// Back from my records returns to the menu, not to the game.
		assertNotNull(CaDevice.find(root(), GPMenuView.class));
		// The menu's back button closes it.
		CaDevice.find(root(), GPMenuView.class).findViewById(R.id.menulist_button).performClick();
		device.run(500);
		assertFalse(((GPSimulatorSceneBase) device.activity.getScene()).isOpenPopup());
	}

	private GPMenuView openMenu() throws Exception {
		device = new CaDevice();
		device.startGame(0);
		// A full key press, down then up, as the hardware MENU key sends it.
		device.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		device.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		device.run(500);
		return CaDevice.find(root(), GPMenuView.class);
	}

	private View root() {
		return device.activity.getWindow().getDecorView();
	}

	/** Clicks the n-th row of the menu on screen. */
	private void clickRow(int n) throws Exception {
		ListView list = (ListView) CaDevice.find(root(), GPMenuView.class).findViewById(R.id.menulist_list);
		// getChildAt counts only the rows on screen, so row n must be visible.
		list.performItemClick(list.getChildAt(n), n, n);
		device.run(500);
	}

	/**
	 * A tap at the given point, in the view's own coordinates.
	 */
	private static void touch(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * A field of GPInfoViewSub, opened for reading by reflection.
	 */
	private static Field field(String name) throws Exception {
		Field field = GPInfoViewSub.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
