package com.lanvomex.baseui.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Screen size and status bar colour.
 */
public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        // Width in the current orientation, so the value changes on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * @param darkText true for dark status bar icons (a light colour behind them), from Android 6.0
     */
    public static void setStatusBarColor(Activity activity, int color, boolean darkText) {
        // setStatusBarColor exists only from 5.0, so on earlier versions this does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // A translucent status bar ignores the colour, and the colour is drawn only while
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.setStatusBarColor(color);
            View decor = window.getDecorView();
            // Changes only the light-status-bar bit and keeps the decor view's other flags.
            int flags = decor.getSystemUiVisibility();
            if (darkText) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        } else {
            // Before 6.0 the icons are always light, so a light colour is darkened to keep them
            // readable.
            window.setStatusBarColor(darkText ? Color.GRAY : color);
        }
    }
}
