// Stand-in for SmartRefreshLayout 1.x (not served): the multi-purpose listener (SimpleMultiPurposeListener)
// under its obfuscated name `b.g`: refresh, load-more and header-moving callbacks, all optional.
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.f;
import com.scwang.smartrefresh.layout.a.i;

public class g implements d, b {
    /** onRefresh */
    @Override
    public void a_(i refreshLayout) {
    }

    /** onLoadmore */
    @Override
    public void a(i refreshLayout) {
    }

    /** onHeaderMoving: percent is offset / headerHeight */
    public void a(f header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
    }
}
