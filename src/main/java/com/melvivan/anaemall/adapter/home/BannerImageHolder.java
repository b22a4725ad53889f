/*
 * Caches the single ImageView (id iv_c) of an inflated RecyclerView row, so binding code can set
 * it without repeated lookups.
 */
package com.melvivan.anaemall.adapter.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.melvivan.anaemall.R;

class BannerImageHolder extends RecyclerView.ViewHolder {

    /**
     * C 类图片
     */
    ImageView iconImage;

    BannerImageHolder(View itemView) {
        super(itemView);
        iconImage = itemView.findViewById(R.id.iv_c);
    }
}
