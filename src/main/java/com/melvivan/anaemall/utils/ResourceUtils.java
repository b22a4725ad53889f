/*
 * Reads strings, formatted strings, colors and string arrays from the Resources of the application
 * instance, so callers without their own Context can reach them.
 */
package com.melvivan.anaemall.utils;

import android.content.res.Resources;

import com.melvivan.anaemall.DaySeaAmoyApplication;

/**
 * 通过Application读取资源
 */
public class ResourceUtils {

    private static Resources getResources() {
        return DaySeaAmoyApplication.getInstance().getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        // formatArgs fill the string resource's format specifiers following String.format rules.
        return getResources().getString(resId, formatArgs);
    }

    public static int getColor(int resId) {
        return getResources().getColor(resId);
    }

    public static String[] getStringArray(int resId) {
        return getResources().getStringArray(resId);
    }
}
