package com.lanvomex.baseui.fra;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvomex.baseui.util.ToastUtil;
import com.lanvomex.baseui.imp.ITopBarView;
import com.lanvomex.baseui.manger.LoadStateManager;
import com.lanvomex.baseui.model.HHLoadState;

/**
 * Fragment base that shows a loading state unless initTopBar() reports true, and reports visibility
 * changes so a ViewPager page can load its data lazily.
 */
public abstract class HHBaseDataFragment extends HHFragment implements ITopBarView {
    private LoadStateManager loadStateManager;
    protected boolean visibleToUser;
    protected boolean dataLoaded;

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inf, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inf, container, savedInstanceState);
        // Created after super.onCreateView, so showLoadState is a no-op until the view has been
        // created once.
        // A re-created view (ViewPager) keeps the manager, and with it the content and state.
        if (loadStateManager != null) {
            return view;
        }
        loadStateManager = new LoadStateManager(this, this, getContext());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the manager exists; a page that is already loaded skips the
        // loading state on re-creation.
        if(!(initTopBar()) && loadStateManager.getLoadState() != HHLoadState.SUCCESS){
            showLoadState(HHLoadState.LOADING);
        }
    }

    /**
     * Runs in onActivityCreated, before the content exists (it is built on the first SUCCESS).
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
        // A null state, or a call made before onCreateView, is ignored rather than thrown.
        if (loadState == null || loadStateManager == null) {
            return;
        }
        loadStateManager.setLoadState(getActivity(), loadState);
    }

    @Override
    public LoadStateManager getLoadStateManager() {
        return loadStateManager;
    }

    public void showToast(String s) {
        ToastUtil.makeText(getHostContext(), s).show();
    }

    /**
     * 通过这个方法监听Fragment可见不可见。
     * 可以让viewpager嵌fragment懒加载
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back from super instead of using the argument, so visibleToUser always
        // matches the stored hint.
        if (getUserVisibleHint()) {
            visibleToUser = true;
            onVisible();
        } else {
            visibleToUser = false;
            onInvisible();
        }
    }

    /**
     * 当滑到此界面
     */
    protected void onVisible() {
        lazyLoad();
    }

    protected void lazyLoad() {}

    /**
     * 当滑走此界面
     */
    protected void onInvisible() {}

    protected void onLoadData(){}

    protected void onRefreshData(){}

    protected void onEmptyData(){}

    protected void onRetryLoad(){}

    protected void onLoadError(){}

    protected void onLoadFinished(){}
}
