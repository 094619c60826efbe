package net.galrinia.gp.androidsdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** null, "" and "-1" stand for no date (item limits without an end); others are parsed. */
public class GPDateUtilTest {

	@Test
	public void noDateValuesGiveNull() throws Exception {
		assertNull(GPDateUtil.getDate(null));
		assertNull(GPDateUtil.getDate(""));
		// The two-argument form, with the default formatter, also treats "-1" as no date.
		assertNull(GPDateUtil.getDate("-1", GPDateUtil.getDateFormatter()));
		// A parsed date formats back to the same string, seconds included.
		assertEquals("2024-06-11 23:59:01", GPDateUtil.getDateTimeStr(GPDateUtil.getDate("2024-06-11 23:59:01")));
	}
}
