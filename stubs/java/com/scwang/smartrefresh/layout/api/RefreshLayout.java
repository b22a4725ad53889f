// Stand-in for SmartRefreshLayout (not served): com.scwang.smartrefresh.layout.api.RefreshLayout, unobfuscated
// face used by CarFragment; the obfuscated members come from `a.i`.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout extends i {
    void setOnRefreshListener(OnRefreshListener listener);
}
