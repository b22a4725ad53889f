package com.lanvomex.baseui.ui;

import android.os.Bundle;

import com.lanvomex.baseui.imp.ITopBarView;
import com.lanvomex.baseui.manger.LoadStateManager;
import com.lanvomex.baseui.model.HHLoadState;

/**
 * Page base with a load state, the twin of HHBaseDataFragment. After the content hooks,
 * initTopBar runs; unless it returns true the page enters LOADING, which calls onPageLoad. The
 * page then reports SUCCESS, FAILED or NODATA through showLoadState; FAILED and NODATA views load
 * again when tapped.
 */
public abstract class HHBaseDataActivity extends HHBaseActivity implements ITopBarView {
    private LoadStateManager loadStateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created first, so the content hooks can already report a state.
        loadStateManager = new LoadStateManager(this, this, this);
        super.onCreate(savedInstanceState);
        if (!initTopBar()) {
            showLoadState(HHLoadState.LOADING);
        }
    }

    /**
     * Runs after the content hooks, for the title bar and whatever must precede the first load.
     *
     * @return true when the page sets its load state itself (no LOADING / onPageLoad now)
     */
    public boolean initTopBar() {
        return false;
    }

    @Override
    public void showLoadState(HHLoadState loadState) {
        if (loadState == null || loadStateManager == null) {
            return;
        }
        loadStateManager.setLoadState(this, loadState);
    }

    @Override
    public LoadStateManager getLoadStateManager() {
        return loadStateManager;
    }
}
