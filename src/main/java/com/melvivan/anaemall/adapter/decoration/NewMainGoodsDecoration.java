/*
 * Spaces items in two columns, using position parity as the column.
 */
package com.melvivan.anaemall.adapter.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class NewMainGoodsDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "NewMainGoodsDecoration";
    private int spacing;

    public NewMainGoodsDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int i = position % 2;

        // The first two positions get no top gap. Later rows get half the spacing on top plus half
        // below, which makes a full spacing between rows.
        if (position > 1) {
            outRect.top = spacing / 2;
        }

        outRect.bottom = spacing / 2;
        // With spacing 20, even positions get left 20 and right 10, and odd ones get left 10 and
        // right 20, so the outer edges and the middle gap are each 20.
        outRect.right = (int)(((1+i)/2f)*spacing);
        outRect.left = (int)((1-i/2f)*spacing);
    }

}
