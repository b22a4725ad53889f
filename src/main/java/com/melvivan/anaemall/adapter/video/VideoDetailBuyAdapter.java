/*
 * Adapts a list of goods beans to list rows. Each row shows the goods image, title, code and price
 * taken from the bean at that position. Rows are recycled through a ViewHolder kept in the view's
 * tag, so the findViewById lookups run only when a row is first inflated. The list is kept by
 * reference and read on every getCount and getView call, so changes to it show once the host
 * notifies the adapter.
 */
package com.melvivan.anaemall.adapter.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.VideoDetailBuyListBean;
import com.melvivan.anaemall.utils.ImageLoader2;

import java.util.List;

/**
 * 视频详情购买列表adapter
 */
public class VideoDetailBuyAdapter extends BaseAdapter {

    /**
     * Stored by reference, not copied; getCount, getItem and getView all read this same list.
     */
    private List<VideoDetailBuyListBean> items;
    private Context context;

    public VideoDetailBuyAdapter(Context context, List<VideoDetailBuyListBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view is expected to carry the ViewHolder that the branch below set as its
        // tag.
        if (convertView != null) {
            viewHolder = (ViewHolder)convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            // attachToRoot is false because the list view attaches the returned row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.live_tele_cast_popup_list_item, parent, false);
            viewHolder.goodsImage = (ImageView) convertView.findViewById(R.id.iv_goods_img);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_goods_title);
            viewHolder.codeView = (TextView) convertView.findViewById(R.id.tv_goods_code);
            viewHolder.priceView = (TextView) convertView.findViewById(R.id.tv_goods_price);
            viewHolder.cartImage = (ImageView) convertView.findViewById(R.id.iv_buy_cart);
            convertView.setTag(viewHolder);
        }
        ImageLoader2.loadImageDefaultA(context, items.get(position).getQgi_path(), viewHolder.goodsImage);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel size read from the dimension resource
        // is applied as is, without being scaled a second time.
        viewHolder.titleView.setTextSize(0, context.getResources().getDimensionPixelSize(R.dimen.font_16sp));
        viewHolder.titleView.setText(items.get(position).getQgi_name());
        viewHolder.codeView.setTextSize(0, context.getResources().getDimensionPixelSize(R.dimen.font_12sp));
        // The numeric goods id is turned into text and put into the placeholder of the string
        // resource.
        viewHolder.codeView.setText(String.format(context.getResources().getString(R.string.goods_market_goods_code),String.valueOf(items.get(position).getQgi_id())));
        viewHolder.priceView.setTextSize(0, context.getResources().getDimensionPixelSize(R.dimen.font_12sp));
        // The price is shown after a yen sign and a space, so a stored price of 12.50 displays as
        // "¥ 12.50".
        viewHolder.priceView.setText("¥ " + items.get(position).getQgi_shop_prices());
        return convertView;
    }

    /**
     * Caches a row's child views so that reusing the row skips the view lookups.
     */
    private class ViewHolder {
        private ImageView goodsImage;
        private TextView titleView;
        private TextView codeView;
        private TextView priceView;
        private ImageView cartImage;
    }
}
