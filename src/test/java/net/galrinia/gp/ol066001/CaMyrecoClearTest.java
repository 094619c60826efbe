package net.galrinia.gp.ol066001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import net.galrinia.gp.androidsdk.GPMyDialog;
import net.galrinia.gp.androidsdk.GPSimulatorSceneBase;
import net.galrinia.gp.androidsdk.R;
import net.galrinia.gp.androidsdk.controller.GPMyreco;
import net.galrinia.gp.androidsdk.material.GPControlPanel;
import net.galrinia.gp.androidsdk.material.GPItemView;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Using a morning (BIG direct) item clears my-records mission 34, whose clear dialog then shows with its animation. */
@RunWith(RobolectricTestRunner.class)
public class CaMyrecoClearTest {

	@Test
	public void itemUseClearsMissionAndShowsClearDialog() throws Exception {
		CaDevice device = new CaDevice();
		GPSimulatorSceneBase scene = device.startGame();
		GPControlPanel panel = scene.getCtlPanel();
		GPMyreco mission = (GPMyreco) GPPlayStorage.getIns().getMyrecoList().get(33);
		assertFalse(mission.isClear());
		// ITEM, second tab, the BIG ticket, USE (as CaItemTest).
		CaPanelTest.tap(device, panel, panel.getScale(), 447, 280);
		device.run(2000);
		GPItemView view = GPItemView.getInstance();
		CaDevice.find(view, TabLayout.class).getTabAt(1).view.performClick();
		device.run(300);
		ListView list = CaDevice.find(view, ListView.class);
		list.performItemClick(list.getChildAt(0), 0, 0);
		device.tapDialogButton(GPMyDialog.DIALOG_ID_ITEM_USE, 0);
		device.run(2000);
		assertTrue(mission.isClear());
		view.findViewById(R.id.itemlist_button).performClick();
		// The queued clear shows once no popup or SDK dialog is up, at the next 12003 answer (here after a bet).
		CaDraw draw = CaDevice.find(device.activity.getWindow().getDecorView(), CaDraw.class);
		device.tap(draw);
		device.tapDialogButton(GPMyDialog.DIALOG_ID_BUY, 0);
		View image = null;
		for (long end = System.currentTimeMillis() + 20000; image == null && System.currentTimeMillis() < end;) {
			device.run(200);
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				image = dialog.findViewById(R.id.myreco_dialog_image_clear);
			}
			if (image == null) {
				device.tap(draw);
			}
		}
		assertNotNull(image);
		assertTrue(image.getBackground() instanceof AnimationDrawable);
		assertTrue(((AnimationDrawable) image.getBackground()).isRunning());
		assertEquals("Mission 34", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.myreco_dialog_title)).getText().toString());
	}
}
