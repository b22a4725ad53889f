/*
 * Shows a bottom popup where the user types how many points to spend on an order. The input is
 * preloaded with points already in use and clamped so it never exceeds the available balance, and
 * a tip line shows that balance and its money value. Pressing confirm parses the input and hands
 * the number to PointsListener; a finger-up that reaches the root view closes the popup without
 * reporting.
 */
package com.melvivan.anaemall.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvomex.baseui.util.ViewUtil;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.order.ToOrderActivity;
import com.melvivan.anaemall.utils.NumberUtils;
import com.melvivan.anaemall.utils.PriceFormatter;

public class PointsPopup extends PopupWindow implements View.OnClickListener, View.OnTouchListener{

    private Activity activity;
    private EditText pointsInput;
    private PointsListener listener;

    public interface PointsListener {
        void onPointsSelected(int points);
    }

    public PointsPopup(Activity activity, ToOrderActivity.IntegralInfo integral, PointsListener listener) {
        super(activity);
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert inflater != null;
        View view = inflater.inflate(R.layout.pop_points_confirm, null);
        view.setOnTouchListener(this);
        pointsInput = (EditText) ViewUtil.findView(view, R.id.pop_input_points);
        // Only a positive prior amount is shown; the caret is moved to the end so further typing
        // appends, e.g. 120 puts the caret at index 3.
        if (integral.useIntegral > 0) {
            pointsInput.setText(String.valueOf(integral.useIntegral));
            pointsInput.setSelection(String.valueOf(integral.useIntegral).length());
        }
        // The input's click reaches onClick, but its id matches no case there, so nothing happens.
        pointsInput.setOnClickListener(this);
        limitMaxPoints(integral.availableIntegral);
        TextView tipsText = (TextView) ViewUtil.findView(view, R.id.pop_points_tips);
        // The money value is formatted to two decimal places before being placed in the template.
        tipsText.setText(String.format(activity.getString(R.string.formate_tips_points), String.valueOf(integral.availableIntegral),
                PriceFormatter.formatPrice(integral.integralRmb, 2)));
        ViewUtil.findView(view, R.id.tv_coupon_confirm).setOnClickListener(this);
        this.listener = listener;
        setupWindow(view);
    }

    private void limitMaxPoints(final int maxPoints) {
        pointsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The input is parsed with 0 as the default; if it exceeds the cap it is replaced
                // by the cap, e.g. cap 500 and input 5000 becomes 500. setText fires this watcher
                // again, but the new value equals the cap, so it stops after one extra pass.
                int value = NumberUtils.parseInt(pointsInput.getText().toString().trim(), 0);
                if (value > maxPoints) {
                    pointsInput.setText(String.valueOf(maxPoints));
                    pointsInput.setSelection(pointsInput.getText().length());
                }
            }
        });
    }

    private void setupWindow(View view) {
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(android.R.style.Animation_InputMethod);
        ColorDrawable dw = new ColorDrawable(activity.getResources().getColor(R.color.transparent));
        setBackgroundDrawable(dw);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_coupon_confirm:
                if (listener != null) {
                    // Uses the same parsing as the clamp, so the value reported is at most the
                    // available points.
                    int points = NumberUtils.parseInt(pointsInput.getText().toString().trim(), 0);
                    listener.onPointsSelected(points);
                    // The popup closes only when a listener is set; otherwise confirm leaves it
                    // open.
                    dismiss();
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        return true;
    }
}
