/*
 * Adds a gap of spacing pixels above rows whose view type is 8 or 6, except at the first two
 * adapter positions. All other rows get the default offsets.
 */
package com.melvivan.anaemall.adapter.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CarDecoration extends RecyclerView.ItemDecoration {
    private int spacing  ;


    public CarDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        int viewType = parent.getAdapter().getItemViewType(itemPosition);

        // Positions 0 and 1 never get the gap, even when their type is 8 or 6.
        if (itemPosition > 1 && (viewType == 8 || viewType == 6)) {
            outRect.set(0, spacing, 0, 0);
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }
}
