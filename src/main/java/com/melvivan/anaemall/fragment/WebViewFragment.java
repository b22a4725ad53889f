/*
 * Shows a web page inside a tab with pull-to-refresh, and turns links that carry a fixed marker
 * address into native screens. newInstance stores the URL and tab position as arguments;
 * initValues reads them, sets up the WebView and then calls lazyLoad, which starts a refresh only
 * once the fragment is both set up and visible. A refresh only posts a sticky HideEvent, and the
 * loadUrl calls here come from a LoadUrlEvent whose position matches this tab, or from link
 * navigation. Progress callbacks drive the base fragment's load state, and a finished page or a
 * matching event stops the spinner. onDestroy unregisters from the event bus, clears cookies and
 * cache, and drops the WebView.
 */
package com.melvivan.anaemall.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvomex.baseui.fra.HHBaseDataFragment;
import com.lanvomex.baseui.model.HHLoadState;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.brand.BrandDetailActivity;
import com.melvivan.anaemall.activity.circle.CircleDetailActivity;
import com.melvivan.anaemall.activity.goods.GoodsDetailActivity;
import com.melvivan.anaemall.activity.goods.GoodsListActivity;
import com.melvivan.anaemall.activity.goods.TodayGroupPurchaseListActivity;
import com.melvivan.anaemall.activity.goods.TodaySaleListActivity;
import com.melvivan.anaemall.activity.login.RegisterActivity;
import com.melvivan.anaemall.activity.video.LiveTelecastActivity;
import com.melvivan.anaemall.activity.video.VideoDetailActivity;
import com.melvivan.anaemall.activity.video.VideoWallListActivity;
import com.melvivan.anaemall.activity.web.WebViewPayActivity;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.HideEvent;
import com.melvivan.anaemall.utils.event.LoadUrlEvent;
import com.melvivan.anaemall.utils.LogUtils;
import com.melvivan.anaemall.view.AutoWebView;
import com.melvivan.anaemall.view.VpSwipeRefreshLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 普通的webview 嵌入到tab中
 */
