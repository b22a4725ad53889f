package com.melvivan.anaemall.view.stickynavlayout.framelayout;

import android.view.View;

/**
 * Decides when a pull may start and performs the refresh.
 */
public interface PtrHandler {

    /**
     * Whether a downward drag may pull the header out now, e.g. only while the content is at its
     * top.
     */
    boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);

    /**
     * Called once when a refresh starts; finish it with {@link PtrFrameLayout#refreshComplete()}.
     */
    void onRefreshBegin(final PtrFrameLayout frame);
}
