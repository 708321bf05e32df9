/*
 * Gates Android logging by severity. Each log method hands its level to isLoggable and writes to
 * Logcat under the given tag, or the default tag, only when that check passes. The check needs two
 * things: the loggable flag, set once at class load from Log.isLoggable, and the message level
 * reaching the logLevel threshold, which setLogLevel can replace at any time.
 */
package aps.bridge;

import android.util.Log;

import com.amazon.aps.ads.model.e;

public abstract class ApsLogger {
    static boolean loggable;
    private static String logTag = "APSAndroidShared";
    private static e logLevel = e.Warn;

    static {
        initLoggable();
    }

    public static void logDebug(String msg) {
        ApsLogger.logDebugWithTag(logTag, msg);
    }

    public static void logDebugWithTag(String logTag, String msg) {
        if (isLoggable(e.Debug)) {
            Log.d(logTag, msg);
        }
    }

    public static void logError(String msg) {
        ApsLogger.logErrorWithTag(logTag, msg);
    }

    public static void logErrorWithTag(String logTag, String msg) {
        if (isLoggable(e.Error)) {
            Log.e(logTag, msg);
        }
    }

    public static void logInfo(String msg) {
        ApsLogger.logInfoWithTag(logTag, msg);
    }

    public static void logInfoWithTag(String logTag, String msg) {
        if (isLoggable(e.Info)) {
            Log.i(logTag, msg);
        }
    }

    /*default*/static void initLoggable() {
        try {
            // Any Throwable from Log.isLoggable leaves logging switched off.
            loggable = Log.isLoggable("test", Log.ASSERT);
        } catch (Throwable t) {
            loggable = false;
        }
    }

    /*default*/static boolean isLoggable(e logSeverity) {
        // A threshold of Off blocks every message, whatever its intValue; the default threshold is
        // Warn.
        return loggable &&
                (logLevel.intValue() <= logSeverity.intValue() && logLevel != e.Off);
    }

    public static void setLogLevel(e logSeverity) {
        logLevel = logSeverity;
    }
}
