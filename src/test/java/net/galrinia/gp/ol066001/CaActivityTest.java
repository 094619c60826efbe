package net.galrinia.gp.ol066001;

import static org.junit.Assert.assertEquals;

import net.galrinia.gp.androidsdk.storage.GPPlayStorage;
import net.galrinia.gp.androidsdk.storage.enums.GPPlayI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts in local server mode and plays one game by touch, its medals counted by the SDK. */
@RunWith(RobolectricTestRunner.class)
public class CaActivityTest {

	@Test
	public void playsOneGameByTouch() throws Exception {
		playOneGame(new CaDevice());
	}

	/** The game reached by the first local setting, one game bought, bet and played, its medals counted by the SDK. */
	static void playOneGame(CaDevice device) throws Exception {
		device.startGame(0);
		// The local server's seat has no medals: MAX BET asks to buy 50, then bets 3 of them.
		device.buyAndBet();
		GPPlayStorage play = GPPlayStorage.getIns();
		// The machine's day payout before the game. The game's own payout is the difference after
		// the spin.
		int out = play.getInt(GPPlayI.DAI_DAY_OUT);
		assertEquals(47, play.getInt(GPPlayI.USR_COIN));
		device.spin();
		assertEquals(1, play.getInt(GPPlayI.USR_PLY_ROT));
		// Medals after one game are 47 plus what the machine paid out. For example, a payout of 15
		// leaves 62.
		assertEquals(47 + play.getInt(GPPlayI.DAI_DAY_OUT) - out, play.getInt(GPPlayI.USR_COIN));
	}
}
