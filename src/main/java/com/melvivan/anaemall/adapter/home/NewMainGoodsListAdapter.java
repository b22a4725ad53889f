/*
 * Binds a list of GoodsListBean into a grid of goods cards. Each row shows an image, a name and a
 * "¥" price with two decimals, plus marker icons driven by the bean's corner flags. A price below
 * the original price turns red and shows a special-price badge. Clicks are forwarded with the row
 * position to an optional OnViewItemClickListener set through setClickListener.
 */
package com.melvivan.anaemall.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvomex.baseui.util.ViewUtil;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.GoodsListBean;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.PriceFormatter;
import com.melvivan.anaemall.utils.StringUtils;

import java.util.List;

public class NewMainGoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "NewMainGoodsListAdapter";

    private Context context;

    private List<GoodsListBean> goodsList;

    private OnViewItemClickListener clickListener;

    /**
     * The list is kept by reference, so changes made to it by the caller show up after the adapter
     * is notified.
     */
    public NewMainGoodsListAdapter(Context context, List<GoodsListBean> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_main_goods_grid, parent, false);
        return new HolderView(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HolderView holderView = (HolderView)holder;
        // position indexes goodsList directly, so the list must not shrink between a notify call
        // and binding.
        final GoodsListBean bean = goodsList.get(position);
        ImageLoader2.loadImageDefaultD(context, bean.getQgi_path(),
                holderView.goodsImage);
        holderView.nameText.setText(bean.getQgi_name());
        // Formats the shop price to two decimals after a yen sign. For example, 12.5 is shown as
        // "¥12.50" if PriceFormatter pads as its argument suggests.
        holderView.priceText.setText("¥" + PriceFormatter.formatPrice(bean.getQgi_shop_prices(), 2));
        // The "P" check ignores case and is null-safe, because the literal is the receiver; a null
        // flag simply hides the sign image.
        if ("P".equalsIgnoreCase(bean.getReq_corner())) {
            holderView.signImage.setImageResource(R.drawable.recommend);
            holderView.signImage.setVisibility(View.VISIBLE);
        } else {
            holderView.signImage.setVisibility(View.GONE);
        }
        // Each marker icon is shown only when its own flag matches its letter (M, S or X),
        // case-insensitively; any other value, including null, hides it.
        holderView.freeIcon.setVisibility("M".equalsIgnoreCase(bean.getReq_corner_M()) ? View.VISIBLE : View.GONE);
        holderView.quickIcon.setVisibility("S".equalsIgnoreCase(bean.getReq_corner_S()) ? View.VISIBLE : View.GONE);
        holderView.newIcon.setVisibility("X".equalsIgnoreCase(bean.getReq_corner_X()) ? View.VISIBLE : View.GONE);
        //标签
        if (!StringUtils.isEmpty(bean.getQgi_orig_price()) && !"0.00".equals(bean.getQgi_orig_price()) &&
                bean.getQgi_shop_prices() < Double.valueOf(bean.getQgi_orig_price())) {
            // This branch is reached only when the original price is non-empty, not "0.00" and
            // greater than the shop price. For example, shop 8.5 and original "10.00" give red
            // text. A non-numeric original price makes Double.valueOf throw NumberFormatException.
            holderView.priceText.setTextColor(0xFFFF0000);
            holderView.specialIcon.setVisibility(View.VISIBLE);
        } else {
            // The colour is reset on every bind because holders are recycled, and a red price from
            // an earlier row would otherwise stay.
            holderView.priceText.setTextColor(context.getResources().getColor(R.color.black_text));
            holderView.specialIcon.setVisibility(View.GONE);
        }
        // The corner_T flag only picks the badge image: "N" (case-sensitive) selects
        // new_special_price, and any other non-empty value selects special_price. An empty flag
        // hides the badge even when the price branch above showed it.
        if (!TextUtils.isEmpty(bean.getReq_corner_T())) {
            holderView.specialIcon.setImageResource("N".equals(bean.getReq_corner_T()) ? R.drawable.new_special_price : R.drawable.special_price);
        } else {
            holderView.specialIcon.setVisibility(View.GONE);
        }
        // A new listener is set on each bind, replacing the one from the holder's previous row.
        holderView.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is passed on, and nothing happens until a
                // listener has been set.
                if (clickListener != null) clickListener.onItemClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so no bind runs against it.
        return goodsList == null ? 0 : goodsList.size();
    }

    public void setClickListener(OnViewItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The view fields are private to this inner class but readable by the enclosing adapter, which
     * is the only code that binds them.
     */
    public class HolderView extends RecyclerView.ViewHolder {

        private ImageView goodsImage;
        private TextView nameText;
        private TextView priceText;
        private ImageView signImage;
        private ImageView newIcon;
        private ImageView quickIcon;
        private ImageView freeIcon;
        private ImageView specialIcon;

        HolderView(View itemView) {
            super(itemView);
            goodsImage = ViewUtil.findView(itemView, R.id.iv_goods);
            nameText = ViewUtil.findView(itemView, R.id.tv_goods_name);
            priceText = ViewUtil.findView(itemView, R.id.tv_goods_price);
            signImage = ViewUtil.findView(itemView, R.id.iv_goods_sign);
            newIcon = ViewUtil.findView(itemView, R.id.new_goods_icon);
            quickIcon = ViewUtil.findView(itemView, R.id.quick_delivery_icon);
            freeIcon = ViewUtil.findView(itemView, R.id.free_freight_icon);
            specialIcon = ViewUtil.findView(itemView, R.id.special_price);
        }
    }
}
