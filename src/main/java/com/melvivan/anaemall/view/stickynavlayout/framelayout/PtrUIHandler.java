package com.melvivan.anaemall.view.stickynavlayout.framelayout;

/**
 * Header side of the pull: follows the states and position of a {@link PtrFrameLayout}.
 */
public interface PtrUIHandler {

    /**
     * Back at the top and ready for the next pull.
     */
    void onUIReset(PtrFrameLayout frame);

    /**
     * The header starts to show.
     */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /**
     * Called when the status becomes LOADING, on release or, in pull-to-refresh mode, on reaching
     * the offset.
     */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /**
     * Called from refreshComplete before the header starts to close.
     */
    void onUIRefreshComplete(PtrFrameLayout frame);

    /**
     * @param currentPos      how far the header is pulled out, in px
     * @param offsetToRefresh the distance at which a release refreshes
     */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, int currentPos, int offsetToRefresh);
}
