/*
 * Writes Android log messages under one shared tag. Output happens only after setDebug(true),
 * because debug starts false and every method checks it first.
 */
package com.common.log;

import android.util.Log;

/**
 * 日志工具类: 只在 debug 模式下输出, 每条日志带统一的 tag
 */
public class LogUtils {
    private static boolean debug;
    private static String tag = "LogUtils";

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void setTag(String logTag) {
        tag = logTag;
    }

    public static void debug(Object message) {
        if (debug) {
            // String.valueOf turns a null message into the text "null" rather than throwing.
            Log.d(tag, String.valueOf(message));
        }
    }

    /** 按 {@link String#format} 格式输出 */
    public static void debug(String format, Object... args) {
        if (debug) {
            // The string is formatted only when debug is on, so a disabled logger skips the
            // formatting cost.
            Log.d(tag, String.format(format, args));
        }
    }

    public static void log(Object message) {
        if (debug) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void error(Object message) {
        if (debug) {
            Log.e(tag, String.valueOf(message));
        }
    }

    public static void logError(Throwable e) {
        if (debug) {
            // Passing e as well logs its stack trace along with the message.
            Log.e(tag, e.getMessage(), e);
        }
    }
}
