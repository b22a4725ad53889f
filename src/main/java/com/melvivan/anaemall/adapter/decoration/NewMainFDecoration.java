/*
 * Reserves spacing pixels to the right of every item and paints that gap in the given color for
 * most items on screen.
 */
package com.melvivan.anaemall.adapter.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class NewMainFDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "NewMainGoodsDecoration";
    private int spacing;
    private Paint paint;

    public NewMainFDecoration(int spacing, int rgb) {
        this.spacing = spacing;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(rgb);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the right edge gets an offset; the other edges stay unchanged.
        outRect.right = spacing;
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        int itemCount = state.getItemCount();

        for (int i = 0; i < childCount; i++) {
            View viewByPosition = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(viewByPosition);
            // The first item and the last two skip the fill, though their gap is still reserved.
            // With 10 items, for example, positions 1 to 7 are filled.
            if (position != 0 && position < (itemCount - 2)) {
                float left = viewByPosition.getTop();
                float top = viewByPosition.getRight();
                float right = viewByPosition.getBottom();
                // The rectangle runs from the child's right edge to spacing past it, and from its
                // top to its bottom, covering the reserved gap.
                c.drawRect(top, left, viewByPosition.getRight() + spacing, right, paint);
            }

        }
    }
}
