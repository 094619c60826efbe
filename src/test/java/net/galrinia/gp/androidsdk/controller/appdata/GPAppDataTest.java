/*
 * Each test resets the static storage, points the local save at a temporary folder, and fixes
 * three rands and a network key. One test round-trips rand state through the save string, and the
 * other does the same for the local save file, including a changed file and a deleted one.
 */
package net.galrinia.gp.androidsdk.controller.appdata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.storage.GPIniStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The save string "gp2#<tags>@<game data>" carries the rand seeds of the last finished game and the
 * index and CRC32 of the encrypted local save file; a changed file fails the check.
 */
@RunWith(RobolectricTestRunner.class)
public class GPAppDataTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() {
		GPIniStorage._activity = Robolectric.buildActivity(Activity.class).get();
		// Values are set after resetStaticVar so that the reset does not undo them.
		GPInfoStorage.resetStaticVar();
		GPInfoStorage.randCound = 3;
		GPInfoStorage.LocalSavePath = new File(tmp.getRoot(), "localSave").getPath();
		GPInfoStorage.NetworkSecureKey = "0123456789abcdef";
	}

	@After
	public void tearDown() {
		GPInfoStorage.resetStaticVar();
		GPIniStorage._activity = null;
	}

	@Test
	public void randsResumeFromTheLastSavedGame() {
		GPAppData before = new GPAppData();
		// Empty data with true starts a new game and gives empty game data.
		assertEquals("", before.load("", true));
		draw(before, 4);
		before.saveLastSeed();
		String saved = before.getSavedata("1,2,3,");
		assertTrue(saved.startsWith("gp2#"));
		assertTrue(saved.endsWith("@1,2,3,"));
		// next holds the draws that follow the saved seed, so loading either string must replay
		// them.
		int[][] next = draw(before, 4);
		// Draws after the last finished game are not kept: saving again restarts from that game.
		String again = before.getSavedata("1,2,3,");

		// Both strings, one taken before and one after the extra draws, must restore the same
		// state.
		for (String data : new String[] { saved, again }) {
			GPAppData after = new GPAppData();
			assertEquals("1,2,3,", after.load(data, false));
			assertArrayEquals(next, draw(after, 4));
		}
		// Data of another format is all game data.
		assertEquals("1,2,3,", new GPAppData().load("1,2,3,", false));
	}

	@Test
	public void localSaveReloadsAndFailsWhenChanged() throws IOException {
		byte[] game = "local save of the game".getBytes();
		GPAppData before = new GPAppData();
		before.load("", true);
		before.setLocalSaveData(game);
		// Writes localData1.bin; the check below finds that the game's text does not appear in it.
		before.updataLocalSaveData();
		String saved = before.getSavedata("");

		File file = new File(GPInfoStorage.LocalSavePath, "localData1.bin");
		assertFalse(new String(Files.readAllBytes(file.toPath())).contains("local save"));
		GPAppData after = new GPAppData();
		after.load(saved, false);
		assertTrue(after.checkLocalSaveData());
		assertArrayEquals(game, after.getLocalSaveData());

		try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
			// Flipping the low bit of byte 3 keeps the length but changes the CRC32.
			raf.seek(3);
			int b = raf.read();
			raf.seek(3);
			raf.write(b ^ 1);
		}
		GPAppData tampered = new GPAppData();
		tampered.load(saved, false);
		assertFalse(tampered.checkLocalSaveData());
		// Data that fails the check is not handed out.
		assertNull(tampered.getLocalSaveData());

		// A missing file fails the check too.
		file.delete();
		GPAppData missing = new GPAppData();
		missing.load(saved, false);
		assertFalse(missing.checkLocalSaveData());
	}

	private static int[][] draw(GPAppData data, int n) {
		// Row r holds the first n nextInt values of rand r, so whole tables can be compared at
		// once.
		int[][] out = new int[GPInfoStorage.randCound][n];
		for (int r = 0; r < out.length; r++) {
			for (int i = 0; i < n; i++) {
				out[r][i] = data.getRand(r).nextInt();
			}
		}
		return out;
	}
}
