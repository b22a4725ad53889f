/*
 * An XRecyclerView that, when an adapter is set and the layout is a GridLayoutManager, fills grid
 * layout-animation parameters for each child from its index. A GridLayoutAnimationController can
 * then stagger items by row and column; other layouts use the superclass behaviour.
 */
package com.melvivan.anaemall.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvivan.anaemall.utils.LogUtils;

public class HHAnimRecyclerView extends XRecyclerView {

    private static final String LOG_TAG = HHAnimRecyclerView.class.getSimpleName();

    public HHAnimRecyclerView(Context context) {
        super(context);
    }

    public HHAnimRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HHAnimRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params, int index, int count) {
        RecyclerView.LayoutManager lm = getLayoutManager();
        Adapter adapter = getAdapter();
        if (adapter != null && lm instanceof GridLayoutManager) {
            // support only GridLayoutManagr as for now...
            GridLayoutAnimationController.AnimationParameters animationParams = null;
            try {
                // Params may carry non-grid animation parameters. A failed cast is logged, and the
                // null result is replaced with fresh grid parameters below.
                animationParams = (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;
            } catch (Exception ex) {
                LogUtils.e(LOG_TAG, ex);
            }

            if (animationParams == null) {
                animationParams = new GridLayoutAnimationController.AnimationParameters();
                params.layoutAnimationParameters = animationParams;
            }
            animationParams.count = count;
            animationParams.index = index;

            int columns = ((GridLayoutManager) lm).getSpanCount();
            animationParams.columnsCount = columns;
            // Rows use integer division, and positions are counted back from the last item so that
            // it lands in the last column and row. For count 9 and 3 columns, index 0 maps to
            // column 0, row 0, and index 5 (inverted 3) to column 2, row 1.
            animationParams.rowsCount = count / columns;

            final int invertedIndex = count - 1 - index;
            animationParams.column = columns - 1 - (invertedIndex % columns);
            animationParams.row = animationParams.rowsCount - 1 - invertedIndex / columns;
        } else {// super will check for the layout manager matching
            super.attachLayoutAnimationParameters(child, params, index, count);
        }
    }

}
