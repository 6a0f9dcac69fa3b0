package com.calbedor.autoclub.common.analytics;

/**
 * Application settings constants class
 */
public class SettingKeys {
    // Settings preferences name and keys
    /** Settings preferences file name */
    public static final String SETTINGS_PREFS_NAME = "SettingPrefs";

    /** Night mode setting key */
    public static final String NIGHT_MODE_KEY = "night_mode";


    // Log settings
    /** Log settings file name */
    public static final String LOG_SETTING_NAME = "LogSetting";

    /** Log level setting key */
    public static final String LOG_LEVEL_KEY = "LogLevel";

    /** Log state setting key */
    public static final String LOG_STATE_SETTING_KEY = "LogState";

    /** Network time logging setting key */
    public static final String NETWORK_TIME_LOG_KEY = "Network_Time_Log";

    /** Network error logging setting key */
    public static final String NETWORK_ERROR_LOG_KEY = "Network_Error_Log";

    /** Page time logging setting key */
    public static final String PAGE_TIME_LOG_KEY = "Page_Time_Log";

    /** Page error logging setting key */
    public static final String PAGE_ERROR_LOG_KEY = "Page_Error_Log";

    /** Image error logging setting key */
    public static final String IMAGE_ERROR_LOG_KEY = "Image_Error_Log";

    /**
     * These flags are mutable statics, unlike the final keys above. They hold runtime state for
     * the whole process and return to these defaults whenever the class is loaded again: network
     * logging starts off, while page and image logging start on.
     */
    public static boolean NETWORK_LOG_ENABLED = false;

    public static boolean PAGE_LOG_ENABLED = true;

    public static boolean IMAGE_LOG_ENABLED = true;

    /**
     * Both timestamps are 0 until assigned, so an elapsed time computed against an unset value
     * equals the whole current clock reading.
     */
    public static long LAST_NETWORK_TIME = 0;

    public static long LAST_PAGE_TIME = 0;

    /** Packet capture log setting key */
    public static final String PACKET_CAPTURE_LOG_SETTING_KEY = "PacketCapture_Log";

    // Notification settings keys
    /** User message notification setting key */
    public static final String NOTI_USER_MSG_KEY = "NotiUserMsg";

    /** System message notification setting key */
    public static final String NOTI_SYS_MSG_KEY = "NotiSysMsg";

    /** Notification start time setting key */
    public static final String NOTI_START_TIME_KEY = "NotiStartTime";

    /** Notification end time setting key */
    public static final String NOTI_END_TIME_KEY = "NotiEndTime";

    /** Gesture switch setting key */
    public static final String GESTURE_SWITCH_KEY = "gesture_switch";

    /** Notification settings key */
    public static final String NOTIFY_SETTING_KEY = "notify_setting";

    // Date and time format constants
    /** Date and time format with month, day, hour, and minute */
    public static final String DATE_FORMAT_MD_HM_SPACED = "MM-dd   HH:mm";

    /** Full date and time format with seconds */
    public static final String DATE_FORMAT_FULL_SECONDS = "yyyy-MM-dd HH:mm:ss";

    /** Date format with day only */
    public static final String DATE_FORMAT_DAY_SETTING = "yyyy-MM-dd";

    /** Time format with minutes and seconds */
    public static final String TIME_FORMAT_MS = "mm:ss";

    /** Time format with seconds only */
    public static final String TIME_FORMAT_SECONDS = "ss";

    /** First start flag key */
    public static final String FIRST_START_KEY = "firstStart";
}
