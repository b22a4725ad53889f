/*
 * Holds the views of a goods-section row: a title text, a custom text, a banner image, a nested
 * goods RecyclerView and a divider. Each is found once, by id, in the constructor.
 */
package com.melvivan.anaemall.adapter.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvivan.anaemall.R;

class ModelGoodsHolder extends RecyclerView.ViewHolder {

    View divider;

    TextView modelText;

    TextView customText;

    ImageView bannerImage;

    RecyclerView goodsList;

    ModelGoodsHolder(View itemView) {
        super(itemView);
        modelText = itemView.findViewById(R.id.tv_model);
        customText = itemView.findViewById(R.id.tv_custom);
        bannerImage = itemView.findViewById(R.id.iv_banner);
        goodsList = itemView.findViewById(R.id.rlv_goods);
        // The divider is looked up by v_Line, with a capital L, which is a different id from
        // v_line; the layout must use this exact spelling.
        divider = itemView.findViewById(R.id.v_Line);
    }

}
