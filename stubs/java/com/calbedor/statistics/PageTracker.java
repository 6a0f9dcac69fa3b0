// Stand-in for the statistics page tracker (com.calbedor.statistics.PageTracker): records nothing.
package com.calbedor.statistics;

import android.content.Context;

public class PageTracker {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
