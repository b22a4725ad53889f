/*
 * Looks up a view by id and casts it to the type the caller assigns it to. A wrong type fails with
 * ClassCastException at that assignment.
 */
package com.lanvomex.baseui.util;

import android.view.View;

/**
 * Typed view lookup.
 */
public class ViewUtil {
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }
}
