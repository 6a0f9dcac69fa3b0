// Stand-in for the statistics agent (com.calbedor.statistics.StatisticsAgent): records nothing.
package com.calbedor.statistics;

import android.content.Context;

public class StatisticsAgent {

    public static void init(boolean debug, String serverUrl) {
    }

    public static void setReportMode(Context context, int mode) {
    }

    public static void register(Context context) {
    }

    public static void onAppStart(Context context) {
    }

    public static void onPageStart(Context context, String statsType, String pageName) {
    }

    public static void onPageEnd(Context context, String statsType, String pageName) {
    }

    public static void onEvent(Context context, String pageName, String action) {
    }
}
