package net.galrinia.gp.androidsdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Random;

import org.junit.Test;

/** The 48-bit generator of java.util.Random, restarted from getSeed and resumed from getNowSeed. */
public class GPRandTest {

	@Test
	public void sequenceOfJavaRandomRestartsAndResumes() {
		GPRand rand = new GPRand();
		// Same seed as java.util.Random. Every draw type must then match it value for value, in
		// the same order.
		rand.newSeed(20240611L);
		Random expected = new Random(20240611L);
		for (int i = 0; i < 50; i++) {
			assertEquals(expected.nextInt(), rand.nextInt());
			assertEquals(expected.nextInt(256), rand.nextInt(256));
			assertEquals(expected.nextInt(10000), rand.nextInt(10000));
			assertEquals(expected.nextLong(), rand.nextLong());
			assertEquals(expected.nextBoolean(), rand.nextBoolean());
			assertEquals(expected.nextDouble(), rand.nextDouble(), 0.0);
			assertEquals(expected.nextFloat(), rand.nextFloat(), 0.0f);
		}

		rand.newSeed(77L);
		int[] first = draw(rand, 5);
		// getNowSeed is the state after five draws. getSeed still gives the seed that restarts
		// from the first draw.
		long now = rand.getNowSeed();
		int[] next = draw(rand, 5);

		GPRand restarted = new GPRand();
		restarted.newSeed(rand.getSeed());
		assertArrayEquals(first, draw(restarted, 5));

		GPRand resumed = new GPRand();
		resumed.loadSeed(now);
		assertArrayEquals(next, draw(resumed, 5));
		// A loaded seed is kept as the last seed, so saving it again resumes at the same place.
		assertEquals(now, resumed.getSeed());
	}

	private static int[] draw(GPRand rand, int n) {
		int[] out = new int[n];
		for (int i = 0; i < n; i++) {
			out[i] = rand.nextInt();
		}
		return out;
	}
}
