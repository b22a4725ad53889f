/*
 * Shows the outcome of a payment from the "is_success" and "order_sn" extras and offers two exits:
 * the order's detail page or the home screen. Both exits finish this page, so going back does not
 * return to it.
 */
package com.melvivan.anaemall.activity.order;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lanvomex.baseui.ui.HHBaseActivity;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.main.MainActivity;
import com.melvivan.anaemall.utils.StringUtils;

/**
 * 支付结果：成功或失败，可查看订单或返回首页
 */
public class PayResultActivity extends HHBaseActivity {
    private TextView resultText;
    private TextView orderSnText;
    private TextView orderButton;
    private TextView homeButton;
    private String orderSn;

    @Override
    public View createContentView() {
        View view = View.inflate(getHostContext(), R.layout.activity_pay_result, null);
        resultText = findView(view, R.id.tv_pay_result);
        orderSnText = findView(view, R.id.tv_pay_result_order_sn);
        orderButton = findView(view, R.id.tv_pay_result_order);
        homeButton = findView(view, R.id.tv_pay_result_home);
        return view;
    }

    @Override
    public void initValues() {
        setTitleRes(R.string.pay_result_title);
        // A missing extra reads as false, so the failure text is shown.
        boolean isSuccess = getIntent().getBooleanExtra("is_success", false);
        orderSn = getIntent().getStringExtra("order_sn");
        resultText.setText(isSuccess ? R.string.pay_result_success : R.string.pay_result_fail);
        // Without an order code there is no order to open, so the order button is hidden and the
        // code text keeps its layout default.
        if (!StringUtils.isEmpty(orderSn)) {
            orderSnText.setText(getString(R.string.order_info_code, orderSn));
        } else {
            orderButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListeners() {
        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderInfoActivity.startWithOrderSn(getHostContext(), orderSn);
                // Finishes so that back from the order page skips the result page.
                finish();
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getHostContext(), MainActivity.class);
                // CLEAR_TOP brings a running MainActivity forward and closes the activities above
                // it, instead of stacking a new home page on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Position 0 is handed to MainActivity as "seeMorePosition".
                intent.putExtra("seeMorePosition", 0);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {

    }
}
