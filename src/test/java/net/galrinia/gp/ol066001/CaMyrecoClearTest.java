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
import net.galrinia.gp.androidsdk.R;
import net.galrinia.gp.androidsdk.controller.GPMyreco;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Ten games played by touch clear my-records mission 1 ("Play 10 games"), whose clear dialog then shows with its animation. */
@RunWith(RobolectricTestRunner.class)
public class CaMyrecoClearTest {

	@Test
	public void playClearsMissionAndShowsClearDialog() throws Exception {
		CaDevice device = new CaDevice();
		device.startGame(0);
		// Taken before play so the same object is checked after; it must start uncleared, or the
		// later isClear proves nothing.
		GPMyreco mission = (GPMyreco) GPPlayStorage.getIns().getMyrecoList().get(0);
		assertFalse(mission.isClear());
		device.buyAndBet();
		// Each tap is the next step of play (bet, lever, a stop). The clear is checked at each reel stop, and the
		// queued clear shows once no popup or SDK dialog is up, at the next 12003 answer.
		CaDraw draw = device.game();
		View image = null;
		// Three-minute wall-clock cap; only a showing dialog that holds the clear image ends the
		// loop early, so a buy dialog does not.
		for (long end = System.currentTimeMillis() + 180000; image == null && System.currentTimeMillis() < end;) {
			// Ten games may use up the medals; the buy dialog's first button is accepted so play
			// keeps going.
			if (GPMyDialog.isShowDialog(GPMyDialog.DIALOG_ID_BUY)) {
				device.tapDialogButton(GPMyDialog.DIALOG_ID_BUY, 0);
			}
			device.tap(draw);
			device.run(300);
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				image = dialog.findViewById(R.id.myreco_dialog_image_clear);
			}
		}
		assertNotNull(image);
		assertTrue(mission.isClear());
		// At least ten, since games can go on before the dialog is found.
		assertTrue(GPPlayStorage.getIns().getInt(GPPlayI.USR_PLY_ROT) >= 10);
		assertTrue(image.getBackground() instanceof AnimationDrawable);
		assertTrue(((AnimationDrawable) image.getBackground()).isRunning());
		// Read from the latest dialog, so no other dialog may open between finding the image and
		// here.
		assertEquals("Play 10 games", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.myreco_dialog_title)).getText().toString());
	}
}
