// Stand-in for the Aliyun "ex" utility Helper (com.aliyun.android.exutil): HTTP date formatting.
package com.aliyun.android.exutil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Helper {

	/** The date in HTTP (RFC 1123) form, e.g. "Mon, 02 Jan 2006 15:04:05 GMT"; null for no date. */
	public static String getGMTDate(Date date) {
		if (date == null) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(date);
	}
}
