/*
 * Builds two user-agent strings once, when the class loads, from the OS release, the app ID and
 * the app version name. One joins these parts with tabs and the other with spaces.
 */
package com.calbedor.autoclub.common.analytics;

import android.os.Build;

import com.calbedor.autoclub.MyApplication;

public class UserAgentConfig {
	public static final String NETWORK_TIME_LOG_TAG = "Network_Time_Log";
	public static final String USER_AGENT_TAB = "Android\t" + Build.VERSION.RELEASE + "\t" + AppConfig.APP_ID + "\t" + MyApplication.getInstance2().getVersionName()
			+ "\t" + "Android";
	public static final String USER_AGENT = "Android " + Build.VERSION.RELEASE + " " + AppConfig.APP_ID + " " + MyApplication.getInstance2().getVersionName()
			+ " " + "Android";

}
