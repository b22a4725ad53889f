/*
 * Connects MainNewFragment3's view fields to the views of an inflated layout: the constructor
 * looks up each id in source and assigns it to the fragment, and unbind later sets all those
 * fields back to null. The fragment's null checks on ll_search, et_search and iv_float_image rely
 * on that reset.
 */
package com.melvivan.anaemall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.view.ClearEditText;

public class MainNewFragment3_ViewBinding implements Unbinder {
  private MainNewFragment3 target;

  /**
   * Utils.findRequiredViewAsType throws IllegalStateException naming the field when an id is
   * missing or the view has another type, so the layout must hold all thirteen ids.
   */
  @UiThread
  public MainNewFragment3_ViewBinding(MainNewFragment3 target, View source) {
    this.target = target;

    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.iv_search_back = Utils.findRequiredViewAsType(source, R.id.iv_search_back, "field 'iv_search_back'", ImageView.class);
    target.iv_scan_icon = Utils.findRequiredViewAsType(source, R.id.iv_scan_icon, "field 'iv_scan_icon'", ImageView.class);
    target.iv_msg = Utils.findRequiredViewAsType(source, R.id.iv_msg, "field 'iv_msg'", ImageView.class);
    target.tv_message_num = Utils.findRequiredViewAsType(source, R.id.tv_message_num, "field 'tv_message_num'", TextView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", ClearEditText.class);
    // v_title_line and v_line are plain Views, so they are looked up without a type check.
    target.v_title_line = Utils.findRequiredView(source, R.id.v_title_line, "field 'v_title_line'");
    target.abl_main = Utils.findRequiredViewAsType(source, R.id.abl_main, "field 'abl_main'", AppBarLayout.class);
    target.rl_main = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", XRecyclerView.class);
    target.tab_main = Utils.findRequiredViewAsType(source, R.id.tab_main, "field 'tab_main'", TabLayout.class);
    target.vp_main = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vp_main'", ViewPager.class);
    target.v_line = Utils.findRequiredView(source, R.id.v_line, "field 'v_line'");
    target.iv_float_image = Utils.findRequiredViewAsType(source, R.id.iv_float_image, "field 'iv_float_image'", ImageView.class);
  }

  /**
   * Clearing target first makes a second call throw instead of running twice; after this, fragment
   * code must check for null before touching the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainNewFragment3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_search = null;
    target.iv_search_back = null;
    target.iv_scan_icon = null;
    target.iv_msg = null;
    target.tv_message_num = null;
    target.et_search = null;
    target.v_title_line = null;
    target.abl_main = null;
    target.rl_main = null;
    target.tab_main = null;
    target.vp_main = null;
    target.v_line = null;
    target.iv_float_image = null;
  }
}
