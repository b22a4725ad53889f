/*
 * Hosts a WebView that loads the url extra and reports how long the page stayed in the foreground.
 * The title bar shows the title extra or the page's own title. initTopBar reads the url and
 * message ids from the intent, and initValues loads that url, so initTopBar must run first. The
 * WebView stays hidden until onPageFinished fades it in. Pages can call a JavaScript object named
 * androidObject to receive the user id or send guests to registration. When opened from a
 * notification, back navigation opens MainActivity.
 */
package com.melvivan.anaemall.activity.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvomex.baseui.manger.TitleTopView;
import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.ui.HHBaseDataActivity;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.login.RegisterActivity;
import com.melvivan.anaemall.activity.main.MainActivity;
import com.melvivan.anaemall.db.RealmDao;
import com.melvivan.anaemall.utils.EventTracker;
import com.melvivan.anaemall.utils.LogUtils;
import com.melvivan.anaemall.utils.MessageReadUtils;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.UserUtils;

/**
 * 类描述：提供一个默认标题栏, 并提供了 WebViewClient 和 WebChromeClient 的自定义方法
 */
public class WebViewActivity extends HHBaseDataActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    private static final String TAG = "WebViewActivity";


    /**
     * Passes no title extra, so the title comes from the page through onReceivedTitle.
     */
    public static void start(Context context, String url) {
        Intent i = new Intent(context, WebViewActivity.class);
        i.putExtra(EXTRA_URL, url);
        context.startActivity(i);
    }

    public static Intent createIntent(Context context, String url) {
        Intent i = new Intent(context, WebViewActivity.class);
        i.putExtra(EXTRA_URL, url);
        return i;
    }

    /**
     * Starts empty and is replaced by the intent extra in initTopBar; onStop also reports it as
     * the tracked url.
     */
    protected String url = "";
    /**
     * Non-empty when launched from a notification, which makes back navigation open MainActivity.
     */
    private String notificationMsgId;

    /**
     * Start of the current foreground interval; onStop reports now minus this in milliseconds,
     * e.g. resumed at 10,000 and stopped at 25,000 gives 15,000.
     */
    private long resumeTime;

    protected WebView webView;

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventTracker.trackWebPageDuration(getApplicationContext(), UserUtils.getUserId(), url, System.currentTimeMillis() - resumeTime);
    }

    private void showTitle(String title) {
        // An empty title leaves the current title in place.
        if (StringUtils.isEmpty(title)) {
            return;
        }
        ((TitleTopView) getTopManager().getTopView()).getTitleTextView().setText(title);
    }

    @Override
    public void onBackPressed() {
        // From a notification, MainActivity is started and this page finished; super.onBackPressed
        // still runs afterwards.
        if (!StringUtils.isEmpty(notificationMsgId)) {
            startActivity(new Intent(WebViewActivity.this, MainActivity.class));
            this.finish();
        }
        super.onBackPressed();
    }

    @Override
    public boolean initTopBar() {
        // The default of -1 means no message id; any id of 0 or more is marked read through
        // RealmDao.
        int messageId = getIntent().getIntExtra("message_id", -1);
        if (messageId >= 0) { //如果消息有id的话，就设置为已读
            RealmDao.markMessageRead(messageId);
        }
        url = getIntent().getStringExtra(EXTRA_URL);
        // A missing or empty url closes the page.
        if (StringUtils.isEmpty(url)) {
            finish();
        }
        notificationMsgId = getIntent().getStringExtra("notification_msg_id");
        // The value broadcast is not marked read, but it still counts as a notification for back
        // handling.
        if (!StringUtils.isEmpty(notificationMsgId) && !"broadcast".equalsIgnoreCase(notificationMsgId)) {
            MessageReadUtils.markRead(notificationMsgId);
        }
        // Ends in the loading state, which onPageFinished turns back to SUCCESS.
        showLoadState(HHLoadState.SUCCESS);
        showLoadState(HHLoadState.LOADING);
        showTitle(getIntent().getStringExtra(EXTRA_TITLE));
        return true;
    }

    @Override
    public View createContentView() {
        View rootView = View.inflate(getHostContext(), R.layout.activity_webview, null);
        webView = findView(rootView, R.id.wv_helper);

        return rootView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initValues() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);  //允许https页面加载部分http内容
        }
        LogUtils.i(TAG, "URL -> " + url);
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setBlockNetworkImage(false); //不阻塞网络图片
        // Hidden until onPageFinished shows it with the fade-in.
        webView.setVisibility(View.INVISIBLE);
        webView.setWebViewClient(initBaseViews());
        webView.setWebChromeClient(createWebChromeClient());
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);   //不允许通过 file url 加载的 Javascript 访问任意来源
        webView.getSettings().setAllowFileAccessFromFileURLs(false);    //不允许通过 file url 加载的 Javascript 读取其他的本地文件

        // 添加自定义 js桥接
        webView.addJavascriptInterface(new JsBridge(webView), "androidObject");

        // Long presses are consumed, so the WebView gets no default long-press action.
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });


    }

    /**
     * Exposed to pages as androidObject; getUserInfo is the only method pages can call.
     */
    class JsBridge {
        private WebView webView;


        public JsBridge(WebView webView) {
            this.webView = webView;
        }

        @JavascriptInterface
        public void getUserInfo() {
            // JavaScript interface calls arrive off the UI thread, so the WebView work is posted
            // to it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (UserUtils.isLogin()) {
                        // Calls the page's setUserInfo with a string of the form &invite_id= plus
                        // the user id, e.g. '&invite_id=42'.
                        webView.loadUrl("javascript:setUserInfo(" + "'&" +
                                "invite_id=" + UserUtils.getUserId() + "');");

                    } else {

                        RegisterActivity.start(WebViewActivity.this, "webview", false);
                    }
                }
            });


        }


    }


    /**
     * Builds the WebViewClient that initValues installs; subclasses can override it.
     */
    protected WebViewClient initBaseViews() {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showLoadState(HHLoadState.SUCCESS);
                webView.setVisibility(View.VISIBLE);

                // 开始动画
                AlphaAnimation showAnimation = createFadeInAnimation();

                webView.setAnimation(showAnimation);
                showAnimation.start();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is handled here and returns true; unless interceptUrl claims
                // the url, it loads in this same WebView.
                if (!interceptUrl(view, url)) {
                    webView.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }
        };
    }

    protected WebChromeClient createWebChromeClient() {
        return new WebChromeClient() {


            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A non-empty page title replaces the title set from the intent.
                showTitle(title);
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                return super.onJsAlert(webView, url, message, result);
            }


        };
    }

    /**
     * Fades from transparent to opaque over 800 ms and keeps the final opacity.
     */
    private AlphaAnimation createFadeInAnimation() {
        AlphaAnimation showAnimation = new AlphaAnimation(0, 1); //透明度0-1
        showAnimation.setDuration(800);
        showAnimation.setFillAfter(true);
        return showAnimation;
    }

    @Override
    public void initListeners() {
        ((TitleTopView) getTopManager().getTopView()).getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar back button follows the same notification rule as onBackPressed;
                // otherwise it calls goBack, which subclasses may override.
                if (!StringUtils.isEmpty(notificationMsgId)) {
                    Intent i = new Intent(getHostContext(), MainActivity.class);
                    startActivity(i);
                    WebViewActivity.this.finish();
                } else {
                    WebViewActivity.this.goBack();
                }

            }
        });
    }

    @Override
    public void onPageLoad() {

    }

    @Override
    public void handleMessage(Message msg) {

    }

    protected void goBack() {
        // By default, going back just closes the page.
        finish();
    }

    // 专门设计用来拦截 url
    protected boolean interceptUrl(WebView view, String url) {
        // The default intercepts nothing, so every url loads in the WebView.
        return false;
    }


}
