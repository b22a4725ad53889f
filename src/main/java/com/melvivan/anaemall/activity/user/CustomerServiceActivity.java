/*
 * Shows a contact page whose single button opens the online customer service through
 * CustomerServiceHelper.
 */
package com.melvivan.anaemall.activity.user;

import android.os.Message;
import android.view.View;

import com.lanvomex.baseui.ui.HHBaseActivity;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.service.CustomerServiceHelper;

/**
 * 联系客服：打开在线客服（七鱼）
 */
public class CustomerServiceActivity extends HHBaseActivity {
    private View onlineButton;

    @Override
    public View createContentView() {
        View view = View.inflate(getHostContext(), R.layout.activity_customer_service, null);
        onlineButton = findView(view, R.id.tv_customer_service_online);
        return view;
    }

    @Override
    public void initValues() {
        // Only the title is set here; everything else comes from the layout.
        setTitleRes(R.string.call_customer_service_title);
    }

    @Override
    public void initListeners() {
        onlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new helper is built on each click from the host context and a fully qualified
                // class name string.
                new CustomerServiceHelper(getHostContext(),
                        "com.melvivan.anaemall.activity.CustomerServiceActivity").openCustomerService();
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {

    }
}
