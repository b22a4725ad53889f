/*
 * Click listener that opens the event described by one home box, passing the box's request type
 * and value to EventHelper.openEvent.
 */
package com.melvivan.anaemall.listeners;

import android.app.Activity;
import android.view.View;

import com.melvivan.anaemall.bean.MainNewBox;
import com.melvivan.anaemall.helper.EventHelper;
import com.melvivan.anaemall.utils.LogUtils;

public class MainBoxClickListener implements View.OnClickListener {
    private static final String TAG = "MainBoxClickListener";
    private Activity activity;
    private MainNewBox mainBox;

    public MainBoxClickListener(Activity activity, MainNewBox mainBox) {
        this.activity = activity;
        this.mainBox = mainBox;
    }

    @Override
    public void onClick(View v) {
        // Logs req_value under the getReq_html_url label before the jump, so the log shows the
        // value openEvent receives.
        LogUtils.log(TAG, "getReq_html_url -> " + mainBox.getReq_value());
        // TODO: 跳转后现在 flag和id参数 都一样啊
        EventHelper.openEvent(activity, mainBox.getReq_type(), mainBox.getReq_value(), mainBox.getReq_value(), "");
    }
}
