// Stand-in for SmartRefreshLayout 1.x (not served): api.RefreshLayout under its obfuscated name `a.i`.
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.b.d;

public interface i {
    /** setOnRefreshListener */
    void b(d listener);

    /** setEnableRefresh */
    void L(boolean enabled);

    /** setEnableLoadmore */
    void M(boolean enabled);

    /** finishRefresh */
    void p();
}
