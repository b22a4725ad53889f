/*
 * Lists top-level categories, each shown as a title above a three-column grid of its child
 * categories, and opens the goods list for a tapped child. setData copies the given list into the
 * adapter's own list. Binding a row builds a ClassTwoGoodsListAdapter for that row's children and
 * gives it a ChildClickHandler tied to the row's category. That handler logs a tracking event and
 * starts GoodsListActivity with the child's id and name.
 */
package com.melvivan.anaemall.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.goods.GoodsListActivity;
import com.melvivan.anaemall.bean.ClassTwoChildListBean;
import com.melvivan.anaemall.bean.ClassTwoListBean;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClassTwoListRecyclerAdapter extends RecyclerView.Adapter {

	private Context context;
	/**
	 * This list is never reassigned, so it stays non-null, and setData only replaces its contents.
	 */
	private List<ClassTwoListBean> classes = new ArrayList<>();

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItemViewHolder((ViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}

	public ClassTwoListRecyclerAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<ClassTwoListBean> list) {
		// A null list keeps the current rows, but the view is still told to refresh.
		if (list != null) {
			classes.clear();
			classes.addAll(list);
		}
		notifyDataSetChanged();
	}

	public Object getItem(int position) {
		if (classes != null) {
			return classes.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id equals the position, so it follows where an item sits rather than which category
		// it is.
		return position;
	}

	public ViewHolder createItemViewHolder(ViewGroup parent,int viewType) {
		View itemView = LayoutInflater.from(ContextUtil.getContext()).inflate(
				R.layout.item_class_two, parent, false);
		ViewHolder holder = new ViewHolder(itemView);

		return holder;
	}

	public void bindItemViewHolder(ViewHolder holder, int position) {
		ClassTwoListBean classBean = classes.get(position);
		if (classBean != null) {
			holder.nameTextView.setText(classBean.getQt_name());
			ArrayList<ClassTwoChildListBean> childList = classBean.getChildList();
			// Rows whose category has no children hide the grid entirely.
			if (childList == null || childList.size() == 0) {
				holder.recyclerView.setVisibility(View.GONE);
			} else {
				holder.recyclerView.setVisibility(View.VISIBLE);
				// A new layout manager and child adapter are built on every bind, so a recycled
				// row never keeps the previous category's grid or click handler.
				holder.recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
				ClassTwoGoodsListAdapter adapter = new ClassTwoGoodsListAdapter(context, childList);
				holder.recyclerView.setAdapter(adapter);
				adapter.setOnItemClickListener(new ChildClickHandler(classBean));
			}
		}
	}

	@Override
	public int getItemCount() {
		return classes == null ? 0 : classes.size();
	}

	private class ChildClickHandler implements OnViewItemClickListener {
		private ClassTwoListBean classBean;
		public ChildClickHandler(ClassTwoListBean classBean) {
			this.classBean = classBean;
		}

		@Override
		public void onItemClick(View view, int position) {
			Intent intent = new Intent(context, GoodsListActivity.class);
			// The tracking event and the extras are added only when this check passes, but the
			// activity is started either way.
			if (classBean.getChildList().size() >= position) {
				// 埋点
				HashMap param = new HashMap<>();
				param.put("userID",UserUtils.getUserId());
				param.put("eventName","分类->分类");
				param.put("eventDetailA",classBean.getChildList().get(position).getQt_id());
				param.put("eventDate",DateUtils.now());
				DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", param);

				// The child's id and name are sent as strings under the keys classId and
				// className.
				intent.putExtra("classId", "" + classBean.getChildList().get(position).getQt_id());
				intent.putExtra("className",""+classBean.getChildList().get(position).getQt_name());
			}
			context.startActivity(intent);
		}
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.lv_class_two_goods)
		RecyclerView recyclerView;
		@BindView(R.id.tv_class_name)
		TextView nameTextView;

		public ViewHolder(View itemView) {
			super(itemView);
			// Fills the @BindView fields through the matching ViewBinding class. This must happen
			// before bindItemViewHolder reads those fields.
			ButterKnife.bind(this,itemView);
		}


	
	}
}
