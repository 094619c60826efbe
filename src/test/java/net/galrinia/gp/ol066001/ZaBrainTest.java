package net.galrinia.gp.ol066001;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import net.galrinia.gp.androidsdk.util.GPRand;

import org.junit.Before;
import org.junit.Test;

/** The reel tables hold one ASCII digit per entry: '1' stops where pressed, 'n' slips n-1 symbols back. */
public class ZaBrainTest {

	/** Reels pressed in each of the six stop orders. */
	private static final int[][] ORDERS = { { 0, 1, 2 }, { 0, 2, 1 }, { 2, 1, 0 }, { 2, 0, 1 }, { 1, 0, 2 }, { 1, 2, 0 } };

	private byte[] left, center2, right2, center3, right3, reverse, br;

	@Before
	public void setUp() {
		// Seeds 1 to 21 make every run draw the same values.
		GPRand[] rands = new GPRand[21];
		for (int i = 0; i < rands.length; i++) {
			rands[i] = new GPRand();
			rands[i].newSeed(i + 1);
		}
		DnCommon.setRand(rands);
		// 21 is the symbol count of a reel: left 21 * 14 = 294 bytes, second-stop tables 21 * 21 *
		// 36 = 15876, third-stop 21 * 21 * 21 * 36 = 333396.
		left = table(21 * 14);
		center2 = table(21 * 21 * 36);
		right2 = table(21 * 21 * 36);
		center3 = table(21 * 21 * 21 * 36);
		right3 = table(21 * 21 * 21 * 36);
		reverse = table(3 * 21 * 8);
		br = table(3 * 441 * 42);
		ZaBrain.getReelTableLeft(left);
		ZaBrain.getReelTableCenter2(center2);
		ZaBrain.getReelTableRight2(right2);
		ZaBrain.getReelTableCenter3(center3);
		ZaBrain.getReelTableRight3(right3);
		ZaBrain.getReelTableReverse(reverse);
		ZaBrain.getReelTableBr(br);
	}

	private static byte[] table(int size) {
		byte[] t = new byte[size];
		// All '1' means no slip, the baseline that each test then overwrites.
		Arrays.fill(t, (byte) '1');
		return t;
	}

	/** Stops the three reels of one game in the given order, all pressed at pos. */
	private static int[] spin(int[] order, int pos) {
		ZaBrain brain = new ZaBrain("", new byte[16]);
		int[] stops = new int[3];
		for (int reel : order) {
			stops[reel] = brain.getStopPos(reel, pos, 0);
		}
		return stops;
	}

	@Test
	public void allOnesStopWherePressedInEveryOrder() {
		for (int[] order : ORDERS) {
			for (int pos = 0; pos < 21; pos++) {
				int[] stops = spin(order, pos);
				for (int reel = 0; reel < 3; reel++) {
					assertEquals("order " + Arrays.toString(order) + " pos " + pos, pos, stops[reel]);
				}
			}
		}
	}

	@Test
	public void digitSlipsBackInTheTableOfItsStop() {
		// '3': two symbols back, wrapping from 0 to 19 on the 21-symbol reel.
		Arrays.fill(left, (byte) '3');
		assertEquals(19, spin(ORDERS[0], 0)[0]);
		assertEquals(3, spin(ORDERS[1], 5)[0]);
		// Presses after a first right or centre stop read the reverse table, not the left one.
		assertEquals(5, spin(ORDERS[2], 5)[0]);
		assertEquals(5, spin(ORDERS[4], 5)[1]);
		// The centre reads its second-stop table after the left, its third-stop table after the right.
		Arrays.fill(center2, (byte) '2');
		// '2' slips one back, 5 to 4; after the right, the centre reads center3, still all '1', so
		// it stops at 5.
		assertEquals(4, spin(ORDERS[0], 5)[1]);
		assertEquals(5, spin(ORDERS[1], 5)[1]);
		Arrays.fill(reverse, (byte) '2');
		int[] stops = spin(ORDERS[3], 5);
		// Every reel slips one, so each read center2 or reverse, the only tables holding '2'.
		assertEquals(4, stops[0]);
		assertEquals(4, stops[1]);
		assertEquals(4, stops[2]);
	}
}
