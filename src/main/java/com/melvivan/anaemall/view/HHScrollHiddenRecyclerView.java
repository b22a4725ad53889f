/*
 * Records where the latest touch went down so that callers can read it through getTouchPointY.
 * Every other behavior is passed to XRecyclerView unchanged.
 */
package com.melvivan.anaemall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class HHScrollHiddenRecyclerView extends XRecyclerView {

	private int touchDownY;

	public HHScrollHiddenRecyclerView(Context context) {
		super(context);
	}

	public HHScrollHiddenRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HHScrollHiddenRecyclerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only down events update the field, so the value stays fixed through the moves and the
		// release that follow. The cast drops the fraction.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			this.touchDownY = (int) ev.getY();
		}
		// The intercept decision is left entirely to the parent class.
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	public int getTouchPointY(){
		return touchDownY;
	}
}
