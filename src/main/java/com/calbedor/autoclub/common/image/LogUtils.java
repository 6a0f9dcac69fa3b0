package com.calbedor.autoclub.common.image;

import com.calbedor.autoclub.common.util.DebugLog;
import com.calbedor.autoclub.common.util.NetErrorReporter;

/**
 * Logs through DebugLog (silent unless it is enabled).
 */
public class LogUtils {

    public static void debug(String tag, String msg) {
        DebugLog.debugWithTag(tag, msg);
    }

    public static void log(String tag, String msg) {
        DebugLog.debugWithTag(tag, msg);
    }

    public static void info(String tag, String msg) {
        DebugLog.debugWithTag(tag, msg);
    }

    public static void warn(String tag, String msg) {
        DebugLog.debugWithTag(tag, msg);
    }

    public static void error(String tag, String msg) {
        DebugLog.errorWithTag(tag, msg);
    }

    public static void logError(String tag, String msg) {
        DebugLog.errorWithTag(tag, msg);
    }

    /**
     * The logs the settings page uploads are the saved net errors; clears them after an upload.
     */
    public static void clearLogs() {
        NetErrorReporter.clearSavedErrors();
    }
}
