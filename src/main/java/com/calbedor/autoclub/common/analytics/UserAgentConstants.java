package com.calbedor.autoclub.common.analytics;

import android.os.Build;

import com.calbedor.autoclub.MyApplication;

/**
 * User Agent constants class
 */
public class UserAgentConstants {

    /**
     * User Agent with tabs as separators
     * Format: Android, Android release, clubapp, app version, Android
     */
    public static final String USER_AGENT_TABBED = "Android" + "\t" + Build.VERSION.RELEASE + "\t" + "clubapp" + "\t"
            + MyApplication.getInstance().getVersionName() + "\t" + "Android";

    /**
     * User Agent with spaces as separators
     * Format: Android, Android release, clubapp, app version, Android
     */
    public static final String USER_AGENT_SPACED = "Android " + Build.VERSION.RELEASE + " " + "clubapp" + " "
            + MyApplication.getInstance().getVersionName() + " " + "Android";

    /**
     * Network time log tag
     */
    public static final String NETWORK_TIME_LOG_TAG = "Network_Time_Log";
}
