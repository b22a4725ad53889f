/*
 * Shows followed brands in a RecyclerView, each row with a logo, name, description and a two-step
 * delete control. Each bind resets the control to its first step. Pressing delete swaps in a
 * confirm button, and pressing confirm hands the click to the listener. Row taps and confirm
 * presses both go to the same OnViewItemClickListener with the clicked view and the bound
 * position, so the listener tells them apart by the view. The listener is set after construction
 * through setListener.
 */
package com.melvivan.anaemall.adapter.brand;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvomex.baseui.util.ViewUtil;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.AttentionBrandBean;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.utils.ImageLoader2;

import java.util.List;

public class AttentionBrandListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<AttentionBrandBean> brands;
    private Context context;
    private OnViewItemClickListener listener;

    public AttentionBrandListAdapter(Context context, List<AttentionBrandBean> brands) {
        this.context = context;
        this.brands = brands;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_attention_brand, parent, false);
        return new BrandViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The position is captured as final, so the click handlers report the index this row had
        // when it was bound.
        AttentionBrandBean brand = brands.get(position);
        BrandViewHolder brandviewholder = (BrandViewHolder) holder;
        brandviewholder.brandName.setText(brand.getQcb_name());
        brandviewholder.brandDesc.setText(brand.getQcb_des());
        ImageLoader2.loadImage(context, brand.getQcb_logo(), brandviewholder.brandImage);

        brandviewholder.brandItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Row taps are ignored until setListener has been called.
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });

        // Resetting both buttons here keeps a recycled row from showing a confirm state left over
        // from another brand.
        brandviewholder.deleteButton.setVisibility(View.VISIBLE);
        brandviewholder.deleteConfirmButton.setVisibility(View.GONE);

        // First step: this only swaps which button is visible; nothing is deleted and the listener
        // is not told.
        brandviewholder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((BrandViewHolder) holder).deleteButton.setVisibility(View.GONE);
                ((BrandViewHolder) holder).deleteConfirmButton.setVisibility(View.VISIBLE);
            }
        });

        brandviewholder.deleteConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Second step: the listener receives the confirm button as v, which lets it
                // separate a delete from a row tap on the same position.
                listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return brands == null ? 0 : brands.size();
    }

    /**
     * 添加监听事件
     */
    public void setListener(OnViewItemClickListener listener) {
        this.listener = listener;
    }

    private class BrandViewHolder extends RecyclerView.ViewHolder {


        private LinearLayout brandItemLayout;
        private ImageView brandImage;
        private TextView brandName;
        private TextView brandDesc;
        private Button deleteButton;
        private Button deleteConfirmButton;

        public BrandViewHolder(View view) {
            super(view);

            brandItemLayout = ViewUtil.findView(view, R.id.iv_brand_item);
            brandImage = ViewUtil.findView(view, R.id.iv_brand);
            brandName = ViewUtil.findView(view, R.id.tv_brand_name);
            brandDesc = ViewUtil.findView(view, R.id.tv_brand_desc);
            deleteButton = ViewUtil.findView(view, R.id.iv_brand_del);
            deleteConfirmButton = ViewUtil.findView(view, R.id.iv_brand_del_confirm);
        }

    }

}
