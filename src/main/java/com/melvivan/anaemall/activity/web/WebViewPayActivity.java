/*
 * Loads web pages and hands any link that is not http or https to whichever app handles it. Both
 * the back key and goBack step back through the page history before leaving the page. The time of
 * the latest resume is saved, and on stop it is reported under the event name passed in the
 * starting intent.
 */
package com.melvivan.anaemall.activity.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.TrackUtils;

/**
 * 网页（协议、帮助、活动页）：支付等非 http 链接交给对应的应用打开，返回键先回退网页历史
 */
public class WebViewPayActivity extends WebViewActivity {
    private String pageTime;

    @Override
    protected void onResume() {
        super.onResume();
        // This is reset on every resume, so the time reported is when the user last came back to
        // the page, not when it was first opened.
        pageTime = DateUtils.now();
    }

    @Override
    protected void onStop() {
        super.onStop();
        String eventName = getIntent().getStringExtra("eventName");
        if (!StringUtils.isEmpty(eventName)) {
            TrackUtils.trackGamenEvent(eventName, pageTime);
        }
    }

    @Override
    protected boolean interceptUrl(WebView view, String url) {
        // Returning false lets the WebView itself load empty, http and https URLs.
        if (StringUtils.isEmpty(url) || url.startsWith("http:") || url.startsWith("https:")) {
            return false;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        // This returns true even when no app could open the link, so the WebView never tries to
        // load a scheme it cannot show.
        return true;
    }

    @Override
    protected void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.goBack();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
