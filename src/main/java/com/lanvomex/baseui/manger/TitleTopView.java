/*
 * Builds the default title bar by inflating hh_include_top into itself and styling it from
 * HHUiTopManager.Config. The Config values are read only in this constructor, so later changes
 * reach only bars built afterwards. Getters hand out the back, title, right-hand text and
 * more-layout views, and pages set text and listeners on them directly.
 */
package com.lanvomex.baseui.manger;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvomex.baseui.R;
import com.lanvomex.baseui.imp.ITopView;

/**
 * The default title bar: a back button (finishes the Activity until another listener is set), a
 * centred title, and a right-hand action (a text view inside a clickable "more" layout).
 */
public class TitleTopView extends LinearLayout implements ITopView {
    private final TextView backButton;
    private final TextView titleTextView;
    private final LinearLayout moreLayout;
    private final TextView rightTextView;

    public TitleTopView(final Context context) {
        super(context);
        // The layout's views become children of this bar, so the lookups below search its own
        // tree.
        inflate(context, R.layout.hh_include_top, this);
        setOrientation(HORIZONTAL);
        setBackgroundColor(HHUiTopManager.Config.topBackgroundColor);
        backButton = (TextView) findViewById(R.id.hh_tv_top_back);
        titleTextView = (TextView) findViewById(R.id.hh_tv_top_title);
        moreLayout = (LinearLayout) findViewById(R.id.hh_ll_top_more);
        rightTextView = (TextView) findViewById(R.id.hh_tv_top_more);
        backButton.setCompoundDrawablesWithIntrinsicBounds(HHUiTopManager.Config.backIconId, 0, 0, 0);
        // The size is applied in sp: the default 18 becomes 18 scaled pixels, following the user's
        // font scale.
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, HHUiTopManager.Config.titleTextSize);
        titleTextView.setTextColor(HHUiTopManager.Config.titleTextColor);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a non-Activity context the default back tap does nothing; in an Activity it
                // goes through onBackPressed, so a page's override of that method (such as one
                // that sets a result) still runs.
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            }
        });
    }

    public TextView getBackButton() {
        return backButton;
    }

    /**
     * Replaces the default back action rather than adding to it.
     */
    public void setBackClickListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public LinearLayout getMoreLayout() {
        return moreLayout;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    @Override
    public View getTopLayout() {
        return this;
    }
}