@Deprecated
public class WebViewFragment extends HHBaseDataFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Assigned by the view binding from the inflated content view; set to null in onDestroy, which
     * is why the event handler checks it.
     */
    @BindView(R.id.web_view_frag)
    AutoWebView mWebView;
    @BindView(R.id.refresh_layout)
    VpSwipeRefreshLayout refreshLayout;

    /**
     * Tab index from the arguments; only a LoadUrlEvent with the same position is loaded by this
     * fragment.
     */
    private int position;

    /**
     * Read from the arguments in initValues.
     */
    private String webUrl;
    private float downY;
    private float downX;
    /**
     * Inflated content view, kept so initValues can bind against it again.
     */
    private View rootView2;
    /**
     * When non-null it becomes the title text; when null the top layout is hidden.
     */
    private String initialUrl;

    /**
     * Values go into the arguments Bundle rather than fields, so the framework restores them if
     * the fragment is recreated.
     */
    public static WebViewFragment newInstance(String webUrl, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("web_url", webUrl);
        // 用于匹配 LoadUrlEvent 的位置
        bundle.putInt("position", position);
        WebViewFragment mWebViewFragment = new WebViewFragment();
        mWebViewFragment.setArguments(bundle);
        return mWebViewFragment;
    }

    @Override
    protected void lazyLoad() {
        // dataLoaded is set only at the end of initValues, so this runs once per setup, and
        // resetting it stops later visibility changes from refreshing again.
        if (dataLoaded && visibleToUser) {
            // Moves the spinner 24dp down, converted to pixels for the screen; at a density of 3.0
            // that is 72 pixels.
            refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                            .getDisplayMetrics()));
            refreshLayout.setRefreshing(true);
            onRefresh();
            dataLoaded = false;
        }
    }

    @Override
    public void onPageLoad() {
        showLoadState(HHLoadState.SUCCESS);
    }

    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public View createContentView() {
        // Inflated with no parent; the returned view is bound at once so the annotated fields are
        // filled before initValues uses them.
        rootView2 = LayoutInflater.from(getHostContext()).inflate(R.layout.frag_web_view, null);
        ButterKnife.bind(this, rootView2);
        return rootView2;
    }

    @Override
    public void initValues() {
        // Registered here and unregistered in onDestroy, so LoadUrlEvent reaches this fragment for
        // as long as it exists.
        EventBusHelper.registerEvent(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            webUrl = bundle.getString("web_url");
            position = bundle.getInt("position");
        }

        if (initialUrl != null) {
            setTitleText(initialUrl);
        }else {
            getTopLayout().setVisibility(View.GONE);
        }

        ButterKnife.bind(getActivity(), rootView2);

        // Settings and clients are installed before lazyLoad so any page load that follows uses
        // this fragment's callbacks.
        initWebView();

        // If the tab is not visible yet, lazyLoad does nothing and the flag stays set for a later
        // call.
        dataLoaded = true;
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void initListeners() {
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public boolean initTopBar() {
        return false;
    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        // JavaScript, DOM storage and the HTML5 database are turned on for web pages; the database
        // files go to the app-private "db" directory.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);

        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true); //基础缩放
        // 设置支持数据库（H5的本地数据库）
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(getActivity().getApplicationContext().getDir("db", Context.MODE_PRIVATE).getPath());

        // setDisplayZoomControls exists from API 11; the strict comparison applies it on API 12
        // and above, hiding the on-screen buttons while pinch zoom stays on.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false);//不显示缩放控件
        }

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // Only progress 100 counts as loaded; each earlier progress report shows the
                // loading state again.
                if (newProgress == 100) {

                    showLoadState(HHLoadState.SUCCESS);
                } else {

                    showLoadState(HHLoadState.LOADING);
                }

                super.onProgressChanged(view, newProgress);
            }
        });


        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Ends the pull-to-refresh spinner once a page has finished loading.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the load, so such a page is not shown.
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                LogUtils.debug("chh", url);

                // Marker URLs never load in the WebView: every path through this branch returns
                // true.
                if (url.contains("http://lfm-qrk/?")) {
                    try {
                        // id and register are read from the part after "?", while type is read
                        // from the decoded URL.
                        String decodedUrl = URLDecoder.decode(url, "UTF-8");
                        String params = url.substring(decodedUrl.indexOf("?") + 1);
                        String id = StringUtils.getUrlParam(params, "id");
                        String type = StringUtils.getUrlParam(decodedUrl, "type");
                        String register = StringUtils.getUrlParam(params, "register");
                        // A non-empty register parameter opens registration and skips the type
                        // dispatch.
                        if (!StringUtils.isEmpty(register)) {
                            RegisterActivity.start(getActivity(), "", false);
                            return true;
                        }
                        // With no type the link is consumed and nothing opens.
                        if (StringUtils.isEmpty(type)) {
                            return true;
                        } else {
                            Intent intent = null;
                            // Every tracked event carries userID and eventDate; each case adds
                            // eventName, and most add the id as eventDetailA before sending it as
                            // "userEvent".
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("userID", UserUtils.getUserId());
                            map.put("eventDate", DateUtils.now());
                            // Example: type "A" with id "123" tracks the event with eventDetailA
                            // "123" and opens goods detail with goodsId "123" and type "P". For Y,
                            // D, A, B and C an empty id leaves the intent null, so nothing is
                            // tracked or opened; F, Z, G and H always track.
                            switch (type) {
                                case "F":   //视频
                                    map.put("eventName", "首页->视频墙");
                                    if (!StringUtils.isEmpty(id)) {
                                        map.put("eventDetailA", id);
                                        intent = new Intent(getActivity(), VideoDetailActivity.class);
                                        intent.putExtra("vedioId", id);
                                    } else {
                                        intent = new Intent(getActivity(), VideoWallListActivity.class);
                                    }
                                    DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", map);
                                    break;
                                case "Z":   //直播
                                    map.put("eventName", "首页->直播");
                                    DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", map);
                                    intent = new Intent(getActivity(), LiveTelecastActivity.class);
                                    break;

                                case "G":   //限时购
                                    map.put("eventName", "首页->限时购");
                                    DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", map);
                                    intent = new Intent(getActivity(), TodaySaleListActivity.class);
                                    break;
                                case "H":   //团购
                                    map.put("eventName", "首页->团购");
                                    DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", map);
                                    intent = new Intent(getActivity(), TodayGroupPurchaseListActivity.class);
                                    break;
                                case "Y":   //说说
                                    if (!StringUtils.isEmpty(id)) {
                                        map.put("eventName", "首页->说说");
                                        map.put("eventDetailA", id);
                                        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", map);
                                        intent = new Intent(getActivity(), CircleDetailActivity.class);
                                        intent.putExtra("circleId", id);
                                    }
                                    break;

                                case "D":   //静态页面
                                    if (!StringUtils.isEmpty(id)) {

                                        map.put("eventName", "首页->静态页面");
                                        map.put("eventDetailA", id);
                                        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", map);
                                        intent = new Intent(getActivity(), WebViewPayActivity.class);
                                        intent.putExtra("isMainWebView", true);
                                        intent.putExtra("eventName", "静态页页面");
                                        // The page address is the API base URL plus
                                        // "htmlview-pro/" and the id.
                                        intent.putExtra("url", ApiClient.baseUrl + "htmlview-pro/" + id);
                                        intent.putExtra("id", id);
                                    }
                                    break;
                                case "A":   //转到商品详情
                                    if (!StringUtils.isEmpty(id)) {

                                        map.put("eventName", "首页->商品");
                                        map.put("eventDetailA", id);
                                        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", map);
                                        intent = new Intent(getActivity(), GoodsDetailActivity.class);
                                        intent.putExtra("goodsId", id);
                                        intent.putExtra("type", "P");
                                    }
                                    break;
                                case "B":   //跳转到商品列表页面
                                    if (!StringUtils.isEmpty(id)) {
                                        map.put("eventName", "首页->分类");
                                        map.put("eventDetailA", id);
                                        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", map);
                                        intent = new Intent(getActivity(), GoodsListActivity.class);
                                        intent.putExtra("classId", id);
                                    }
                                    break;
                                case "C":   //品牌
                                    if (!StringUtils.isEmpty(id)) {
                                        map.put("eventName", "首页->品牌");
                                        map.put("eventDetailA", id);

                                        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", map);
                                        intent = BrandDetailActivity.newIntent(getActivity(), id, "");
                                    }
                                    break;
                                // An unknown type tracks nothing and leaves the intent null.
                                default:
                                    break;
                            }
                            // Only a case that built an intent starts an activity.
                            if (intent != null) {
                                startActivity(intent);
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        // If decoding fails, the trace is printed and the link is still consumed
                        // by the return below.
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    // Any other URL stays inside this WebView.
                    view.loadUrl(url);
                }

                return false;

            }


            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {

                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);
            }

        });
    }

    /**
     * Delivered on the main thread. It needs a non-null event, a live WebView, a non-empty URL and
     * an equal position; for example, an event with position 2 loads only in the fragment created
     * with position 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThreadEvent(LoadUrlEvent event) {
        if (event != null && mWebView != null && !StringUtils.isEmpty(event.getUrl())) {
            if (position == event.getPosition()) {
                mWebView.loadUrl(event.getUrl());
                // A loaded event also ends any running refresh spinner, as onPageFinished does.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        }
    }

    public int getPosition() {
        return position;
    }


    @Override
    public void onDestroy() {
        // Unregistered first so no LoadUrlEvent arrives while the WebView is being torn down.
        EventBusHelper.unregisterEvent(this);

        // CookieSyncManager.getInstance throws unless createInstance has run first. CookieManager
        // is one instance for the whole app, so every WebView in the app loses its cookies.
        CookieSyncManager.createInstance(getContext());
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // Clients are detached, JavaScript is turned off and the memory and disk cache are
        // cleared; the field is then nulled so the event handler skips this view.
        if (mWebView != null) {
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearCache(true);
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh() {
        // Posted as sticky so a subscriber that registers later still gets the most recent
        // HideEvent.
        EventBusHelper.postStickyEvent(new HideEvent());
    }
}
