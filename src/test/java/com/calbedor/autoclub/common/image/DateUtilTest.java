/*
 * Checks DateUtil.formatRelative against a fixed end time so that each interval band yields one
 * expected string, and checks formatByDayRange against the real current date, which picks a time,
 * month-day or full-date pattern.
 */
package com.calbedor.autoclub.common.image;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/** The relative times that topic, reply and post lists show, and the day-range times of letter lists. */
public class DateUtilTest {

    private static final long MINUTE = 60 * 1000L;

    /**
     * Every interval is measured back from 2024-06-30 12:00:00.
     */
    private static String ago(long millis) {
        Date end = DateUtil.parseDateTime("2024-06-30 12:00:00");
        return DateUtil.formatRelative(new Date(end.getTime() - millis), end);
    }

    @Test
    public void formatsEachRangeOfTheInterval() {
        assertEquals("刚刚", ago(500));
        assertEquals("45秒前", ago(45 * 1000));
        assertEquals("59分钟前", ago(59 * MINUTE));
        // 23 h 59 min stays in the hours band and is truncated to 23.
        assertEquals("23小时前", ago(23 * 60 * MINUTE + 59 * MINUTE));
        assertEquals("29天前", ago(29 * 24 * 60 * MINUTE));
        assertEquals("05-01 12:00", ago(60 * 24 * 60 * MINUTE));
        // 2024 is a leap year, so 366 days back lands on 2023-06-30, in a past year; 60 days back
        // is 05-01 in the same year.
        assertEquals("2023-06-30 12:00", ago(366 * 24 * 60 * MINUTE));
    }

    private static String byDay(String time) {
        return DateUtil.formatByDayRange(DateUtil.parseDateTime(time), "HH:mm", "MM-dd", "yyyy-MM-dd");
    }

    @Test
    public void formatsByTodayThisYearOrBefore() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int year = Integer.parseInt(today.substring(0, 4));
        assertEquals("12:00", byDay(today + " 12:00:00"));
        // On Jan 1 that date is today and would format as a time, so the check is skipped.
        if (!today.endsWith("-01-01")) {
            assertEquals("01-01", byDay(year + "-01-01 12:00:00"));
        }
        assertEquals((year - 1) + "-12-31", byDay((year - 1) + "-12-31 12:00:00"));
        // Midnight at the start of today still counts as today.
        assertEquals("00:00", byDay(today + " 00:00:00"));
    }
}
