/*
 * Callback receiving the WebView once it is ready for use.
 */
package com.melvivan.anaemall.callback;

import android.webkit.WebView;

/**
 * webview已准备就绪
 */
public interface OnWebViewReadyCallback {
    void onWebViewReady(final WebView webView);
}
