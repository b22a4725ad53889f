/*
 * Builds, in code, a header row with a small spinner and two stacked texts, and updates them from
 * PtrFrameLayout's state callbacks. The title follows the pull states, the spinner shows only
 * while refreshing, and the second line shows how long ago the last refresh completed. That time
 * is kept in a field and, once setLastUpdateTimeKey has given a non-empty key, also in
 * SharedPreferences under that key. It is read back there on the next prepare or begin.
 */
package com.melvivan.anaemall.view.stickynavlayout.framelayout;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Classic pull header: "pull down" / "release" / "refreshing" / "done" with the last update time.
 */
public class PtrClassicDefaultHeader extends LinearLayout implements PtrUIHandler {

    /**
     * One preferences file is shared; pages are told apart by their keys.
     */
    private static final String PREFS_NAME = "ptr_classic_last_update";

    private final TextView titleView;
    private final TextView lastUpdateView;
    private final ProgressBar progressBar;
    /**
     * Stays null until it is set; without a key the time lives only in lastUpdateTime.
     */
    private String lastUpdateTimeKey;
    /**
     * -1 means that no refresh has been recorded; showLastUpdateTime hides the line for any value
     * <= 0.
     */
    private long lastUpdateTime = -1;

    public PtrClassicDefaultHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = dp(12);
        setPadding(0, padding, 0, padding);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        // INVISIBLE rather than GONE keeps its 20 dp slot, so the texts do not shift when it
        // appears.
        progressBar.setVisibility(View.INVISIBLE);
        LayoutParams progressParams = new LayoutParams(dp(20), dp(20));
        progressParams.rightMargin = dp(10);
        addView(progressBar, progressParams);

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(VERTICAL);
        textLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleView.setTextColor(Color.parseColor("#666666"));
        lastUpdateView = new TextView(context);
        lastUpdateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        lastUpdateView.setTextColor(Color.parseColor("#999999"));
        // Hidden until showLastUpdateTime has a time to show.
        lastUpdateView.setVisibility(View.GONE);
        textLayout.addView(titleView);
        textLayout.addView(lastUpdateView);
        addView(textLayout);
        titleView.setText("下拉刷新");
    }

    private int dp(int value) {
        // The int cast rounds down; e.g. 12 dp at density 2.75 gives 33 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setLastUpdateTimeKey(String key) {
        // Null or empty keys are ignored, and any earlier key stays in place.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        lastUpdateTimeKey = key;
    }

    private SharedPreferences getPrefs() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        progressBar.setVisibility(View.INVISIBLE);
        titleView.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        progressBar.setVisibility(View.INVISIBLE);
        titleView.setText("下拉刷新");
        showLastUpdateTime();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        progressBar.setVisibility(View.VISIBLE);
        titleView.setText("正在刷新...");
        showLastUpdateTime();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        progressBar.setVisibility(View.INVISIBLE);
        titleView.setText("刷新完成");
        // The completion time is stored so the next pull on this page can show it.
        lastUpdateTime = System.currentTimeMillis();
        // Without a key the time is still kept in the field for this header's next pull.
        if (lastUpdateTimeKey != null) {
            getPrefs().edit().putLong(lastUpdateTimeKey, lastUpdateTime).apply();
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, int currentPos, int offsetToRefresh) {
        // Only the pre-refresh phase under the finger switches between the release text and the
        // pull text; during loading or a closing animation the title is left alone.
        if (status != PtrFrameLayout.PTR_STATUS_PREPARE || !isUnderTouch) {
            return;
        }
        // The switch point is offsetToRefresh, the same distance PtrFrameLayout uses to decide on
        // a refresh at release.
        titleView.setText(currentPos >= offsetToRefresh ? "释放刷新" : "下拉刷新");
    }

    private void showLastUpdateTime() {
        if (lastUpdateTimeKey != null) {
            // When a key is set, the stored value replaces the field, with -1 if nothing was
            // stored.
            lastUpdateTime = getPrefs().getLong(lastUpdateTimeKey, -1);
        }
        if (lastUpdateTime <= 0) {
            lastUpdateView.setVisibility(View.GONE);
            return;
        }
        // Elapsed seconds, truncated; e.g. 150 s shows as 2 minutes and 7200 s as 2 hours, and
        // from 86400 s on the month, day and time are shown instead.
        long seconds = (System.currentTimeMillis() - lastUpdateTime) / 1000;
        String text;
        if (seconds < 60) {
            text = seconds + "秒前";
        } else if (seconds < 3600) {
            text = seconds / 60 + "分钟前";
        } else if (seconds < 86400) {
            text = seconds / 3600 + "小时前";
        } else {
            text = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(lastUpdateTime));
        }
        lastUpdateView.setText("上次更新: " + text);
        lastUpdateView.setVisibility(View.VISIBLE);
    }
}
