package com.lanvomex.baseui.imp;

import android.view.View;

import com.lanvomex.baseui.manger.LoadStateManager;
import com.lanvomex.baseui.model.HHLoadState;

/**
 * A page with a load state. LoadStateManager calls onPageLoad each time the page enters LOADING
 * (first show and every retry), and builds the content on the first SUCCESS: createContentView,
 * then initValues and initListeners.
 */
public interface ITopBarView {
    /**
     * How pages change state: LOADING triggers onPageLoad, and tapping a FAILED or no-data view
     * retries.
     */
    void showLoadState(HHLoadState loadState);

    LoadStateManager getLoadStateManager();

    void onPageLoad();

    View createContentView();

    void initValues();

    void initListeners();
}
