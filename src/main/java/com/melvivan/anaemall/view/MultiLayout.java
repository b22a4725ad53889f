/*
 * Four-column grid built from nested LinearLayouts: a vertical container holds one horizontal row
 * for every four items, and the last row holds the remainder. setList stores the items, derives
 * the cell width from the total width it is given, and rebuilds all the rows at once. Each cell
 * reports its position in the list to the listener set through setInterfance.
 */
package com.melvivan.anaemall.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvomex.baseui.util.DensityUtil;
import com.lanvomex.baseui.util.ScreenUtils;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.callback.NamedImageItem;
import com.melvivan.anaemall.callback.OnRecyclerItemClickListener;
import com.melvivan.anaemall.utils.ImageLoader2;

import java.util.ArrayList;

/**
 * 四列宫格布局
 */
public class MultiLayout extends LinearLayout {

    private ArrayList<NamedImageItem> items;
    private OnRecyclerItemClickListener listener;

    /**
     * Field initializers run after the LinearLayout constructor, so getContext is already
     * available for the dp conversion.
     */
    private int itemSize = DensityUtil.dip2px(getContext(), 95);      //item的宽
    /**
     * Width of each cell, which setList sets to a quarter of the width passed in.
     */
    private int columnWidth = 0;
    /**
     * 16 dp, used as each row's bottom margin and in the image-size formula.
     */
    private int spacing = DensityUtil.dip2px(getContext(), 16);

    private final int columns = 4;
    private LayoutParams itemLayoutParams;
    /**
     * Shared by every row: full width, wrapped height, and spacing below.
     */
    private LayoutParams rowLayoutParams;

    public MultiLayout(Context context) {
        super(context);
    }

    public MultiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setList(ArrayList<? extends NamedImageItem> items, int width) {
        // The caller's list is kept by reference.
        this.items = (ArrayList<NamedImageItem>) items;
        // Integer division, e.g. 1081 px gives 270 per column.
        columnWidth = width / columns;
        // The list must be non-null here, because initLayoutParams reads its size before
        // renderItems reaches its own empty check.
        initLayoutParams();
        renderItems();
    }

    private void initLayoutParams() {
        itemLayoutParams = new LayoutParams(itemSize, itemSize);
        itemLayoutParams.setMargins(0, 0, spacing, 0);
        int rowW, rowH;
        if (items.size() > 1) {
            rowW = itemSize * 2 + spacing;
            rowW = rowW * 3 / 4;
        } else {
            rowW = itemSize;
            rowH = itemSize;
        }
        rowLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowLayoutParams.setMargins(0, 0, 0, spacing);

    }

    private void renderItems() {
        setOrientation(VERTICAL);
        removeAllViews();
        if (items == null || items.size() == 0) return;
        final int count = items.size();
        // Rounds up: 10 items give 2 full rows plus 1, so 3 rows.
        int totalRows = count / columns + (count % columns > 0 ? 1 : 0);
        int lastRowCount = count % columns;
        for (int row = 0; row < totalRows; row++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(HORIZONTAL);
            rowLayout.setLayoutParams(rowLayoutParams);
            // With 10 items lastRowCount is 2, so the last row gets 2 cells and rows 0 and 1 get
            // 4; with 8 items lastRowCount is 0 and every row gets 4.
            int columnsInRow = (lastRowCount == 0) ? columns : lastRowCount;
            columnsInRow = row == totalRows - 1 ? columnsInRow : columns;
            addView(rowLayout);
            int i = 0, index = row * columns;
            for (i = 0; i < columnsInRow; i++) {
                // Flat index into items, e.g. row 2, column 1 gives 9.
                index = row * columns + i;
                NamedImageItem item = items.get(index);
                View mView = View.inflate(getContext(), R.layout.item_system_clazz, null);           //创建条目view
                LinearLayout ll_layout = mView.findViewById(R.id.ll_system_clazz);
                ImageView mIv_clazz = mView.findViewById(R.id.img_system_clazz);
                TextView mTv_title = mView.findViewById(R.id.tv_system_title);
                // The image side is a quarter of the screen width after four spacings are removed,
                // e.g. a 1080 px screen with 48 px spacing gives 888 / 4 = 222.
                int w2 = ScreenUtils.getScreenWidth(getContext()) - spacing * 4;
                LayoutParams itemLayoutParams1 = new LayoutParams(columnWidth, LayoutParams.WRAP_CONTENT);
                LayoutParams itemLayoutParams2 = new LayoutParams(w2 / 4, w2 / 4);
                ll_layout.setLayoutParams(itemLayoutParams1);
                mIv_clazz.setLayoutParams(itemLayoutParams2);
                // Visibility changes only when the name is non-empty; an empty name keeps the
                // inflated layout's own setting.
                if (!TextUtils.isEmpty(item.getName())) {
                    mTv_title.setVisibility(View.VISIBLE);
                    mTv_title.setText(item.getName());
                }
                ImageLoader2.loadImageDefaultA(getContext(), item.getImg(), mIv_clazz);
                // The listener is looked up on each click, so setInterfance can be called after
                // setList.
                ll_layout.setOnClickListener(new ItemClickHandler(index));
                rowLayout.addView(mView);
            }
        }
    }

    public void setInterfance(OnRecyclerItemClickListener clickInterface) {
        listener = clickInterface;
    }

    private class ItemClickHandler implements OnClickListener {
        private int position = 0;

        public ItemClickHandler() {
        }

        public ItemClickHandler(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null)
                listener.onItemClick(position, v);
        }
    }
}
