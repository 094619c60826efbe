package net.galrinia.gp.ol066001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.test.platform.app.InstrumentationRegistry;

import net.galrinia.gp.androidsdk.GPMyDialog;
import net.galrinia.gp.androidsdk.material.GPControlPanel;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.GPResStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Pausing the activity silences the game and stops auto play; resuming sends 12002, whose answer from the local
 * server sets the pachidol, and auto play goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class CaPauseTest {

	@Test
	public void pauseStopsResumeContinues() throws Exception {
		CaDevice device = new CaDevice();
		device.startGame();
		CaDraw draw = CaDevice.find(device.activity.getWindow().getDecorView(), CaDraw.class);
		device.tap(draw);
		device.tapDialogButton(GPMyDialog.DIALOG_ID_BUY, 0);
		device.run(1000);
		// AUTO on the control panel starts auto play.
		GPControlPanel panel = CaDevice.find(device.activity.getWindow().getDecorView(), GPControlPanel.class);
		float x = panel.getScale() * (GPResStorage.ctlpnlp_auto[0] + 70);
		float y = panel.getScale() * (GPResStorage.ctlpnlp_auto[1] + 135);
		long t = SystemClock.uptimeMillis();
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		device.run(3000);
		GPPlayStorage play = GPPlayStorage.getIns();
		assertTrue(SbApp.m_option[0]);
		assertTrue(soundOn(draw));
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		instrumentation.callActivityOnPause(device.activity);
		device.run(500);
		assertFalse(SbApp.m_option[0]);
		assertFalse(soundOn(draw));
		int rot = play.getInt(GPPlayI.USR_PLY_ROT);
		device.run(2000);
		assertEquals(rot, play.getInt(GPPlayI.USR_PLY_ROT));
		// The local server answers 12002 with 99999 pachidol.
		play.setInt(GPPlayI.GDOL, 1);
		instrumentation.callActivityOnResume(device.activity);
		device.run(4000);
		assertEquals(99999, play.getInt(GPPlayI.GDOL));
		assertTrue(SbApp.m_option[0]);
		assertTrue(soundOn(draw));
		assertTrue(play.getInt(GPPlayI.USR_PLY_ROT) > rot);
	}

	private static boolean soundOn(CaDraw draw) throws Exception {
		Field audio = CaDraw.class.getDeclaredField("m_audio");
		audio.setAccessible(true);
		Field on = CaAudio.class.getDeclaredField("soundOn");
		on.setAccessible(true);
		return on.getBoolean(audio.get(draw));
	}
}
