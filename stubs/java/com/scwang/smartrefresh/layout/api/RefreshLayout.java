// Stand-in for SmartRefreshLayout 1.x (not served): com.scwang.smartrefresh.layout.api.RefreshLayout.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    void setOnRefreshListener(OnRefreshListener listener);

    void setEnableRefresh(boolean enabled);

    void setEnableLoadmore(boolean enabled);

    void finishRefresh();
}
