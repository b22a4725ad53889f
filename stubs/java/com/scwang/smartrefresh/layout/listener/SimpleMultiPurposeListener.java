// Stand-in for SmartRefreshLayout 1.x (not served): com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener:
// refresh, load-more and header-moving callbacks, all optional.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SimpleMultiPurposeListener implements OnRefreshListener, OnLoadmoreListener {
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
    }

    /** percent is offset / headerHeight */
    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
    }
}
