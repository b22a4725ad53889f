/*
 * Shows a grid cell for each child category, with its name and a square picture, and reports taps
 * by adapter position to an optional listener. onBindViewHolder fills a cached GoodsViewHolder and
 * attaches a new PositionClickListener that remembers the bound position. The listener field is
 * read only when a tap happens, so it can be set after the adapter is attached.
 */
package com.melvivan.anaemall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvomex.baseui.util.DensityUtil;
import com.lanvomex.baseui.util.ScreenUtils;
import com.lanvomex.baseui.util.ViewUtil;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.ClassTwoChildListBean;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.utils.ImageLoader2;

import java.util.List;

public class ClassTwoGoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private List<ClassTwoChildListBean> items;
	private Context context;

	public ClassTwoGoodsListAdapter(Context context, List<ClassTwoChildListBean> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.item_class_two_goods_list, parent, false);
		GoodsViewHolder holder = new GoodsViewHolder(view);
		return holder;
	}
private OnViewItemClickListener itemClickListener;
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ClassTwoChildListBean goodsBean = items.get(position);
		GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
		viewHolder.goodsName.setText(goodsBean.getQt_name());
		ImageLoader2.loadImageDefaultD(context, goodsBean.getQt_path(), viewHolder.goodsImage);
		// A fresh listener is attached on every bind, so a recycled view reports its current
		// position rather than one from an earlier item.
		viewHolder.itemView.setOnClickListener(new PositionClickListener(position));
	}
	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}
	
	private class GoodsViewHolder extends RecyclerView.ViewHolder {
		private ImageView goodsImage;
		private TextView goodsName;

		public GoodsViewHolder(View itemView) {
			super(itemView);
			goodsImage = (ImageView) ViewUtil.findView(itemView, R.id.iv_goods);
			goodsName = (TextView) ViewUtil.findView(itemView, R.id.tv_goods_name);
			// Takes three quarters of the screen width, subtracts 40 dp of spacing and splits the
			// rest into three equal square cells. For a 1080 px wide screen where 40 dp is 120 px,
			// this gives (810 - 120) / 3 = 230 px, and integer division drops any remainder.
			int imgSize = ((ScreenUtils.getScreenWidth(context) * 3/ 4) - DensityUtil.dip2px(context, 40.0F)) / 3;
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgSize, imgSize);
			goodsImage.setLayoutParams(layoutParams);
		}
	}

	public void setOnItemClickListener(OnViewItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}


	private class PositionClickListener implements View.OnClickListener {
		int position;
		public PositionClickListener(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// Taps are ignored until setOnItemClickListener has supplied a listener.
			if (itemClickListener != null) {
				itemClickListener.onItemClick(v, position);
			}
		}
	}
}
