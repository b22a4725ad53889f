/*
 * Holds the views of the grid section and, once at creation, sets the three wide images' heights
 * as fixed fractions of the screen width less margin_20dp. The three images' parents must be
 * LinearLayouts, since their layout params are cast to that type.
 */
package com.melvivan.anaemall.adapter.home;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvomex.baseui.util.ScreenUtils;
import com.melvivan.anaemall.R;

public class NewDHolder extends RecyclerView.ViewHolder {
    /**
     * The outer LinearLayout receives the section background colour in bindGridHolder.
     */
    LinearLayout layout;
    ImageView topImage;
    ImageView middleImage;
    ImageView bottomImage;
    ImageView boxTop1;
    ImageView boxTop2;
    ImageView boxTop3;
    ImageView boxBottom1;
    ImageView boxBottom2;
    ImageView boxBottom3;


    /**
     * The activity is used only to read the screen width and a dimension.
     */
    public NewDHolder(View view, Activity activity) {
        super(view);
        layout = (LinearLayout) view.findViewById(R.id.ll_d);
        topImage = (ImageView) view.findViewById(R.id.iv_top);
        middleImage = (ImageView) view.findViewById(R.id.iv_middle);
        bottomImage = (ImageView) view.findViewById(R.id.iv_bottom);
        boxTop1 = (ImageView) view.findViewById(R.id.iv_box_top_1);
        boxTop2 = (ImageView) view.findViewById(R.id.iv_box_top_2);
        boxTop3 = (ImageView) view.findViewById(R.id.iv_box_top_3);
        boxBottom1 = (ImageView) view.findViewById(R.id.iv_box_bottom_1);
        boxBottom2 = (ImageView) view.findViewById(R.id.iv_box_bottom_2);
        boxBottom3 = (ImageView) view.findViewById(R.id.iv_box_bottom_3);

        ///////////////////////////////////////////////////////////////////////////////////////////
        //设置图片宽高
        ///////////////////////////////////////////////////////////////////////////////////////////
        int width = ScreenUtils.getScreenWidth(activity) - (int) activity.getResources().getDimension(R.dimen.margin_20dp);

        // Integer division runs before the multiply. For example, a width of 1060 gives a top
        // height of 70, a middle of 117*2=234 and a bottom of 96*2=192.
        LinearLayout.LayoutParams topParam = (LinearLayout.LayoutParams) topImage.getLayoutParams();
        // -1 is LayoutParams.MATCH_PARENT, so each image spans its parent's width.
        topParam.width = -1;
        topParam.height = width / 15;
        topImage.setLayoutParams(topParam);

        LinearLayout.LayoutParams middleParam = (LinearLayout.LayoutParams) middleImage.getLayoutParams();
        middleParam.width = -1;
        middleParam.height = width / 9 * 2;
        middleImage.setLayoutParams(middleParam);

        LinearLayout.LayoutParams bottomParam = (LinearLayout.LayoutParams) bottomImage.getLayoutParams();
        bottomParam.width = -1;
        bottomParam.height = width / 11 * 2;
        bottomImage.setLayoutParams(bottomParam);
    }
}
