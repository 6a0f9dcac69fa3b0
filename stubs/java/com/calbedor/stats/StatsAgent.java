// Stand-in for the statistics agent (com.calbedor.stats.StatsAgent): records nothing.
package com.calbedor.stats;

import android.content.Context;

public class StatsAgent {

    public static void init(boolean debug, String serverUrl) {
    }

    public static void setSendMode(Context context, int mode) {
    }

    public static void start(Context context) {
    }

    public static void upload(Context context) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onPageStart(Context context, String pageId, String label) {
    }

    public static void onPageEnd(Context context, String pageId, String label) {
    }
}
