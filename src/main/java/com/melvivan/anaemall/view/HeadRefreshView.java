/*
 * Shows the state text for a pull-to-refresh header and switches it as PullRefreshView reports
 * pull progress, refresh start and refresh finish. isOverThreshold records which hint is showing,
 * so the text changes only when the pull crosses the threshold.
 */
package com.melvivan.anaemall.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvivan.anaemall.R;

public class HeadRefreshView extends LinearLayout implements PullRefreshView.PullRefreshListener {

	TextView stateText;
	private boolean isOverThreshold = false;

	/**
	 * When false, all three callbacks leave the text and the threshold flag untouched. Nothing
	 * shown here sets it to false.
	 */
	private boolean stateEnabled = true;

	public HeadRefreshView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * The layout is inflated with attachToRoot false and then added with explicit match-parent and
	 * wrap-content params.
	 */
	private void initView(Context context) {
		// 首先需要一个LinearLayout用来存放后续的View
		// 调用下这个，inflate出layout
		View headerView = LayoutInflater.from(context).inflate(
				R.layout.tail_refresh_layout, this, false);
		// 调用addView方法，将上文的View放进去
		this.addView(headerView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		stateText = (TextView) headerView
				.findViewById(R.id.tv_header_state);
		showPullHint();
		// Adds 20 pixels of space above the header and 30 below it.
		this.setPadding(0, 20, 0, 30);
	}

	/**
	 * 显示下拉加载
	 */
	private void showPullHint() {
		stateText.setText("下拉加载");
	}

	@Override
	public void onPullProgress(View rootView, int currentOffset,
			int percentOfThreshold) {

		if (stateEnabled) {
			// Text changes only when the pull crosses the threshold: progress 80 then 100 switches
			// to the release hint once, a second 100 does nothing, and 90 switches back.
			if (percentOfThreshold == 100 && !isOverThreshold) {
				stateText.setText("松开加载");
				isOverThreshold = true;
			} else if (percentOfThreshold != 100 && isOverThreshold == true) {
				stateText.setText("下拉加载");
				isOverThreshold = false;
			}
		}
	}

	@Override
	public void onRefreshStart(View rootView) {
		if (stateEnabled) {
			stateText.setText("正在加载");
		}
	}

	@Override
	public void onRefreshFinish(View rootView) {
		if (stateEnabled) {
			showPullHint();
			// Clears the flag so the next pull starts from the below-threshold state.
			isOverThreshold = false;
		}
	}
}
