package net.galrinia.gp.ol066001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import net.galrinia.gp.androidsdk.GPMyDialog;
import net.galrinia.gp.androidsdk.network.GPNetworkLocal;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** Local setting マイレコ保存 (99): each game's reel stop leaves a numbered screen capture in the app's Screenshots folder. */
@RunWith(RobolectricTestRunner.class)
public class CaCaptureTest {

	@Test
	public void savesCaptureAfterOneGame() throws Exception {
		CaDevice device = new CaDevice();
		device.tapDialogButton(-1, 8);
		assertEquals(99, GPNetworkLocal.LOCAL_SETTING);
		assertTrue(device.runUntil(CaScene.class, 60000));
		device.tapDialogButton(GPMyDialog.DIALOG_ID_NEWS2, 0);
		device.run(500);
		File dir = device.activity.getExternalFilesDir("Screenshots");
		CaDraw draw = CaDevice.find(device.activity.getWindow().getDecorView(), CaDraw.class);
		device.tap(draw);
		device.tapDialogButton(GPMyDialog.DIALOG_ID_BUY, 0);
		device.run(1000);
		device.tap(draw);
		device.run(2000);
		for (int reel = 0; reel < 3; reel++) {
			device.tap(draw);
			device.run(500);
		}
		device.run(3000);
		assertEquals(1, GPPlayStorage.getIns().getInt(GPPlayI.USR_PLY_ROT));
		File shot = new File(dir, "0.jpg");
		assertTrue(shot.exists());
		byte[] jpeg = Files.readAllBytes(shot.toPath());
		Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertNotNull(bitmap);
		assertEquals(720, bitmap.getWidth());
		assertEquals(1280, bitmap.getHeight());
	}
}
