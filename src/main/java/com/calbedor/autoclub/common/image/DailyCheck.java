/*
 * Decides, for several kinds of cached data, whether a day has passed since each was last
 * refreshed, using per-kind timestamps kept in AppPreferences. Each ...Due method subtracts its
 * stored time from the clock and passes the gap to isOverADay. When due, it stores the current
 * time at once, before returning true. So true is handed out once per day, and a caller that gets
 * true but does not refresh is not told again until another day passes.
 */
package com.calbedor.autoclub.common.image;

import com.calbedor.autoclub.common.database.AppPreferences;

/**
 * 每日更新事件检测类
 */
public class DailyCheck
{
    /**
     * The time is recorded inside the check, not after a successful update, so a failed refresh
     * still waits a full day before the next true.
     */
    public static boolean isClubSeriesUpdateDue()
    {
        long currentTime = System.currentTimeMillis();
        long lastActiveTime1 = AppPreferences.getClubSeriesUpdateTime();
        // A stored time later than the clock, for example after the device clock moved back, gives
        // a negative interval. That reads as not due until the clock passes the stored time by a
        // day.
        long interval = currentTime - lastActiveTime1;
        boolean needUpdate = false;

        if (isOverADay(interval))
        {
            AppPreferences.setClubSeriesUpdateTime(currentTime);
            needUpdate = true;
        }

        return needUpdate;
    }

    public static boolean isKouBeiSeriesUpdateDue()
    {
        long currentTime = System.currentTimeMillis();
        long lastActiveTime1 = AppPreferences.getKouBeiSeriesUpdateTime();
        long interval = currentTime - lastActiveTime1;
        boolean needUpdate = false;
        if (isOverADay(interval))
        {
            AppPreferences.setKouBeiSeriesUpdateTime(currentTime);
            needUpdate = true;
        }

        return needUpdate;
    }

    public static boolean isClubAreaUpdateDue()
    {
        long currentTime = System.currentTimeMillis();
        long lastActiveTime1 = AppPreferences.getClubAreaUpdateTime();
        long interval = currentTime - lastActiveTime1;
        boolean needUpdate = false;
        if (isOverADay(interval))
        {
            AppPreferences.setClubAreaUpdateTime(currentTime);
            needUpdate = true;
        }

        return needUpdate;
    }

    public static boolean isClubCategoryUpdateDue()
    {
        long currentTime = System.currentTimeMillis();
        long lastActiveTime1 = AppPreferences.getClubCategoryUpdateTime();
        long interval = currentTime - lastActiveTime1;
        boolean needUpdate = false;

        if (isOverADay(interval))
        {
            AppPreferences.setClubCategoryUpdateTime(currentTime);
            needUpdate = true;
        }

        return needUpdate;
    }

    public static boolean isClubThemeUpdateDue()
    {
        long currentTime = System.currentTimeMillis();
        long lastActiveTime1 = AppPreferences.getClubThemeUpdateTime();
        long interval = currentTime - lastActiveTime1;
        boolean needUpdate = false;

        if (isOverADay(interval))
        {
            AppPreferences.setClubThemeUpdateTime(currentTime);
            needUpdate = true;
        }

        return needUpdate;
    }

    public static boolean isBeandUpdateDue()
    {
        long currentTime = System.currentTimeMillis();
        long lastActiveTime1 = AppPreferences.getBeandUpdateTime();
        long interval = currentTime - lastActiveTime1;
        boolean needUpdate = false;

        if (isOverADay(interval))
        {
            AppPreferences.setBeandUpdateTime(currentTime);
            needUpdate = true;
        }

        return needUpdate;
    }

    /**
     * This keeps its own timestamp, separate from the club and KouBei series checks, so each of
     * the three can fall due on different days.
     */
    public static boolean isSeriesUpdateDue()
    {
        long currentTime = System.currentTimeMillis();
        long lastActiveTime1 = AppPreferences.getSeriesUpdateTime();
        long interval = currentTime - lastActiveTime1;
        boolean needUpdate = false;

        if (isOverADay(interval))
        {
            AppPreferences.setSeriesUpdateTime(currentTime);
            needUpdate = true;
        }

        return needUpdate;
    }

    public static boolean isSpecUpdateDue()
    {
        long currentTime = System.currentTimeMillis();
        long lastActiveTime1 = AppPreferences.getSpecUpdateTime();
        long interval = currentTime - lastActiveTime1;
        boolean needUpdate = false;

        if (isOverADay(interval))
        {
            AppPreferences.setSpecUpdateTime(currentTime);
            needUpdate = true;
        }

        return needUpdate;
    }

    /**
     * Integer division truncates to whole hours, so the test amounts to interval >= 86,400,000 ms.
     * For example, 23h59m gives 23 and false, while 24h0m1s gives 24 and true.
     */
    public static boolean isOverADay(long interval)
    {
        return (interval / 1000 / 60 / 60) >= 24;
    }
}
