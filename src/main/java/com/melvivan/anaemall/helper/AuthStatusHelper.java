/*
 * Routes the user according to a real-name check status and the page that asked. Depending on the
 * pair, it opens the auth screen or the address screen directly, or shows a dialog first. The
 * single static method keeps no state: status picks the case, then page picks the action. Status
 * must match its letter exactly, while page is compared ignoring case, so "MY_ADRRESS" behaves
 * like "my_adrress".
 */
package com.melvivan.anaemall.helper;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.user.UserAddressActivity;
import com.melvivan.anaemall.activity.user.UserAuthActivity;
import com.melvivan.anaemall.callback.OnDialogButtonClickListener;
import com.melvivan.anaemall.utils.DialogUtils;
import com.melvivan.anaemall.utils.StringUtils;

/**
 * 实名认证状态处理工具类
 */

public class AuthStatusHelper {


    /**
     * 根据实名认证状态处理页面操作
     * @param status 实名认证状态
     * @param page 来源页面
     */
    public static void handleCheckStatus(final Context context, String status, String page) {

        // This guard must run before the switch. A Java switch on a null String throws
        // NullPointerException.
        if (StringUtils.isEmpty(status)) {
            return;
        }

        // Unknown status letters reach the default branch and do nothing.
        switch (status) {

            case "A":

                // A null or unknown page fails both equalsIgnoreCase tests, so the case ends with
                // no effect.
                if ("my_adrress".equalsIgnoreCase(page)) {
                    // The first listener, under the cancel label, only dismisses. The second,
                    // under the go-verify label, opens the auth screen and then dismisses. The
                    // message comes from real_check_status_a, and the last argument passes the
                    // sky_blue colour resource.
                    DialogUtils.showStyledTipDialogDefault(context, context.getString(R.string.real_check_status_a), new OnDialogButtonClickListener() {
                        @Override
                        public void onButtonClick(Dialog dialog, View view) {
                            dialog.dismiss();
                        }
                    }, new OnDialogButtonClickListener() {
                        @Override
                        public void onButtonClick(Dialog dialog, View view) {
                            UserAuthActivity.start(context);
                            dialog.dismiss();
                        }
                    }, true, "取消", "去认证", context.getResources().getColor(R.color.sky_blue));
                } else if ("my_user_auth".equalsIgnoreCase(page)) {
                    // From the auth page, status A skips the dialog and opens the auth screen
                    // directly.
                    UserAuthActivity.start(context);
                }
                break;
            // Statuses B and C both let the address page through to the address screen. From the
            // auth page they show a one-button alert and never open the auth screen.
            case "B":

                if ("my_adrress".equalsIgnoreCase(page)) {
                    UserAddressActivity.start(context);
                } else if ("my_user_auth".equalsIgnoreCase(page)) {
                    // B's alert has both a title and a message.
                    DialogUtils.showAlertDialog(context, context.getString(R.string.authing_title), context.getString(R.string.authing_msg), context.getString(R.string.ikown));
                }
                break;

            case "C":

                if ("my_adrress".equalsIgnoreCase(page)) {
                    UserAddressActivity.start(context);
                } else if ("my_user_auth".equalsIgnoreCase(page)) {
                    // C's alert passes an empty title and only a message.
                    DialogUtils.showAlertDialog(context, "", context.getString(R.string.real_check_status_c), context.getString(R.string.ikown));
                }
                break;

            // Status D mirrors A: the address page gets a cancel/go-verify dialog and the auth
            // page goes straight to the auth screen. Only the message resource differs.
            case "D":

                if ("my_adrress".equalsIgnoreCase(page)) {
                    DialogUtils.showStyledTipDialogDefault(context, context.getString(R.string.real_check_status_d), new OnDialogButtonClickListener() {
                        @Override
                        public void onButtonClick(Dialog dialog, View view) {
                            dialog.dismiss();
                        }
                    }, new OnDialogButtonClickListener() {
                        @Override
                        public void onButtonClick(Dialog dialog, View view) {
                            UserAuthActivity.start(context);
                            dialog.dismiss();
                        }
                    }, true, "取消", "去认证", context.getResources().getColor(R.color.sky_blue));
                } else if ("my_user_auth".equalsIgnoreCase(page)) {
                    UserAuthActivity.start(context);
                }
                break;
            // Any status other than A to D falls here with no effect.
            default:
                break;
        }
    }
}
