/*
 * Item click callback passing the position first, then the clicked view.
 */
package com.melvivan.anaemall.callback;

import android.view.View;

public interface OnRecyclerItemClickListener {
    /**
     * 当item点击时回调 带视图对象
     */
    void onItemClick(int position, View view);
}
