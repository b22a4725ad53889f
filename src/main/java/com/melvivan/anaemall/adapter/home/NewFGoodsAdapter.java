/*
 * Lays out a horizontal goods row with a spacer at each end, the goods tiles between them and a
 * more tile after the last goods. Positions are shifted by one: 0 is the leading spacer, 1 to n
 * map to goods index position-1, n+1 is the more tile and n+2 the trailing spacer, giving n+3
 * items. Goods and more tiles are sized to the screen width divided by 3.5. Tapping a goods tile
 * opens its own event, and the more tile runs the listener passed in.
 */
package com.melvivan.anaemall.adapter.home;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvomex.baseui.util.ScreenUtils;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.ModleGoodsBean;
import com.melvivan.anaemall.helper.EventHelper;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.StringUtils;

import java.util.List;

public class NewFGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "NewFGoodsAdapter";

    private static final int VIEW_TYPE_GOODS = 1;
    private static final int VIEW_TYPE_FOOT = 2;
    private static final int VIEW_TYPE_MORE = 3;

    private Activity activity;
    private List<ModleGoodsBean> goods;
    /**
     * Stored from the constructor; MainNewAdapter3 passes true for rows not marked compact.
     */
    private boolean compact;
    private View.OnClickListener itemClickListener;

    public NewFGoodsAdapter(Activity activity, List<ModleGoodsBean> goods, boolean compact,
                            View.OnClickListener itemClickListener) {
        this.activity = activity;
        this.goods = goods;
        this.compact = compact;
        this.itemClickListener = itemClickListener;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than goods or more, including the two spacer positions, inflates a foot
        // holder.
        if (VIEW_TYPE_GOODS == viewType) {
            return new NewGoodsHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_new_main_f_goods, parent, false));
        } else if (VIEW_TYPE_MORE == viewType){
            return new MoreHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_new_main_f_goods_more, parent, false));
        } else {
            return new FootHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_new_main_f_goods_foot, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Spacer views keep their layout size and nothing is bound into them.
        if (holder instanceof FootHolder) {
            return;
        }

        // For example, a 1080 px screen gives (int)(1080/3.5) = 308 px per tile.
        int width = (int) (ScreenUtils.getScreenWidth(activity) / 3.5);
        if (holder instanceof MoreHolder) {
            MoreHolder moreHolder = (MoreHolder) holder;
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) moreHolder.moreImage.getLayoutParams();
            param.width = width;
            moreHolder.moreImage.setLayoutParams(param);
            moreHolder.moreImage.setOnClickListener(itemClickListener);
            return;
        }

        NewGoodsHolder goodsHolder = (NewGoodsHolder) holder;
        // The goods index is the position less one, to skip the leading spacer.
        final ModleGoodsBean bean = goods.get(position - 1);

        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) goodsHolder.rootLayout.getLayoutParams();
        param.width = width;
        goodsHolder.rootLayout.setLayoutParams(param);

        ImageLoader2.loadImageDefaultD(activity, bean.getReq_path(), goodsHolder.goodsImage);
        goodsHolder.nameText.setText(bean.getReq_name());
        // The price is shown as the raw string after a yuan sign, with no formatting.
        goodsHolder.priceText.setText("¥" + bean.getReq_shop_price());


        // 直降
        if ("S".equalsIgnoreCase(bean.getReq_corner_S())) {
            goodsHolder.quickIcon.setVisibility(View.VISIBLE);
        } else {
            goodsHolder.quickIcon.setVisibility(View.GONE);
        }

        if ("M".equalsIgnoreCase(bean.getReq_corner_M())) {
            goodsHolder.freeIcon.setVisibility(View.VISIBLE);
        } else {
            goodsHolder.freeIcon.setVisibility(View.GONE);
        }

        // 新品
        if ("X".equalsIgnoreCase(bean.getReq_corner_X())) {
            goodsHolder.newIcon.setVisibility(View.VISIBLE);
        } else {
            goodsHolder.newIcon.setVisibility(View.GONE);
        }

        // The price turns red and the special icon shows only when an original price exists, is
        // not the string "0.00", and is numerically above the shop price. For example, shop
        // "59.00" against original "99.00" qualifies. Both values must parse as doubles or
        // Double.valueOf throws.
        if (!StringUtils.isEmpty(bean.getReq_orig_price()) && !"0.00".equals(bean.getReq_orig_price())
                && Double.valueOf(bean.getReq_shop_price())
                < Double.valueOf(bean.getReq_orig_price())) {
            goodsHolder.priceText.setTextColor(activity.getResources().getColor(R.color.red_tips));
            goodsHolder.specialIcon.setVisibility(View.VISIBLE);
        } else {
            goodsHolder.priceText.setTextColor(activity.getResources().getColor(R.color.black_text));
            goodsHolder.specialIcon.setVisibility(View.GONE);
        }

        // This runs after the price check, so an empty corner_T hides the special icon even for a
        // discounted item. "N" picks the new-special drawable, and any other value picks the plain
        // one.
        if (!TextUtils.isEmpty(bean.getReq_corner_T())) {
            if ("N".equals(bean.getReq_corner_T())) {
                goodsHolder.specialIcon.setImageResource(R.drawable.new_special_price);
            } else {
                goodsHolder.specialIcon.setImageResource(R.drawable.special_price);
            }
        } else {
            goodsHolder.specialIcon.setVisibility(View.GONE);
        }

        goodsHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final position is captured at bind time and the goods entry is read again at
                // tap time, using the two-argument openEvent.
                EventHelper.openEvent(activity, goods.get(position - 1).getReq_type(), goods.get(position - 1).getReq_value());
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // With an empty goods list there are three items: spacer at 0, more tile at 1, spacer at
        // 2.
        if (position == 0
        || position == goods.size() + 2) {
            return VIEW_TYPE_FOOT;
        } else if (position == goods.size() + 1){
            return VIEW_TYPE_MORE;
        } else {
            return VIEW_TYPE_GOODS;
        }
    }

    @Override
    public int getItemCount() {
        // The extra three are the two spacers and the more tile.
        return goods.size() + 3;
    }

    /**
     * onBindViewHolder casts iv_more's layout params to RecyclerView.LayoutParams, so iv_more must
     * be the root of its item layout.
     */
    class MoreHolder extends RecyclerView.ViewHolder {
        ImageView moreImage;
        MoreHolder(View view) {
            super(view);
            moreImage = view.findViewById(R.id.iv_more);
        }
    }

    /**
     * This spacer holder has nothing bound to it, and footView is not read in the code shown.
     */
    class FootHolder extends RecyclerView.ViewHolder {
        View footView;

        FootHolder(View view) {
            super(view);
            footView = view.findViewById(R.id.view);
        }
    }

}
