/*
 * Drives one page's load state for its host. setLoadState records the new state, then either hides
 * the overlay and builds the content once (SUCCESS), or shows the overlay and, for LOADING, asks
 * the page to load. The overlay view is inflated lazily, added once to the host's container and
 * reused for every non-success state. Its icon and label are library defaults, replaced per state
 * by the application's map, and taps on it go back through the page's own showLoadState.
 */
package com.lanvomex.baseui.manger;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvomex.baseui.HHApplication;
import com.lanvomex.baseui.R;
import com.lanvomex.baseui.imp.BaseViewHost;
import com.lanvomex.baseui.imp.ITopBarView;
import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.model.LabelCount;

import java.util.Map;

/**
 * Lays a state view over the page content for LOADING, FAILED, NODATA and NODATAGOODS and removes
 * it on SUCCESS. The first SUCCESS builds the page content (createContentView, initValues,
 * initListeners), which is why a page that needs its views before loading sets SUCCESS and then
 * LOADING. Entering LOADING calls the page's onPageLoad; tapping a FAILED or no-data view loads
 * again. Setting the current state again does nothing.
 */
public class LoadStateManager {
    private final ITopBarView page;
    private final BaseViewHost host;
    private final Context context;
    /**
     * Starts null, so the first state set always passes the repeat check.
     */
    private HHLoadState loadState;
    private View stateView;
    /**
     * Set once and never cleared, so the content is built on the first SUCCESS only.
     */
    private boolean contentCreated;

    public LoadStateManager(ITopBarView page, BaseViewHost host, Context context) {
        this.page = page;
        this.host = host;
        this.context = context;
    }

    public boolean isContentCreated() {
        return contentCreated;
    }

    public HHLoadState getLoadState() {
        return loadState;
    }

    public void setLoadState(Activity activity, HHLoadState state) {
        // A finishing Activity is ignored, so no views are built or loads started for a page that
        // is closing; a null activity skips that check.
        if (state == null || state == loadState || (activity != null && activity.isFinishing())) {
            return;
        }
        // The state is stored before any callback, so a page that reports SUCCESS from inside
        // onPageLoad (as the default does) is not dropped as a repeat of LOADING.
        loadState = state;
        if (state == HHLoadState.SUCCESS) {
            if (stateView != null) {
                // Hidden rather than removed, so the next non-success state reuses the same view.
                stateView.setVisibility(View.GONE);
            }
            if (!contentCreated) {
                // Flagged before building, so a state change made from inside createContentView,
                // initValues or initListeners cannot build the content twice.
                contentCreated = true;
                View content = page.createContentView();
                if (content != null) {
                    host.setBaseView(content);
                }
                page.initValues();
                page.initListeners();
            }
            return;
        }
        showStateView(state);
        if (state == HHLoadState.LOADING) {
            // Called after the overlay shows its loading look, so the spinner is already visible
            // while the page loads.
            page.onPageLoad();
        }
    }

    private void showStateView(HHLoadState state) {
        if (stateView == null) {
            // Inflated on the first non-success state and appended to the container, above the
            // content that setBaseView puts at index 0.
            stateView = View.inflate(context, R.layout.hh_load_state, null);
            host.addViewToContainer(stateView);
        }
        stateView.setVisibility(View.VISIBLE);
        stateView.bringToFront();
        ProgressBar progressBar = (ProgressBar) stateView.findViewById(R.id.hh_pb_load_state);
        ImageView iconView = (ImageView) stateView.findViewById(R.id.hh_iv_load_state);
        TextView labelView = (TextView) stateView.findViewById(R.id.hh_tv_load_state);
        int iconId = R.drawable.hh_ic_load_state;
        int labelId;
        switch (state) {
            case LOADING:
                labelId = R.string.hh_loading;
                break;
            case FAILED:
                labelId = R.string.hh_net_error;
                break;
            case NODATAGOODS:
                labelId = R.string.hh_no_data_goods;
                break;
            default:
                labelId = R.string.hh_no_data;
                break;
        }
        String label = context.getString(labelId);
        Map<HHLoadState, LabelCount> custom = HHApplication.loadStateViewsOf(context);
        LabelCount labelCount = custom == null ? null : custom.get(state);
        if (labelCount != null) {
            // A 0 icon or a null label in the application's entry keeps the default chosen above;
            // for example, a FAILED entry with only a label keeps the default icon.
            if (labelCount.getIconId() != 0) {
                iconId = labelCount.getIconId();
            }
            if (labelCount.getLabel() != null) {
                label = labelCount.getLabel();
            }
        }
        boolean loading = state == HHLoadState.LOADING;
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        iconView.setVisibility(loading ? View.GONE : View.VISIBLE);
        iconView.setImageResource(iconId);
        labelView.setText(label);
        // While loading, the overlay has no click action; in other states a tap re-enters LOADING
        // through the page, so FAILED, then a tap, runs onPageLoad again.
        stateView.setOnClickListener(loading ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page.showLoadState(HHLoadState.LOADING);
            }
        });
        // A view with a null listener still takes touches, so the content below stays covered.
        stateView.setClickable(true);
    }
}
