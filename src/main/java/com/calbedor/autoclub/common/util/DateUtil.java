package com.calbedor.autoclub.common.util;

import java.util.Date;

/**
 * The names callers use for the date helpers of image.DateUtil.
 */
public class DateUtil extends com.calbedor.autoclub.common.image.DateUtil {

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss"; null when the text does not match.
	 */
	public static Date parseDate(String dateTime) {
		return parseDateTime(dateTime);
	}

	/**
	 * The current time in the pattern.
	 */
	public static String formatDate(String pattern) {
		return formatNow(pattern);
	}

	public static String format(String pattern) {
		return formatNow(pattern);
	}

	/**
	 * todayFormat for today, recentFormat for an earlier day this year, otherFormat before.
	 */
	public static String formatDate(Date date, String todayFormat, String recentFormat, String otherFormat) {
		return formatByDayRange(date, todayFormat, recentFormat, otherFormat);
	}

	/**
	 * "刚刚", "x秒前" … "x天前", then the date, for the time from start to end.
	 */
	public static String formatInterval(Date start, Date end) {
		return formatRelative(start, end);
	}

	public static String formatRelativeTime(Date start, Date end) {
		return formatRelative(start, end);
	}

	public static String formatTimeAgo(Date start, Date end) {
		return formatRelative(start, end);
	}

	public static String formatTimeSpan(Date start, Date end) {
		return formatRelative(start, end);
	}
}
