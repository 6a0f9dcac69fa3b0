// Stand-in for the Umeng analytics agent (com.umeng.a.f): records nothing, lets the code run.
package com.umeng.a;

import android.content.Context;

public class f {

    /** Event with a label. */
    public static void b(Context context, String eventId, String label) {
    }

    /** Event. */
    public static void b(Context context, String eventId) {
    }

    /** Page session resume. */
    public static void b(Context context) {
    }

    /** Page session pause. */
    public static void a(Context context) {
    }

    /** Startup configuration. */
    public static void d(Context context) {
    }

    /** Startup flag. */
    public static void e(boolean flag) {
    }

    /** Exit report. */
    public static void e(Context context) {
    }
}
