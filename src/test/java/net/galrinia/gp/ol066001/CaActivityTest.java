/*
 * Drives the app under Robolectric through CaDevice. It first plays one whole game by touch and
 * checks the medal counts against the SDK's play storage. It then plays a second game whose right
 * reel is stopped by a touch placed from the stop button's image position and the view's scale and
 * offsets. Private fields of CaDraw, SbApp and ZaGame are read by reflection to follow the game's
 * bet, step and reels.
 */
package net.galrinia.gp.ol066001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The app starts in local server mode and plays one game by touch, its medals counted by the SDK; a stop button takes taps on its image. */
@RunWith(RobolectricTestRunner.class)
public class CaActivityTest {

	@Test
	public void playsOneGameByTouch() throws Exception {
		CaDevice device = new CaDevice();
		playOneGame(device);
		// A second game: MAX BET, the lever, then, while the reels roll, a tap on the right stop button by its
		// image's right edge stops the right reel.
		CaDraw game = device.game();
		// SbApp's m_game is a static field, so get is given a null object.
		ZaGame za = (ZaGame) get(null, SbApp.class, "m_game");
		// MAX BET is tapped only when the bet is not already 3; the loop below then waits up to 20
		// s for the bet to reach 3.
		if (za.get_m_bet() != 3) {
			device.tap(game); // a replay bets by itself
		}
		for (long end = System.currentTimeMillis() + 20000; za.get_m_bet() != 3 && System.currentTimeMillis() < end;) {
			device.run(10);
		}
		device.runUntilStep(0);
		device.tap(game);
		device.runUntilStep(3);
		device.run(1000);
		// The button's image stands at (382, 730) on the game's 640-wide panel, scaled to the screen.
		float s = (float) get(game, CaDraw.class, "m_scaleX");
		// x is the image's right edge less 2 px; with s = 2, m_bpX = 0 and an image 60 wide, 764 +
		// 120 - 2 = 882.
		float x = 382 * s + (float) get(game, CaDraw.class, "m_bpX") + game.getImageWidth(92) * s - 2;
		// y lies 2 px below the image's top edge.
		float y = 730 * s + (float) get(game, CaDraw.class, "m_bpY") + 2;
		long t = SystemClock.uptimeMillis();
		game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		device.run(500);
		SbSlotReel reels = (SbSlotReel) get(za, ZaGame.class, "m_reel");
		// Only reel 2, the right one, has stopped; reel 0 still rolls.
		assertTrue(reels.isStop(2));
		assertFalse(reels.isStop(0));
	}

	/**
	 * getDeclaredField sees no inherited fields, so type must be the declaring class; object is
	 * null for a static field.
	 */
	private static Object get(Object object, Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	/** The game reached by the first local setting, one game bought, bet and played, its medals counted by the SDK. */
	static void playOneGame(CaDevice device) throws Exception {
		device.startGame(0);
		// The local server's seat has no medals: MAX BET asks to buy 50, then bets 3 of them.
		device.buyAndBet();
		GPPlayStorage play = GPPlayStorage.getIns();
		int out = play.getInt(GPPlayI.DAI_DAY_OUT);
		// 47 is the 50 bought less the 3 bet.
		assertEquals(47, play.getInt(GPPlayI.USR_COIN));
		device.spin();
		assertEquals(1, play.getInt(GPPlayI.USR_PLY_ROT));
		// After the game, the coins are 47 plus whatever DAI_DAY_OUT gained during it.
		assertEquals(47 + play.getInt(GPPlayI.DAI_DAY_OUT) - out, play.getInt(GPPlayI.USR_COIN));
	}
}
