package com.lanvomex.baseui;

import android.app.Application;
import android.content.Context;

import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.model.LabelCount;

import java.util.Map;

/**
 * Application base of apps built on this library: supplies the theme colour (photo picker, status
 * bar) and optional per-state looks for the load-state views.
 */
public class HHApplication extends Application {

    /**
     * Override to recolour the photo picker's done button; other code reads it through
     * themeColorOf.
     */
    protected int getThemeColor() {
        return getResources().getColor(R.color.hh_theme_color);
    }

    /**
     * @return the icon and label for each state to change, or null to keep the library's views
     */
    protected Map<HHLoadState, LabelCount> getLoadStateViews() {
        return null;
    }

    /**
     * Works with any Context; if the application is not an HHApplication, the library colour is
     * used.
     */
    public static int themeColorOf(Context context) {
        Context app = context.getApplicationContext();
        if (app instanceof HHApplication) {
            return ((HHApplication) app).getThemeColor();
        }
        return context.getResources().getColor(R.color.hh_theme_color);
    }

    /**
     * Null means the library defaults for every state. It is read on every state-view show.
     */
    public static Map<HHLoadState, LabelCount> loadStateViewsOf(Context context) {
        Context app = context.getApplicationContext();
        if (app instanceof HHApplication) {
            return ((HHApplication) app).getLoadStateViews();
        }
        return null;
    }
}
