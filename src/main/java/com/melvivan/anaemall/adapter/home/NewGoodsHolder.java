/*
 * Caches the views of one goods card: its root layout, product image, name and price texts, and
 * four marker icons (new, quick, free, special). It lets a binding adapter toggle each icon
 * without searching the view tree again.
 */
package com.melvivan.anaemall.adapter.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvivan.anaemall.R;

public class NewGoodsHolder extends RecyclerView.ViewHolder {

    RelativeLayout rootLayout;

    ImageView goodsImage;
    ImageView newIcon;
    ImageView quickIcon;
    ImageView freeIcon;
    TextView nameText;
    TextView priceText;
    ImageView specialIcon;

    /**
     * The constructor is public, so code outside this package can create the holder, while its
     * view fields stay package-private.
     */
    public NewGoodsHolder(View itemView) {
        super(itemView);
        rootLayout = itemView.findViewById(R.id.rl_goods);
        goodsImage = itemView.findViewById(R.id.iv_goods);
        newIcon = itemView.findViewById(R.id.iv_new);
        quickIcon = itemView.findViewById(R.id.iv_quick);
        freeIcon = itemView.findViewById(R.id.iv_free);
        nameText = itemView.findViewById(R.id.tv_name);
        priceText = itemView.findViewById(R.id.tv_price);
        specialIcon = itemView.findViewById(R.id.iv_special);
    }
}
