/*
 * Runs a countdown on a text view. On each tick it disables the view and shows the seconds left,
 * and when time runs out it re-enables the view and puts back the text it had before.
 */
package com.melvivan.anaemall.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复原文字
 */
public class CountDownButton extends CountDownTimer {

    private final TextView button;
    /**
     * This is captured on the first tick and cleared on finish, so a later start of the same timer
     * captures whatever text the view has by then.
     */
    private CharSequence originalText;

    public CountDownButton(long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (originalText == null) {
            originalText = button.getText();
        }
        button.setEnabled(false);
        // Adding 999 rounds up. With 4001 ms left it shows 5s, and with 4000 ms it shows 4s, so 0s
        // never shows before finish.
        button.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        // If the timer finishes without ever ticking, the text was never changed, so there is
        // nothing to restore.
        if (originalText != null) {
            button.setText(originalText);
            originalText = null;
        }
    }
}
