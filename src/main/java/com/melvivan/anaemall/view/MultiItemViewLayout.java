/*
 * Flexbox grid of tiles, each showing an image and a name, that wrap into a set number of columns.
 * Callers configure it through chained setters and then call render, which clears the layout and
 * builds one tile per item; the setters alone change nothing on screen. A click on a tile reports
 * its list position to whichever OnRecyclerItemClickListener is set at the moment of the click.
 */
package com.melvivan.anaemall.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvomex.baseui.util.DensityUtil;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.callback.NamedImageItem;
import com.melvivan.anaemall.callback.OnRecyclerItemClickListener;
import com.melvivan.anaemall.utils.ImageLoader2;

import java.util.ArrayList;

/**
 * 自定义分类的布局，条目点击时通过回调返回位置
 */

public class MultiItemViewLayout extends FlexboxLayout {

    private Context context;
    /**
     * Read only by render, so replacing it has no effect until render runs again.
     */
    private ArrayList<? extends NamedImageItem> items;
    private OnRecyclerItemClickListener itemClickListener;

    /**
     * Gap in pixels, used as the outer padding and as each tile's right and bottom margin.
     */
    private int    itemPadding    = 0;    //间距
    /**
     * Must be set before render, because the tile width is derived from it.
     */
    private int    containerWidth = 0;    //容器总宽度
    private int    columns        = 3;    //多少列
    /**
     * Resource id passed to setBackgroundResource in render.
     */
    private int    backgroundRes  = R.color.red;  //背景设置

    public MultiItemViewLayout(Context context) {
        super(context);
        this.context = context;
    }

    public MultiItemViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MultiItemViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    //设置间距
    public MultiItemViewLayout setItemPadding(int itemPadding) {
        this.itemPadding = itemPadding;
        return this;
    }

    public MultiItemViewLayout setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
        return this;
    }

    public MultiItemViewLayout setColumns(int columns) {
        this.columns = columns;
        return this;
    }

    public MultiItemViewLayout setItemClickListener(OnRecyclerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    public MultiItemViewLayout setItems(ArrayList<? extends NamedImageItem> items) {
        this.items = items;
        return this;
    }

    public MultiItemViewLayout setContainerWidth(int containerWidth) {
        this.containerWidth = containerWidth;
        return this;
    }

    /**
     * 开始渲染数据
     */
    public void render() {
        removeAllViews();           //先全部移除
        // No right padding, because each tile already carries a right margin of itemPadding.
        setPadding(itemPadding, itemPadding, 0, itemPadding); //整体设置padding
        setBackgroundResource(backgroundRes);     //背景设置颜色
        // Example: containerWidth 1080, 3 columns and itemPadding 15 give (1080 - 60) / 3 = 340,
        // and a row then fills 15 + 3 × (340 + 15) = 1080.
        int width = (containerWidth - (columns + 1) * itemPadding) / columns;       //条目宽度
        int textPadding = DensityUtil.dip2px(getContext(), 12);  //文字上下左右padding
        int textLeftPadding = DensityUtil.dip2px(getContext(), 5);  //文案左边的间距
        int textRightPadding = DensityUtil.dip2px(getContext(), 5);  //文案右边的间距
        int imgPadding = imgPadding = DensityUtil.dip2px(getContext(), 10); //条目图片四周的padding
        // Side of the square image: the tile width minus 10 dp.
        int size = width - imgPadding;      //条目image的宽高
        // Every tile added below shares this one LayoutParams instance.
        LayoutParams layoutParams = new LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);         //条目的布局参数设置，宽为条目宽度，高wrap
        layoutParams.setMargins(0, 0, itemPadding, itemPadding);           //条目的margin
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(size, size);       //条目图片的布局参数设置
        setFlexWrap(FlexWrap.WRAP);    //Flexbox得包裹类型，这里采用本行显示不完，折叠，有三个选项 NOWRAP 、 WRAP、WRAP_REVERSE
        if (items != null && items.size() != 0) {      //先判断有没有数据
            for (int x = 0; x < items.size(); x++) {            //遍历条目
                NamedImageItem item = items.get(x);             //拿到当前数据对象
                View view = View.inflate(getContext(), R.layout.item_system_clazz, null);           //创建条目view
                LinearLayout ll_layout = view.findViewById(R.id.ll_system_clazz);
                ImageView mIv_clazz = view.findViewById(R.id.img_system_clazz);
                TextView mTv_title = view.findViewById(R.id.tv_system_title);
                mTv_title.setTextSize(12);            //设置字体大小
                // Visibility changes only when the name is non-empty; an empty name leaves the
                // inflated layout's own setting.
                if (!TextUtils.isEmpty(item.getName())) {
                    mTv_title.setVisibility(View.VISIBLE);
                    mTv_title.setText(item.getName());           //获取系统分类列表name字段
                }
                mIv_clazz.setLayoutParams(imgParams);
                ImageLoader2.loadImageDefaultD(context, item.getImg(), mIv_clazz);
                // The loop index is stored in the handler, so the callback receives the item's
                // position in items.
                ll_layout.setOnClickListener(new ItemClickHandler(x));
                addView(view, layoutParams);
            }
        }
    }
    /**
     * 条目点击监听，回调条目位置
     */
    private class ItemClickHandler implements OnClickListener {
        /**
         * Position passed back on click; it is 0 when the no-argument constructor is used.
         */
        private int position = 0;

        public ItemClickHandler() {
        }

        public ItemClickHandler(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The listener is read at click time, so it can be set after render.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, v);
            }
        }
    }

    /**
     * Same effect as setItemClickListener, but it does not return this for chaining.
     */
    public void setInterfance(OnRecyclerItemClickListener clickInterface) {
        itemClickListener = clickInterface;
    }

}
