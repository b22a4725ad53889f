/*
 * Builds and shows the app's modal dialogs, starts the app version check, and dims an activity
 * window. The tip dialogs all inflate dialog_capture_tip and set their width to the screen width
 * minus 30dp. Their sure and cancel buttons only forward the dialog and the pressed view to the
 * caller's listener, so closing the dialog is the listener's job. The alert and free-freight
 * dialogs instead close themselves from their own button. checkAppVersion writes the static
 * CustomVersionDialogActivity.updateType before handing a built VersionParams to the version-check
 * library.
 */
package com.melvivan.anaemall.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.allenliu.versionchecklib.core.VersionParams;
import com.lanvomex.baseui.util.DensityUtil;
import com.lanvomex.baseui.util.ScreenUtils;
import com.lanvomex.baseui.util.ViewUtil;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.start.CustomVersionDialogActivity;
import com.melvivan.anaemall.callback.OnDialogButtonClickListener;

public class DialogUtils {

    /**
     * Shows a one-message tip dialog. The buttons never dismiss the dialog themselves: each click
     * passes (dialog, button) to its listener, and a null listener makes that button do nothing.
     * When hasCancel is false, the cancel button and the view with id "view" next to it are
     * hidden, leaving only the sure button.
     */
    public static void showTipDialog(Context context, String message, OnDialogButtonClickListener sureListener, OnDialogButtonClickListener cancelListener, boolean hasCancel) {
        final Dialog dialog = new Dialog(context, R.style.huahan_dialog);
        View view = View.inflate(context, R.layout.dialog_capture_tip, null);
        TextView tv_dialog_msg = ViewUtil.findView(view, R.id.tv_dialog_msg);
        final TextView tv_dialog_cancel = ViewUtil.findView(view, R.id.tv_dialog_cancel);
        final TextView tv_dialog_sure = ViewUtil.findView(view, R.id.tv_dialog_sure);
        dialog.setContentView(view);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Worked example: on a 1080px-wide screen at density 3.0, 30dp is 90px, so the dialog is
        // 990px wide, with about 15dp of margin on each side when centred.
        layoutParams.width = ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 30);
        dialog.getWindow().setAttributes(layoutParams);
        tv_dialog_msg.setText(message);
        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onButtonClick(dialog, tv_dialog_cancel);
                }
            }
        });
        tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureListener != null) {
                    sureListener.onButtonClick(dialog, tv_dialog_sure);
                }
            }
        });
        View view2 = (View) ViewUtil.findView(view, R.id.view);
        if (!hasCancel) {
            view2.setVisibility(View.GONE);
            tv_dialog_cancel.setVisibility(View.GONE);
        }
        dialog.show();
    }

    /**
     * Chooses between two message views. With an empty title, the message goes into tv_dialog_msg
     * and tv_dialog_msg_height is hidden. Otherwise the title is set and the message is shown in
     * tv_dialog_msg_height instead. Closing the dialog is left to the listeners, as in
     * showTipDialog.
     */
    public static void showTwoLineTipDialog(Context context, String title, String message, OnDialogButtonClickListener sureListener, OnDialogButtonClickListener cancelListener, boolean hasCancel) {
        final Dialog dialog = new Dialog(context, R.style.huahan_dialog);
        View view = View.inflate(context, R.layout.dialog_capture_tip, null);
        TextView tv_dialog_title = ViewUtil.findView(view, R.id.tv_dialog_title);
        TextView tv_dialog_msg = ViewUtil.findView(view, R.id.tv_dialog_msg);
        TextView tv_dialog_msg_height = ViewUtil.findView(view, R.id.tv_dialog_msg_height);
        final TextView tv_dialog_cancel = ViewUtil.findView(view, R.id.tv_dialog_cancel);
        final TextView tv_dialog_sure = ViewUtil.findView(view, R.id.tv_dialog_sure);
        dialog.setContentView(view);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 30);
        dialog.getWindow().setAttributes(layoutParams);
        // TextUtils.isEmpty treats both null and "" as empty, so a null title takes the
        // single-message branch.
        if (TextUtils.isEmpty(title)) {
            tv_dialog_msg_height.setVisibility(View.GONE);
            tv_dialog_msg.setVisibility(View.VISIBLE);
            tv_dialog_msg.setText(message);
        } else {
            tv_dialog_title.setText(title);
            tv_dialog_msg_height.setText(message);
            tv_dialog_msg_height.setVisibility(View.VISIBLE);
            tv_dialog_msg.setVisibility(View.GONE);
        }
        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onButtonClick(dialog, tv_dialog_cancel);
                }
            }
        });
        tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureListener != null) {
                    sureListener.onButtonClick(dialog, tv_dialog_sure);
                }
            }
        });
        View view2 = (View) ViewUtil.findView(view, R.id.view);
        if (!hasCancel) {
            view2.setVisibility(View.GONE);
            tv_dialog_cancel.setVisibility(View.GONE);
            // With the cancel button gone, the sure button is given the shape_ll_code_tip
            // background in place of its shared one.
            tv_dialog_sure.setBackgroundResource(R.drawable.shape_ll_code_tip);
        }
        dialog.show();
    }

    /**
     * The text goes to the views as the code wires it. The title argument fills tv_dialog_msg,
     * message fills tv_dialog_title, and verificationOne becomes the sure button's label.
     */
    public static void showThreeLineTipDialog(Context context, String title, String message, String verificationOne, OnDialogButtonClickListener sureListener, OnDialogButtonClickListener cancelListener, boolean hasCancel) {
        final Dialog dialog = new Dialog(context, R.style.huahan_dialog);
        View view = View.inflate(context, R.layout.dialog_capture_tip, null);
        TextView tv_dialog_msg = ViewUtil.findView(view, R.id.tv_dialog_msg);
        TextView tv_dialog_title = ViewUtil.findView(view, R.id.tv_dialog_title);
        final TextView tv_dialog_cancel = ViewUtil.findView(view, R.id.tv_dialog_cancel);
        final TextView tv_dialog_sure = ViewUtil.findView(view, R.id.tv_dialog_sure);
        dialog.setContentView(view);
        // Without cancelable, the back key and outside taps cannot close the dialog. Only a
        // listener calling dismiss on the dialog it receives can close it, so a caller that passes
        // null for every shown button leaves the dialog open.
        dialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 30);
        dialog.getWindow().setAttributes(layoutParams);
        tv_dialog_msg.setText(title);
        tv_dialog_title.setText(message);
        tv_dialog_sure.setText(verificationOne);
        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onButtonClick(dialog, tv_dialog_cancel);
                }
            }
        });
        tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureListener != null) {
                    sureListener.onButtonClick(dialog, tv_dialog_sure);
                }
            }
        });
        View view2 = (View) ViewUtil.findView(view, R.id.view);
        if (!hasCancel) {
            view2.setVisibility(View.GONE);
            tv_dialog_cancel.setVisibility(View.GONE);
        }
        dialog.show();
    }

    /**
     * The most configurable tip dialog: caller-chosen button labels and colours, and an optional
     * title. Both colour arguments are colour ints passed straight to setTextColor, not resource
     * ids.
     */
    public static void showStyledTipDialog(Context context, String message, OnDialogButtonClickListener sureListener, OnDialogButtonClickListener cancelListener, boolean hasCancel, String sureText, String cancelText, int cancelTextColor, int sureTextColor, boolean showTitle) {
        final Dialog dialog = new Dialog(context, R.style.huahan_dialog);
        View view = View.inflate(context, R.layout.dialog_capture_tip, null);
        TextView tv_dialog_title = ViewUtil.findView(view, R.id.tv_dialog_title);
        TextView tv_dialog_msg = ViewUtil.findView(view, R.id.tv_dialog_msg);
        final TextView tv_dialog_cancel = ViewUtil.findView(view, R.id.tv_dialog_cancel);
        final TextView tv_dialog_sure = ViewUtil.findView(view, R.id.tv_dialog_sure);
        dialog.setContentView(view);
        // Only the title's visibility is toggled here. Its text stays whatever the layout
        // supplies.
        tv_dialog_title.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 30);
        dialog.getWindow().setAttributes(layoutParams);
        tv_dialog_msg.setText(message);
        tv_dialog_sure.setText(sureText);
        // -1 means "keep the layout's sure-button colour". As a colour int, -1 is also opaque
        // white (0xFFFFFFFF), so that exact colour cannot be chosen through this argument.
        if (sureTextColor != -1)
            tv_dialog_sure.setTextColor(sureTextColor);
        tv_dialog_cancel.setText(cancelText);
        // Unlike the sure colour, the cancel colour has no sentinel and is always applied.
        tv_dialog_cancel.setTextColor(cancelTextColor);
        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onButtonClick(dialog, tv_dialog_cancel);
                }
            }
        });
        tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureListener != null) {
                    sureListener.onButtonClick(dialog, tv_dialog_sure);
                }
            }
        });
        View view2 = ViewUtil.findView(view, R.id.view);
        if (!hasCancel) {
            view2.setVisibility(View.GONE);
            tv_dialog_cancel.setVisibility(View.GONE);
        }
        dialog.show();
    }

    /**
     * Shorthand for showStyledTipDialog that keeps the layout's sure-button colour (-1) and always
     * shows the title.
     */
    public static void showStyledTipDialogDefault(Context context, String message, OnDialogButtonClickListener sureListener, OnDialogButtonClickListener cancelListener, boolean hasCancel, String sureText, String cancelText, int cancelTextColor) {
        showStyledTipDialog(context, message, sureListener, cancelListener, hasCancel, sureText, cancelText, cancelTextColor, -1, true);
    }

    /**
     * Shows a single-button alert from dialog_capture_alert. The title view is hidden when
     * StringUtils reports the title empty. No width is set here, so the window keeps whatever size
     * the style and layout give it.
     */
    public static void showAlertDialog(Context context, String title, String message, String buttonText) {
        final Dialog dialog = new Dialog(context, R.style.huahan_dialog);
        View view = View.inflate(context, R.layout.dialog_capture_alert, null);
        TextView tv_dialog_title = ViewUtil.findView(view, R.id.tv_dialog_title);
        tv_dialog_title.setVisibility(StringUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tv_dialog_title.setText(title);
        TextView tv_dialog_msg = ViewUtil.findView(view, R.id.tv_dialog_msg);
        tv_dialog_msg.setText(message);
        final TextView tv_dialog_sure = ViewUtil.findView(view, R.id.tv_dialog_sure);
        tv_dialog_sure.setText(buttonText);
        dialog.setContentView(view);
        tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog's only button always closes it, and the caller gets no callback.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Configures and starts a version-check download through AllenChecker. isUpdate true sets
     * updateType to 2, false sets it to 1. buttonText is used as the download URL and message as
     * the update text, with an empty title.
     */
    public static void checkAppVersion(Application application, boolean isUpdate, String buttonText, String message) {
        VersionParams.Builder builder = new VersionParams.Builder()
                .setDownloadAPKPath(Environment.getExternalStorageDirectory().getPath() + "/");
        builder.b(true);
        builder.e(true);
        builder.d(true);
        if (isUpdate) {
            // updateType is a static field, set before startVersionCheck so the value is already
            // in place when CustomVersionDialogActivity is shown. A second call overwrites it for
            // every later use.
            CustomVersionDialogActivity.updateType = 2;
        } else {
            CustomVersionDialogActivity.updateType = 1;
        }
        //设置自定义更新弹出界面
        builder.setCustomDownloadActivityClass(CustomVersionDialogActivity.class);
        builder.setOnlyDownload(true)
                .setDownloadUrl(buttonText)
                .setTitle("")
                .setUpdateMsg(message);
        com.allenliu.versionchecklib.core.AllenChecker.startVersionCheck(application, builder.build());
    }

    /**
     * Shows the free-freight dialog from its own layout. It has no sure or cancel buttons; only
     * the close area dismisses it.
     */
    public static void showFreeFreightDialog(Context context, String title, String message) {
        final Dialog dialog = new Dialog(context, R.style.huahan_dialog);
        View view = View.inflate(context, R.layout.dialog_free_freight, null);
        View iv_close_layout = ViewUtil.findView(view, R.id.iv_close_layout);

        TextView tv_title = ViewUtil.findView(view, R.id.tv_title);
        // An empty title hides the title view rather than showing blank space.
        if (!StringUtils.isEmpty(title))
            tv_title.setText(title);
        else
            tv_title.setVisibility(View.GONE);

        TextView tv_content_msg = ViewUtil.findView(view, R.id.tv_content_msg);
        tv_content_msg.setText(message);

        iv_close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 设置窗口的透明度
     * 0.0-1.0
     */
    public static void setWindowAlpha(float alpha, Activity activity) {
        // Changes alpha on the activity's whole window, not on a dialog. For example, 0.5f dims
        // the activity behind a popup, and a later call with 1.0f restores full opacity.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
