/*
 * Static debug and error logging wrappers around android.util.Log that write only while the
 * enabled flag is true. The one-argument methods use TAG and the others take the caller's tag.
 */
package com.calbedor.autoclub.common.util;

import android.util.Log;

public class DebugLog {
    static String TAG = "AUTOHOME";
    /**
     * Starts false, so every method here does nothing until code in this package sets the flag.
     */
    static boolean enabled = false;

    public static void debug(String msg){
        if(enabled){
            Log.d(TAG, msg);
        }
    }
    public static void debugWithTag(String tag, String msg) {
        if(enabled){
            Log.d(tag, msg);
        }
    }

    public static void logDebug(String msg){
        if(enabled){
            Log.d(TAG, msg);
        }
    }

    public static void logDebugWithTag(String tag,String msg){
        if(enabled){
            Log.d(tag, msg);
        }
    }

    public static void errorWithTag(String tag, String msg) {
        if(enabled){
            Log.e(tag, msg);
        }
    }

    public static void error(String msg) {
        if(enabled){
            Log.e(TAG, msg);
        }
    }

}
