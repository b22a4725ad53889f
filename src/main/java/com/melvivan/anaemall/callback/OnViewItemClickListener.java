/*
 * Item click callback passing the clicked view first, then its position.
 */
package com.melvivan.anaemall.callback;

import android.view.View;

    /**
     * item视图点击
     */
    public interface OnViewItemClickListener {
        void onItemClick(View view, int position);
    }
