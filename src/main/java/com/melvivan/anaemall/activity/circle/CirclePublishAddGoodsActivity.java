/*
 * Shows the cover image handed in as the "coverImg" extra as a square the width of the screen and
 * lets the user attach one goods item. Tapping either add button opens
 * CircleAddRelateGoodsListActivity for a result, with type "O" or "A"; a returned "model" replaces
 * the add buttons with the chosen goods row. Next passes the cover path and the chosen goods, or
 * null when none was picked, on to CirclePublishActivity.
 */
package com.melvivan.anaemall.activity.circle;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvomex.baseui.manger.TitleTopView;
import com.lanvomex.baseui.ui.HHBaseActivity;
import com.lanvomex.baseui.util.ScreenUtils;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.GoodsRelateListBean;
import com.melvivan.anaemall.utils.ImageLoader2;

public class CirclePublishAddGoodsActivity extends HHBaseActivity implements
		View.OnClickListener {

	private ImageView coverImage;
	private LinearLayout addLayout, selectedGoodsLayout;// 添加商品，选定商品
	private TextView orderGoodsText, otherGoodsText;// 添加订单商品，其他商品
	private ImageView selectedGoodsImage;
	private TextView selectedGoodsName, selectedGoodsPrice, addTimeText;
	/**
	 * Type codes sent as the "type" extra to the goods list screen: TYPE_ORDER from the
	 * order-goods button, TYPE_OTHER from the other-goods button.
	 */
	private static final String TYPE_ORDER = "O", TYPE_OTHER = "A";
	/**
	 * onActivityResult accepts results only from these two launches and handles both the same way.
	 */
	private static final int REQUEST_ORDER_GOODS = 1, REQUEST_OTHER_GOODS = 2;
	private String coverImg = "", goodsId = "";
	/**
	 * Stays null until a goods item comes back; it is passed on as the "model" extra, and
	 * CirclePublishActivity hides its goods row when it is null.
	 */
	private GoodsRelateListBean selectedGoods;

	@Override
	public View createContentView() {
		View layout = View.inflate(getHostContext(),
				R.layout.activity_circle_publish_add_goods, null);
		coverImage = findView(layout, R.id.iv_circle_cover);
		addLayout = findView(layout, R.id.ll_add);
		orderGoodsText = findView(layout, R.id.tv_goods_add_order);
		otherGoodsText = findView(layout, R.id.tv_goods_add_other);
		selectedGoodsLayout = findView(layout, R.id.ll_goods_add);
		selectedGoodsImage = findView(layout, R.id.iv_goods);
		selectedGoodsName = findView(layout, R.id.tv_goods_name);
		selectedGoodsPrice = findView(layout, R.id.tv_goods_price);
		addTimeText = findView(layout, R.id.tv_add_time);

		return layout;
	}

	@Override
	public void initValues() {
		setTitleRes(R.string.goods_add_detail);

		coverImg = getIntent().getStringExtra("coverImg");

		TitleTopView top = (TitleTopView) getTopManager().getTopView();
		top.getRightTextView().setText(R.string.next);
		top.getRightTextView().setOnClickListener(this);

		int width = ScreenUtils.getScreenWidth(getHostContext());
		// Setting both width and height to the screen width makes the cover a full-width square.
		coverImage.setLayoutParams(new LinearLayout.LayoutParams(width, width));
		ImageLoader2.loadImage(getHostContext(), coverImg, coverImage);
	}

	@Override
	public void initListeners() {
		selectedGoodsLayout.setOnClickListener(this);
		orderGoodsText.setOnClickListener(this);
		otherGoodsText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// The top bar's right text acts as the next button; its id hh_tv_top_more routes the tap
		// here.
		case R.id.hh_tv_top_more:
			intent = new Intent(getHostContext(), CirclePublishActivity.class);
			intent.putExtra("coverImg", coverImg);
			intent.putExtra("model", selectedGoods);
			startActivity(intent);
			break;
		case R.id.tv_goods_add_order:
			intent = new Intent(getHostContext(),
					CircleAddRelateGoodsListActivity.class);
			intent.putExtra("type", TYPE_ORDER);
			startActivityForResult(intent, REQUEST_ORDER_GOODS);
			break;
		case R.id.tv_goods_add_other:
			intent = new Intent(getHostContext(),
					CircleAddRelateGoodsListActivity.class);
			intent.putExtra("type", TYPE_OTHER);
			startActivityForResult(intent, REQUEST_OTHER_GOODS);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with any other code, such as a cancelled pick, leave the screen as it is.
		if (resultCode == RESULT_OK
				&& (requestCode == REQUEST_ORDER_GOODS || requestCode == REQUEST_OTHER_GOODS)) {
			addLayout.setVisibility(View.GONE);
			selectedGoodsLayout.setVisibility(View.VISIBLE);

			// The list screen returns the goods as a serializable "model" extra; a second pick
			// overwrites the first.
			selectedGoods = (GoodsRelateListBean) data
					.getSerializableExtra("model");
			goodsId = selectedGoods.getQgi_id() + "";
			selectedGoodsName.setText(selectedGoods.getQgi_name());
			selectedGoodsPrice.setText("¥" + selectedGoods.getQgi_orig_price());
			ImageLoader2.loadImage(getHostContext(), selectedGoods.getQgi_path(),
					selectedGoodsImage);
		}
	}

	@Override
	public void handleMessage(Message msg) {

	}

}
