package com.lanvomex.baseui.util;

import android.util.Log;

/**
 * Debug log of the library; off unless enabled.
 */
public class LogUtil2 {
    /**
     * Public, static and mutable: app code sets this to turn Log.d output on.
     */
    public static boolean enabled = false;

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
