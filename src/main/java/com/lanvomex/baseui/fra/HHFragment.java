/*
 * Builds one reusable root view from hh_activity_main with top, container and bottom areas, looks
 * those areas up, and sets up a TopViewManager in default mode. The first onCreateView inflates
 * and keeps the root; later calls detach it from its old parent and return it, so the areas, top
 * bar and content survive view re-creation. Subclasses put their content into the container with
 * setBaseView and can stack more views above it. The title and right-button helpers act only when
 * the top bar is a TitleTopView. Messages sent through sendMsg or sendEmptyMsg reach handleMessage
 * through the shared handler.
 */
package com.lanvomex.baseui.fra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvomex.baseui.R;
import com.lanvomex.baseui.util.LogUtil2;
import com.lanvomex.baseui.util.ViewUtil;
import com.lanvomex.baseui.imp.BaseViewHost;
import com.lanvomex.baseui.imp.ITopView;
import com.lanvomex.baseui.manger.HHUiTopManager;
import com.lanvomex.baseui.manger.TitleTopView;
import com.lanvomex.baseui.manger.TopViewManager;
import com.lanvomex.baseui.model.WeakHandler;

/**
 * Shared shell: one root layout with top, container and bottom areas, a top bar manager, and a
 * handler that forwards messages to handleMessage.
 */
