package com.lanvomex.baseui.ui;

import android.os.Bundle;

import com.lanvomex.baseui.imp.ITopBarView;
import com.lanvomex.baseui.manger.LoadStateManager;
import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.util.ToastUtil;

/**
 * Page base with a load state, the twin of HHBaseDataFragment. initTopBar runs first; unless it
 * returns true the page enters LOADING, which calls onPageLoad. The page then reports SUCCESS,
 * FAILED or NODATA through showLoadState; the first SUCCESS builds the content (createContentView,
 * initValues, initListeners), and FAILED and no-data views load again when tapped.
 */
public abstract class HHBaseDataActivity extends HHActivity implements ITopBarView {
    private LoadStateManager loadStateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initTopBar so initTopBar may set the load state itself.
        loadStateManager = new LoadStateManager(this, this, this);
        // A true return leaves no state view and no content until the page sets a state.
        if (!initTopBar()) {
            showLoadState(HHLoadState.LOADING);
        }
    }

    /**
     * Runs in onCreate before the content exists: for the title bar and what must precede the
     * first load.
     *
     * @return true when the page sets its load state itself (no LOADING / onPageLoad now)
     */
    public boolean initTopBar() {
        return false;
    }

    /**
     * Loads the page's data and reports the outcome with showLoadState; the default has nothing
     * to load and shows the content.
     */
    @Override
    public void onPageLoad() {
        showLoadState(HHLoadState.SUCCESS);
    }

    @Override
    public void showLoadState(HHLoadState loadState) {
        // Calls made before onCreate has created the manager are dropped.
        if (loadState == null || loadStateManager == null) {
            return;
        }
        // Passing this lets the manager ignore states set while the activity is finishing.
        loadStateManager.setLoadState(this, loadState);
    }

    @Override
    public LoadStateManager getLoadStateManager() {
        return loadStateManager;
    }

    public void showToast(String s) {
        ToastUtil.makeText(getHostContext(), s).show();
    }
}
