/*
 * Wraps an inflated row that holds a top image, a group layout and a nested RecyclerView. It sizes
 * the top image once, from the screen width, when the holder is built, so every bind reuses that
 * height.
 */
package com.melvivan.anaemall.adapter.home;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvomex.baseui.util.ScreenUtils;
import com.melvivan.anaemall.R;

class EGroupHolder extends RecyclerView.ViewHolder {

    /** 顶部图 */
    ImageView topImage;

    /**
     * 分组布局
     */
    LinearLayout groupLayout;

    /**
     * 分组列表
     */
    RecyclerView groupList;

    EGroupHolder(View itemView, Activity activity) {
        super(itemView);
        groupLayout = itemView.findViewById(R.id.ll_e);
        groupList = itemView.findViewById(R.id.rlv_e);
        topImage = itemView.findViewById(R.id.iv_top);
        // 更改顶部 Image 高度
        int contentWidth = ScreenUtils.getScreenWidth(activity) - (int)activity.getResources().getDimension(R.dimen.margin_20dp);
        // This cast requires the parent of iv_top in the layout to be a LinearLayout; any other
        // parent throws ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)topImage.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = contentWidth / 9;
        topImage.setLayoutParams(layoutParams);
    }
}
