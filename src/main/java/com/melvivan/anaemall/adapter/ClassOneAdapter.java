/*
 * Renders each category name from a list of ClassOneListBean as one list row, reusing row views
 * through a holder stored in the view's tag. The row whose index equals the static
 * ClassAllFragment.selectedPosition is drawn highlighted, with a white background, a marker and
 * the main text color, and every other row is drawn plain. Selection state lives outside the
 * adapter, so a caller changes that shared field and then has the list redraw to move the
 * highlight.
 */
package com.melvivan.anaemall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvomex.baseui.adapter.HHBaseAdapter;
import com.lanvomex.baseui.util.ViewUtil;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.ClassOneListBean;
import com.melvivan.anaemall.fragment.ClassAllFragment;

import java.util.List;

public class ClassOneAdapter extends HHBaseAdapter<ClassOneListBean> {

    /**
     * The same list is handed to the base class, so the names read in getView come from the
     * entries the base adapter counts.
     */
    private List<ClassOneListBean> classes;

    public ClassOneAdapter(Context context, List<ClassOneListBean> classes) {
        super(context, classes);
        this.classes = classes;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ClassViewHolder classViewHolder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_class_one,
                    null);
            classViewHolder = new ClassViewHolder();
            classViewHolder.container = (LinearLayout) ViewUtil.findView(convertView, R.id.ll_class_one);
            classViewHolder.icon = (ImageView) ViewUtil.findView(convertView, R.id.iv_class_left);
            classViewHolder.nameText = (TextView) ViewUtil.findView(convertView, R.id.tv_class_name);
            convertView.setTag(classViewHolder);
        } else {
            classViewHolder = (ClassViewHolder) convertView.getTag();
        }

        // Both branches set the background, the marker and the text color, so a recycled row never
        // keeps the highlight of the position it showed before. For example, with selectedPosition
        // 2, row 2 is white with the main color and row 0 gets the background color with gray
        // text.
        if (position == ClassAllFragment.selectedPosition) {
            classViewHolder.container.setBackgroundResource(R.color.white);
            classViewHolder.icon.setImageResource(R.drawable.shape_line_ver_b);
            classViewHolder.nameText.setTextColor(getContext().getResources().getColor(R.color.main_base_color));
        } else {
            classViewHolder.container.setBackgroundResource(R.color.background);
            classViewHolder.icon.setImageResource(R.drawable.shape_line_ver_w);
            classViewHolder.nameText.setTextColor(getContext().getResources().getColor(R.color.gray_text));
        }

        // The name is set on every bind, so a reused row always shows its current entry.
        classViewHolder.nameText.setText(classes.get(position).getQt_name());

        return convertView;
    }

    private class ClassViewHolder {
        LinearLayout container;
        ImageView icon;
        TextView nameText;
    }

}
