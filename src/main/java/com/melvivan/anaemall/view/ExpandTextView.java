/*
 * A TextView that only stores a view height and an expanded flag for callers; nothing here applies
 * either value to layout or drawing.
 */
package com.melvivan.anaemall.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class ExpandTextView extends AppCompatTextView {

    /**
     * Matches the getViewHeight/setViewHeight pair, so it can serve as a property name for
     * reflection-based animators such as ObjectAnimator.
     */
    public static final String PROPERTY_VIEW_HEIGHT = "viewHeight";
    private float viewHeight;
    private boolean expanded;


    public ExpandTextView(Context context) {
        super(context);
    }

    public ExpandTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getViewHeight() {
        return viewHeight;
    }

    public void setViewHeight(float viewHeight) {
        this.viewHeight = viewHeight;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
