/*
 * Formats and parses dates with SimpleDateFormat in the default locale and time zone, building a
 * new formatter on every call so none is shared between threads. formatRelative turns the gap
 * between two dates into a Chinese relative phrase, falling back to absolute dates beyond 30 days.
 * formatByDayRange picks one of three caller-supplied patterns by comparing a date with the start
 * of today. The parse methods return null when the text does not match.
 */
package com.calbedor.autoclub.common.image;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间处理工具类.
 */
public class DateUtil
{
    private static final String TAG = "DateTimeUtil";

    /**
     * 获取当前时间的字符串格式
     * 
     * @param pattern
     * @return
     */
    public static String formatNow(String pattern)
    {
        return (new SimpleDateFormat(pattern)).format(new Date());
    }
    
    public static String formatMillis(long timeMillis, String pattern){
        return (new SimpleDateFormat(pattern)).format(new Date(timeMillis));
    }

    /**
     * 相对日期表示方法
     * 
     * @param startDate 起始时间
     * @param endDate 结束时间
     * @return 相对日期字符串
     */
    public static String formatRelative(Date startDate, Date endDate)
    {
        // Stays null when either date is null.
        String dateStr = null;

        if (startDate != null && endDate != null)
        {
            // A start after the end gives a negative interval, which lands in the first branch and
            // yields 刚刚.
            long interval_ms = endDate.getTime() - startDate.getTime();
            if (interval_ms < 60 * 1000)
            {
                // 小于1分钟,返回xx秒前
                dateStr = interval_ms < 1000 ? "刚刚" : interval_ms / 1000 + "秒前";
            }
            else if (interval_ms < 60 * 60 * 1000)
            {
                // 小于1小时,返回xx分钟前
                dateStr = interval_ms / 1000 / 60 + "分钟前";
            }
            else if (interval_ms < 24 * 60 * 60 * 1000)
            {
                // Division truncates, so 3h59m (14,340,000 ms) shows as 3小时前.
                dateStr = interval_ms / 60 / 60 / 1000 + "小时前";
            }
            else if (interval_ms < 24 * 60 * 60 * 1000 * 30L)
            {
                // The trailing L makes the 30-day bound above a long. The bound is 2,592,000,000,
                // which would overflow int past 2,147,483,647.
                dateStr = interval_ms / 1000 / 60 / 60 / 24 + "天前";
            }
            else
            {
                // 同一年内,直接显示 MM-dd HH:mm
                SimpleDateFormat sdf_tmp = new SimpleDateFormat(
                        "yyyy");
                // Compares only the formatted years of the two dates; the date shown in either
                // case is startDate.
                if (sdf_tmp.format(startDate).equals(sdf_tmp.format(endDate)))
                {
                    dateStr = new SimpleDateFormat("MM-dd HH:mm").format(startDate);
                }
                else
                {
                    dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm")
                            .format(startDate);
                }
            }
        }

        return dateStr;
    }

    /**
     * 解析日期时间字符串,如2012-03-12 13:32:41
     * 
     * @param dateTimeString 日期时间字符串
     * @return result Date object
     */
    public static Date parseDateTime(String dateTimeString)
    {
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date retVal = null;
        try
        {
            // The formatter is lenient by default, so out-of-range fields roll over: month 13 of
            // 2012 parses as January 2013.
            retVal = format.parse(dateTimeString);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        return retVal;
    }

    /**
     * 解析ISO时间
     * 
     * @param isoDatetimeString 2012-11-19T15:10:58
     * @return
     */
    public static Date parseIsoDateTime(String isoDatetimeString)
    {
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss");
        Date retVal = null;
        try
        {
            // Expects a literal T between date and time and no zone, so the value is read in the
            // device's default time zone.
            retVal = format.parse(isoDatetimeString);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        return retVal;
    }
    
    /**
     * 根据时间距现在日期的时间间隔格式化输出时间
     * @param datetime
     * @param todayFormat 时间在今天之内
     * @param recentFormat 时间在今天之前且在当前年份内
     * @param otherFormat  其他情况
     * @return
     */
    public static String formatByDayRange(Date datetime, String todayFormat, String recentFormat, String otherFormat){
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTime(datetime);
        Date currentDate = new Date();
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTime(currentDate);
        // Zeroing the time fields gives midnight at the start of today, so any time from then on,
        // including future times, counts as today.
        todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        todayCalendar.set(Calendar.MINUTE, 0);
        todayCalendar.set(Calendar.SECOND, 0);
        todayCalendar.set(Calendar.MILLISECOND, 0);
        if(!targetCalendar.before(todayCalendar)){
            return new SimpleDateFormat(todayFormat).format(datetime);
        }else if(targetCalendar.before(todayCalendar) && targetCalendar.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR)){
            return new SimpleDateFormat(recentFormat).format(datetime);
        }else{
            return new SimpleDateFormat(otherFormat).format(datetime);
        }
    }
}
