/*
 * Looks up the views of a top row once, in its constructor: two background views, four hot-search
 * text tags, a HomeBanner, a hint icon, a nested box RecyclerView and a divider. The fields are
 * package-private, so adapters in this package fill them directly. The only behaviour it adds is
 * the nested list's focus setting.
 */
package com.melvivan.anaemall.adapter.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.view.home.HomeBanner;

class HomeTopHolder extends RecyclerView.ViewHolder {

    /**
     * 上背景
     */
    View topBackground;
    /**
     * 下背景
     */
    View bottomBackground;

    /**
     * 热搜标签 1
     */
    TextView hotTag1;
    /**
     * 热搜标签 2
     */
    TextView hotTag2;
    /**
     * 热搜标签 3
     */
    TextView hotTag3;
    /**
     * 热搜标签 4
     */
    TextView hotTag4;

    /**
     * Banner 页面
     */
    HomeBanner banner;

    /**
     * 提示图标
     */
    ImageView hintIcon;

    /**
     * Box 列表
     */
    RecyclerView boxList;

    /**
     * 分割线
     */
    View dividerLine;

    HomeTopHolder(View itemView) {
        super(itemView);
        topBackground = itemView.findViewById(R.id.v_bg_top);
        bottomBackground = itemView.findViewById(R.id.v_bg_bottom);
        hotTag1 = itemView.findViewById(R.id.tv_hot_1);
        hotTag2 = itemView.findViewById(R.id.tv_hot_2);
        hotTag3 = itemView.findViewById(R.id.tv_hot_3);
        hotTag4 = itemView.findViewById(R.id.tv_hot_4);
        banner = itemView.findViewById(R.id.banner);
        hintIcon = itemView.findViewById(R.id.iv_hint);
        boxList = itemView.findViewById(R.id.rlv_box);
        dividerLine = itemView.findViewById(R.id.v_line);
        // With FOCUS_BEFORE_DESCENDANTS, the nested box list is offered focus before any of its
        // child rows. A focus request therefore lands on the list itself first, not on an item
        // inside it.
        boxList.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

    }
}
