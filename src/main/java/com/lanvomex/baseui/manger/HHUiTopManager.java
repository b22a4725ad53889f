package com.lanvomex.baseui.manger;

import android.graphics.Color;

import com.lanvomex.baseui.R;

/**
 * Global look of the title bar (set once by the application) and the top modes a page can pick.
 */
public class HHUiTopManager {
    /**
     * Read when each TitleTopView is built, so set it before the first page opens.
     */
    public static class Config {
        /** Title size in sp. */
        public static int titleTextSize = 18;
        /**
         * These colours are ARGB ints, not resource ids.
         */
        public static int titleTextColor = Color.parseColor("#333333");
        public static int backIconId = R.drawable.hh_ic_back;
        public static int topBackgroundColor = Color.WHITE;
    }

    public enum TopMode {
        /** Back button, title and a right-hand action. */
        DEFAULT,
        /** No title bar. */
        NONE
    }
}
