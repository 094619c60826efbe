package net.galrinia.gp.ol066001;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * The README's start: runs the app on a local-mode device, taps the local setting given by -Dsetting (1..6),
 * prints each scene it enters and saves a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class CaStart {

	@Test
	public void start() throws Exception {
		CaDevice device = new CaDevice();
		// -Dsetting counts from 1 and button indexes from 0: setting 3 taps button 2.
		device.tapDialogButton(-1, Integer.getInteger("setting", 1) - 1);
		assertTrue(device.runUntil(CaScene.class, 60000));
		// -Dseconds of play before the screenshot, 20 by default.
		device.run(Long.getLong("seconds", 20) * 1000);
		Bitmap shot = device.screenshot();
		// The target folder must exist; FileOutputStream creates no folders.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
