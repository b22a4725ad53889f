package com.lanvomex.baseui.imp;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A page built on hh_activity_main: a top layout for the title bar and a container that holds the
 * content view and any views laid over it.
 */
public interface BaseViewHost {
    Context getHostContext();

    /**
     * Replaces the current content view; null just removes it.
     */
    void setBaseView(View baseView);

    View getBaseView();

    FrameLayout getContainerLayout();

    /**
     * Lays the view over the content, filling the container.
     */
    void addViewToContainer(View view);

    LinearLayout getTopLayout();
}
