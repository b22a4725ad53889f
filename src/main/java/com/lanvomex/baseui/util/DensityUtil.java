/*
 * Converts dp to whole pixels: dp times the screen density, plus 0.5 so the int cast rounds to
 * nearest. For example, 12 dp at density 1.5 gives 18.5, which casts to 18.
 */
package com.lanvomex.baseui.util;

import android.content.Context;

/**
 * dp to px.
 */
public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
