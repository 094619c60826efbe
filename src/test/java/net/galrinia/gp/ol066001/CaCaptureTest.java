package net.galrinia.gp.ol066001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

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
		// Button 8 is マイレコ保存, which sets the local setting 99 checked below.
		device.startGame(8);
		assertEquals(99, GPNetworkLocal.LOCAL_SETTING);
		File dir = device.activity.getExternalFilesDir("Screenshots");
		device.buyAndBet();
		device.spin();
		assertEquals(1, GPPlayStorage.getIns().getInt(GPPlayI.USR_PLY_ROT));
		// The capture is saved off the game's thread: wait for it, at most 20 s.
		File shot = new File(dir, "0.jpg");
		Bitmap bitmap = null;
		for (long end = System.currentTimeMillis() + 20000; bitmap == null && System.currentTimeMillis() < end; device.run(100)) {
			if (shot.exists()) {
				byte[] jpeg = Files.readAllBytes(shot.toPath());
				// The file can exist before it is fully written. A partial JPEG decodes to null,
				// and the loop tries again.
				bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
			}
		}
		assertNotNull(bitmap);
		// The capture is a full portrait frame of 720 by 1280.
		assertEquals(720, bitmap.getWidth());
		assertEquals(1280, bitmap.getHeight());
	}
}
