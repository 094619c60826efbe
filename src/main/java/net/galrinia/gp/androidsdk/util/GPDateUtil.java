package net.galrinia.gp.androidsdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日時の変換. One pattern serves the server's dates and the app's own.
 */
public class GPDateUtil {

	/** A new formatter on each call: SimpleDateFormat is not thread-safe. */
	public static SimpleDateFormat getDateFormatter() {
		// The pattern has no zone, so dates are read and written in the device's default time
		// zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN);
	}

	/** null, "" and "-1" mean no date and give null. */
	public static Date getDate(String date, SimpleDateFormat format) throws ParseException {
		// The "no date" values give null before parsing, so they never raise ParseException.
		if (date == null || date.equals("") || date.equals("-1")) {
			return null;
		}
		return format.parse(date);
	}

	public static Date getDate(String date) throws ParseException {
		return getDate(date, getDateFormatter());
	}

	public static String getDateTimeStr(Date date) {
		return getDateFormatter().format(date);
	}
}
