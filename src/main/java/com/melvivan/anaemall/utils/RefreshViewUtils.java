/*
 * Sets both pull directions of a PullRefreshView in one call, and ignores a null view, so callers
 * need not check.
 */
package com.melvivan.anaemall.utils;

import com.melvivan.anaemall.view.PullRefreshView;

/**
 * 打开或关闭 PullRefreshView 的下拉刷新和上拉加载
 */
public class RefreshViewUtils {

    public static void setRefreshEnabled(PullRefreshView view, boolean pullDownEnabled, boolean pullUpEnabled) {
        if (view == null) {
            return;
        }
        view.setPullDownEnabled(pullDownEnabled);
        view.setPullUpEnabled(pullUpEnabled);
    }
}
