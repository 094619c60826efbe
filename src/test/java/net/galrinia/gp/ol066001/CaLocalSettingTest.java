/*
 * Checks that the local setting dialog's choices reach the game. The BIG morning box is ticked and
 * 設定6 is chosen. The test then checks the server's setting, the game's rank, the payout log's name
 * and contents, and the morning bonus handed over on the first bet.
 */
package net.galrinia.gp.ol066001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.galrinia.gp.androidsdk.network.GPNetworkLocal;
import net.galrinia.gp.androidsdk.storage.GPPlayStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/** The local setting dialog's BIG morning box and 設定6: the game runs at setting 6 and is told of the BIG morning. */
@RunWith(RobolectricTestRunner.class)
public class CaLocalSettingTest {

	@Test
	public void startsAtSettingSixWithBigMorning() throws Exception {
		CaDevice device = new CaDevice();
		// Buttons 0-8 are 設定1…6, エンペラー, 最大出玉, マイレコ保存; the boxes BIG, REG, AT, 特殊1-3 follow.
		device.tapDialogButton(-1, 9);
		assertTrue(GPNetworkLocal.LOCAL_MORNING[0]);
		// Button 5 is 設定6.
		device.startGame(5);
		assertEquals(6, GPNetworkLocal.LOCAL_SETTING);
		// The local server's 12001 answers setting 6; the game is told it (onGPChangeSetting) and starts at rank 5.
		assertEquals(6, GPPlayStorage.getIns().getSettingNow());
		Field game = SbApp.class.getDeclaredField("m_game");
		game.setAccessible(true);
		// Setting 6 shows as rank 5 in the game.
		assertEquals(5, ((ZaGame) game.get(null)).getRank());
		// The payout log is named by setting and morning flags.
		File[] logs = new File(device.activity.getExternalFilesDir("Documents"), "dedama").listFiles();
		assertEquals(1, logs.length);
		assertTrue(logs[0].getName(), logs[0].getName().endsWith("_s6-b_and.csv"));
		assertTrue(new String(Files.readAllBytes(logs[0].toPath()), "UTF-8").contains(",s6,b,Android,"));
		// The first bet (after buying medals) hands the BIG morning to the game, after the medals are taken.
		device.buyAndBet();
		// Waits up to 20 s for the flag; the assertion below fails if it never comes.
		for (long end = System.currentTimeMillis() + 20000; !SbApp.morningBonus && System.currentTimeMillis() < end;) {
			device.run(10);
		}
		assertTrue(SbApp.morningBonus);
		assertEquals(100, SbApp.m_morningParam[0]);
		assertEquals(0, SbApp.m_morningParam[1]);
	}
}
