package com.lanvomex.baseui.imp;

import com.lanvomex.baseui.manger.LoadStateManager;
import com.lanvomex.baseui.model.HHLoadState;

/**
 * A page with a load state: LoadStateManager calls onPageLoad each time the page enters LOADING
 * (first show and every retry).
 */
public interface ITopBarView {
    void showLoadState(HHLoadState loadState);

    LoadStateManager getLoadStateManager();

    void onPageLoad();
}
