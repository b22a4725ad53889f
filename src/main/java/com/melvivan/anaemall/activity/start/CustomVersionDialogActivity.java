/*
 * Shows an app-update prompt with a title, message and download link taken from intent extras; the
 * update button opens the link in whatever app handles it. The static updateType, set before
 * launch, picks the mode. At 2 the later button is hidden, back is ignored and the page stays open
 * after the link opens, so it cannot be left. Any other value lets the user close it.
 */
package com.melvivan.anaemall.activity.start;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lanvomex.baseui.ui.HHBaseActivity;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.utils.StringUtils;

/**
 * 版本更新弹窗，由版本检查库以 downloadUrl / title / text 打开；updateType 为 2 时是强制更新，
 * 不能关闭
 */
public class CustomVersionDialogActivity extends HHBaseActivity {
    /**
     * Shared by all instances and read on each check, so it must be set before the dialog starts;
     * 1 is the default, dismissible mode.
     */
    public static int updateType = 1;

    private TextView titleText;
    private TextView messageText;
    private TextView laterButton;
    private TextView updateButton;

    @Override
    public View createContentView() {
        View view = View.inflate(getHostContext(), R.layout.activity_custom_version_dialog, null);
        titleText = findView(view, R.id.tv_version_title);
        messageText = findView(view, R.id.tv_version_text);
        laterButton = findView(view, R.id.tv_version_later);
        updateButton = findView(view, R.id.tv_version_update);
        return view;
    }

    @Override
    public void initValues() {
        // Hides the base page's top bar so only the dialog content shows.
        getTopManager().setVisibility(View.GONE);
        // A touch outside the window never closes it, in either mode.
        setFinishOnTouchOutside(false);
        String title = getIntent().getStringExtra("title");
        if (!StringUtils.isEmpty(title)) {
            // An empty title keeps the one from the layout.
            titleText.setText(title);
        }
        messageText.setText(getIntent().getStringExtra("text"));
        laterButton.setVisibility(isForced() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initListeners() {
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = getIntent().getStringExtra("downloadUrl");
                if (!StringUtils.isEmpty(url)) {
                    try {
                        // If no app can open the link, the error is only logged, and a non-forced
                        // dialog still finishes below.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // A forced dialog stays open, so the user comes back to it.
                if (!isForced()) {
                    finish();
                }
            }
        });
    }

    private boolean isForced() {
        return updateType == 2;
    }

    @Override
    public void onBackPressed() {
        // Ignoring back in forced mode keeps the dialog on screen.
        if (!isForced()) {
            super.onBackPressed();
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }
}
