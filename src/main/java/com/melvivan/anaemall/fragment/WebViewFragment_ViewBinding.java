/*
 * Fills the fragment's web view and refresh layout from an inflated view, and clears both fields
 * on unbind.
 */
package com.melvivan.anaemall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.view.AutoWebView;
import com.melvivan.anaemall.view.VpSwipeRefreshLayout;

public class WebViewFragment_ViewBinding implements Unbinder {
  private WebViewFragment target;

  @UiThread
  public WebViewFragment_ViewBinding(WebViewFragment target, View source) {
    this.target = target;

    // The call fails if the id is missing or the view has another type; the quoted text names the
    // field in that error.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view_frag, "field 'mWebView'", AutoWebView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", VpSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewFragment target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.refreshLayout = null;
  }
}
