/*
 * Thin wrappers over android.util.Log that convert any message with String.valueOf and do nothing
 * while the static enabled flag is false.
 */
package com.melvivan.anaemall.utils;

import android.util.Log;

/**
 * 日志工具，只在调试开关打开时输出
 */
public class LogUtils {

    /**
     * Public and mutable, and every method reads it on each call, so changing it takes effect at
     * once.
     */
    public static boolean enabled = true;

    public static void log(String tag, Object msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, Object msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, Object msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, Object msg) {
        if (enabled) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, Object msg) {
        if (!enabled) {
            return;
        }
        // A Throwable is passed as the third argument so its stack trace is logged, with its
        // message as the text.
        if (msg instanceof Throwable) {
            Log.e(tag, ((Throwable) msg).getMessage(), (Throwable) msg);
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
