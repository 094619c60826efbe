package net.galrinia.gp.ol066001;

import static org.junit.Assert.assertEquals;

import net.galrinia.gp.androidsdk.util.GPRand;

import org.junit.Test;

/** probOfPer draws entry k with probability list[k]/rate from one random number, else the default. */
public class DnCommonTest {

	/** Gives 0, 1, 2, ... in turn. */
	private static class CountingRand extends GPRand {
		private int n;

		@Override
		public int nextInt() {
			return n++;
		}
	}

	@Test
	public void probOfPerDrawsByWeight() {
		CountingRand rand = new CountingRand();
		DnCommon.setRand(new GPRand[] { null, rand });
		int[] weights = { 999, 30, 50 };
		int[] count = new int[3];
		for (int draw = 0; draw < 100; draw++) {
			// The 999 in weights[0] is never drawn: results 0 and 1 take the weights 30 and 50, so
			// reading starts at index 1.
			int result = DnCommon.probOfPer(weights, 1, 2, 100, 2, 1);
			count[result]++;
		}
		// Every draw 0..99 once: 30 for entry 0, 50 for entry 1, the other 20 for the default.
		assertEquals(30, count[0]);
		assertEquals(50, count[1]);
		assertEquals(20, count[2]);
	}
}
