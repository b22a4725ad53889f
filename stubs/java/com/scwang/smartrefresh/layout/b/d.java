// Stand-in for SmartRefreshLayout 1.x (not served): listener.OnRefreshListener under its obfuscated name `b.d`.
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.i;

public interface d {
    /** onRefresh */
    void a_(i refreshLayout);
}
