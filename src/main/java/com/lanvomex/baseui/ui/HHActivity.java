package com.lanvomex.baseui.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvomex.baseui.R;
import com.lanvomex.baseui.imp.BaseViewHost;
import com.lanvomex.baseui.imp.ITopView;
import com.lanvomex.baseui.manger.HHUiTopManager;
import com.lanvomex.baseui.manger.TitleTopView;
import com.lanvomex.baseui.manger.TopViewManager;
import com.lanvomex.baseui.model.WeakHandler;
import com.lanvomex.baseui.util.ViewUtil;
import com.lanvomex.baseui.utils.ActivityStack;

/**
 * Activity shell, the twin of HHFragment: one root layout with top, container and bottom areas, a
 * title bar manager, and a handler that passes messages to handleMessage. The page hooks are
 * declared here and run by HHBaseActivity (at once) or by the load state of HHBaseDataActivity.
 */
public abstract class HHActivity extends AppCompatActivity implements BaseViewHost {
    private View baseView;
    private TopViewManager topViewManager;
    private FrameLayout containerLayout;
    private RelativeLayout baseParentLayout;
    private LinearLayout topLayout;
    private LinearLayout bottomLayout;
    private boolean destroyed;

    /**
     * Handles messages on the main thread, so worker threads can post results straight to
     * handleMessage.
     */
    private final WeakHandler<HHActivity> handler = new WeakHandler<HHActivity>(this) {
        @Override
        public void onMessage(Message msg) {
            HHActivity.this.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracked in ActivityStack from creation until onDestroy.
        ActivityStack.getInstance().push(this);
        setContentView(R.layout.hh_activity_main);
        // All layout fields are looked up here, so any subclass onCreate can use them after
        // calling super.
        baseParentLayout = ViewUtil.findView(getWindow().getDecorView(), R.id.hh_rl_base_parent);
        topLayout = ViewUtil.findView(baseParentLayout, R.id.hh_ll_base_top);
        bottomLayout = ViewUtil.findView(baseParentLayout, R.id.hh_ll_base_bottom);
        containerLayout = ViewUtil.findView(baseParentLayout, R.id.hh_fl_base_container);
        // Must exist before initTopViewManager, whose overrides run before the subclass's own
        // onCreate body.
        topViewManager = new TopViewManager(this);
        initTopViewManager();
    }

    /**
     * Override to pick another top mode; runs once in onCreate.
     */
    protected void initTopViewManager() {
        topViewManager.setTopMode(HHUiTopManager.TopMode.DEFAULT);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        // Drops messages already queued so they are not handled after destroy.
        handler.removeCallbacksAndMessages(null);
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    /**
     * True from the start of onDestroy.
     */
    protected boolean isDestroyedFlag() {
        return destroyed;
    }

    /** The page's content view, put into the container; null leaves the container empty. */
    public abstract View createContentView();

    /** Sets up the content (adapters, texts, title) once it exists. */
    public void initValues() {
    }

    /** Attaches the listeners of the content. */
    public void initListeners() {
    }

    /** Receives the messages sent with sendMsg / sendEmptyMsg, on the main thread. */
    public void handleMessage(Message msg) {
    }

    public TopViewManager getTopManager() {
        return topViewManager;
    }

    @Override
    public Context getHostContext() {
        return this;
    }

    @Override
    public void setBaseView(View baseView) {
        // Replacing the content removes the old view; overlays in the container stay.
        if (this.baseView != null) {
            containerLayout.removeView(this.baseView);
        }
        this.baseView = baseView;
        if (baseView != null) {
            // Index 0 keeps the content beneath every overlay added with addViewToContainer.
            containerLayout.addView(baseView, 0, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public View getBaseView() {
        return baseView;
    }

    @Override
    public FrameLayout getContainerLayout() {
        return containerLayout;
    }

    @Override
    public void addViewToContainer(View view) {
        // -1 appends, so the view lies on top of the content and earlier overlays.
        containerLayout.addView(view, -1, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public LinearLayout getTopLayout() {
        return topLayout;
    }

    public LinearLayout getBottomLayout() {
        return bottomLayout;
    }

    protected RelativeLayout getBaseParentLayout() {
        return baseParentLayout;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Callable from a worker thread; handleMessage runs on the main thread.
     */
    public void sendEmptyMsg(int what) {
        handler.sendEmptyMessage(what);
    }

    public void sendMsg(Message msg) {
        handler.sendMessage(msg);
    }

    /**
     * Unchecked: a wrong T fails with ClassCastException at the caller's assignment, not here.
     */
    @SuppressWarnings("unchecked")
    public <T> T findView(View layout, int id) {
        return (T) layout.findViewById(id);
    }

    /**
     * Does nothing when the bar is not a TitleTopView, as in TopMode.NONE.
     */
    public void setTitleText(String title) {
        ITopView topView = topViewManager.getTopView();
        if (topView instanceof TitleTopView) {
            ((TitleTopView) topView).getTitleTextView().setText(title);
        }
    }

    public void setTitleRes(int strId) {
        setTitleText(getString(strId));
    }
}
