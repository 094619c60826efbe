package net.galrinia.gp.ol066001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.TextView;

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
		GPSimulatorSceneBase scene = device.startGame(0);
		GPControlPanel panel = scene.getCtlPanel();
		GPMyreco mission = (GPMyreco) GPPlayStorage.getIns().getMyrecoList().get(33);
		assertFalse(mission.isClear());
		CaItemTest.useBigTicket(device, panel);
		assertTrue(mission.isClear());
		GPItemView.getInstance().findViewById(R.id.itemlist_button).performClick();
		// The queued clear shows once no popup or SDK dialog is up, at the next 12003 answer (here after a bet).
		CaDraw draw = device.game();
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