public abstract class HHFragment extends Fragment implements BaseViewHost {
    private static final String TAG = "HHFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedState keeps the latest bundle seen. onActivityCreated replaces it, so getSavedState
        // returns whatever was passed there last, which can be null on a fresh start.
        savedState = savedInstanceState;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inf, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again for the same fragment, for example inside a ViewPager. The
        // kept root must first be removed from its previous parent, because a view can have only
        // one parent and adding it again would throw.
        if (rootView != null) {
            ViewGroup viewParent = (ViewGroup) rootView.getParent();
            if (viewParent != null) {
                viewParent.removeView(rootView);
            }
            return rootView;
        }
        // Inflated with a null parent, so the root's layout params come from the container that
        // later adds it.
        rootView = inf.inflate(R.layout.hh_activity_main, null);
        findBaseViews(rootView);
        topViewManager      =   new TopViewManager(this);
        // This hook runs once per root view, after the manager exists; subclasses override it to
        // choose another top mode.
        initTopViewManager();
        return rootView;
    }

    protected void initTopViewManager(){
        topViewManager.setTopMode(HHUiTopManager.TopMode.DEFAULT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once set here, the flag changes again only through setDestroyedFlag.
        destroyed = true;
    }

    /**
     * 获得头部view
     * @return TopView
     */
    public ITopView getTopView() {
        return topViewManager.getTopView();
    }

    protected boolean isDestroyedFlag(){
        return destroyed;
    }

    protected void setDestroyedFlag(boolean destroyed){
        this.destroyed  =   destroyed;
    }

    protected void findBaseViews(View rootView) {
        baseParentLayout    =   ViewUtil.findView(rootView, R.id.hh_rl_base_parent);
        bottomLayout        =   ViewUtil.findView(rootView, R.id.hh_ll_base_bottom);
        topLayout           =   ViewUtil.findView(rootView, R.id.hh_ll_base_top);
        containerLayout     =   ViewUtil.findView(rootView, R.id.hh_fl_base_container);
    }

    protected RelativeLayout getBaseParentLayout() {
        return baseParentLayout;
    }

    public LinearLayout getTopLayout() {
        return topLayout;
    }

    protected LinearLayout getBottomLayout() {
        return bottomLayout;
    }

    /**
     * Added views fill the container. Position 0 places the view first, so it is drawn below the
     * others; -1 appends it, so it is drawn on top.
     */
    protected void addContainerView(int position, View view) {
        containerLayout.addView(view, position,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected Bundle getSavedState() {
        return savedState;
    }

    @Override
    public void setBaseView(View baseView) {
        // Replacing the content removes the previous base view first. The container therefore
        // holds one base view, always at index 0, beneath any views added with addViewToContainer.
        if (this.baseView != null) {
            containerLayout.removeView(this.baseView);
        }
        this.baseView = baseView;
        addContainerView(0, baseView);
    }

    @Override
    public Context getHostContext() {
        return getContext();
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
    public void addViewToContainer(View more) {
        addContainerView(-1, more);
    }

    public Handler getHandler() {
        return handler;
    }

    public void sendEmptyMsg(int what) {
        LogUtil2.log(TAG, "send empty msg");
        handler.sendEmptyMessage(what);
    }

    public void sendMsg(Message msg) {
        handler.sendMessage(msg);
    }

    /**
     * The cast is unchecked, so T is decided by the caller's expected type. A wrong type fails
     * with a ClassCastException at the caller's assignment, not here.
     */
    public <T> T findView(View layout, int id) {
        return (T) ViewUtil.findView(layout, id);
    }

    /**
     * 设置顶部标题
     * @param title         标题
     */
    public void setTitleText(String title){
        ITopView topView    =   topViewManager.getTopView();
        // With any other kind of top view, the title is silently dropped.
        if(topView instanceof TitleTopView){
            ((TitleTopView) topView).getTitleTextView().setText(title);
        }
    }

    /**
     * 设置右侧按钮,并且点击事件
     * @param isVisible     右侧按钮是否显示
     * @param listener      右侧按钮点击事件
     */
    protected void setRightButton(boolean isVisible, final RightClickListener listener) {
        ITopView topView    =   topViewManager.getTopView();
        if(topView instanceof TitleTopView){
            TextView rightTextView    =   ((TitleTopView) topView).getRightTextView();
            // Hiding uses INVISIBLE, so the button keeps its space in the bar. Each call replaces
            // the listener; with a null listener the view stays clickable but does nothing.
            rightTextView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
            rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener == null){
                        return;
                    }
                    listener.onClick2();
                }
            });
        }
    }

    /**
     * 设置右侧按钮,并且点击事件
     * @param text      右侧按钮文字
     * @param listener  右侧按钮点击事件
     */
    protected void setRightButtonText(String text, final RightClickListener listener){
        TextView rightTextView  =   getRightTextView();
        // With a top bar that is not a TitleTopView, both the text and the listener are silently
        // ignored.
        if(rightTextView == null){
            return;
        }
        rightTextView.setText(text);
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener == null){
                    return;
                }
                listener.onClick2();
            }
        });
    }

    /**
     * 设置右侧按钮显示状态
     */
    protected void setRightButtonVisibility(final int visibility){
        TextView rightTextView  =   getRightTextView();
        if(rightTextView == null){
            return;
        }
        rightTextView.setVisibility(visibility);
    }

    /**
     * Returns null unless the top view is a TitleTopView; both right-button helpers return early
     * on null.
     */
    private TextView getRightTextView(){
        ITopView topView    =   topViewManager.getTopView();
        if(topView instanceof TitleTopView){
            return ((TitleTopView) topView).getRightTextView();
        }
        return null;
    }

    /**
     * 设置顶部标题
     * @param strId         标题(资源id)
     */
    public void setTitleRes(int strId){
        setTitleText(getString(strId));
    }

    /** The page's content view, put into the container by HHBaseFragment / HHBaseDataFragment. */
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

    private boolean destroyed = false;
    private View baseView;
    private View rootView;
    private Bundle savedState;
    private TopViewManager topViewManager;
    private FrameLayout containerLayout;
    private RelativeLayout baseParentLayout;
    private LinearLayout topLayout;
    private LinearLayout bottomLayout;

    /**
     * A field initializer creates the handler with the fragment, so sendMsg has a handler before
     * any view exists. Each message is handed to handleMessage.
     */
    private WeakHandler<Fragment> handler = new WeakHandler<Fragment>(this) {
        @Override
        public void onMessage(Message msg) {
            HHFragment.this.handleMessage(msg);
        }
    };

    public interface RightClickListener{
        void onClick2();
    }
}
