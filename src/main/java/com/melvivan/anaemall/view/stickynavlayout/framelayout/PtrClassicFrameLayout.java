package com.melvivan.anaemall.view.stickynavlayout.framelayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * PtrFrameLayout with the classic header: a state text, the last update time and a spinner.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private PtrClassicDefaultHeader ptrClassicHeader;

    public PtrClassicFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // The header is built in every constructor, so setLastUpdateTimeRelateObject can use it
        // right away.
        ptrClassicHeader = new PtrClassicDefaultHeader(getContext());
        setHeaderView(ptrClassicHeader);
    }

    /**
     * The last update time is kept per page: the object's class names where it is stored.
     */
    public void setLastUpdateTimeRelateObject(Object object) {
        // All instances of one class share one stored time. A null object throws here.
        ptrClassicHeader.setLastUpdateTimeKey(object.getClass().getName());
    }
}
