// Stand-in for SmartRefreshLayout 1.x (not served): api.RefreshHeader under its obfuscated name `a.f`.
package com.scwang.smartrefresh.layout.a;

import android.view.View;

public interface f {
    View getView();
}
