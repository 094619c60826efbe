/*
 * Runs a game into auto play, then pauses and resumes the activity through Instrumentation. Three
 * signals are checked: SbApp.m_option[0] for auto play, CaAudio's private soundOn read by
 * reflection, and the USR_PLY_ROT rotation count. The device.run steps between calls give the game
 * time to react.
 */
package net.galrinia.gp.ol066001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;

import androidx.test.platform.app.InstrumentationRegistry;

import net.galrinia.gp.androidsdk.material.GPControlPanel;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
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
		device.startGame(0);
		CaDraw draw = device.game();
		device.buyAndBet();
		// AUTO on the control panel starts auto play.
		GPControlPanel panel = CaDevice.find(device.activity.getWindow().getDecorView(), GPControlPanel.class);
		CaPanelTest.tap(device, panel, panel.getScale(), 90, 280);
		device.run(3000);
		GPPlayStorage play = GPPlayStorage.getIns();
		assertTrue(SbApp.m_option[0]);
		assertTrue(soundOn(draw));
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		instrumentation.callActivityOnPause(device.activity);
		device.run(500);
		assertFalse(SbApp.m_option[0]);
		assertFalse(soundOn(draw));
		// The rotation count is taken while paused; if it is unchanged two seconds later, play has
		// halted rather than only being muted.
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

	/**
	 * Reads the private soundOn of the draw's CaAudio through reflection, so renaming either field
	 * breaks this test at run time, not at compile time.
	 */
	private static boolean soundOn(CaDraw draw) throws Exception {
		Field audio = CaDraw.class.getDeclaredField("m_audio");
		audio.setAccessible(true);
		Field on = CaAudio.class.getDeclaredField("soundOn");
		on.setAccessible(true);
		return on.getBoolean(audio.get(draw));
	}
}
