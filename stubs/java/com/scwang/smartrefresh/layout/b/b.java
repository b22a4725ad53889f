// Stand-in for SmartRefreshLayout 1.x (not served): listener.OnLoadmoreListener under its obfuscated name `b.b`.
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.i;

public interface b {
    /** onLoadmore */
    void a(i refreshLayout);
}
