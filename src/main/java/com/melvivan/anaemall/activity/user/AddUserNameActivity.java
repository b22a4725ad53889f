/*
 * Runs a screen for entering a nickname. Tapping save sends the untrimmed text as a sticky
 * TextEvent and finishes, or shows a toast when the field is empty. The title-bar back button and
 * the hardware back key both go through confirmExit: an empty field closes the page at once, while
 * any text first raises a dialog, and only its confirm button finishes the page. onResume focuses
 * the field and keeps the soft keyboard visible.
 */
package com.melvivan.anaemall.activity.user;

import android.content.DialogInterface;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvomex.baseui.manger.TitleTopView;
import com.lanvomex.baseui.ui.HHBaseActivity;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.utils.ResourceUtils;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.TextEvent;

/**
 * @ClassName AddUserNameActivity
 * @Description 填写昵称
 */
public class AddUserNameActivity extends HHBaseActivity {

    @BindView(R.id.user_name_edt)
    EditText userNameEdt;

    @BindView(R.id.clear_nick_name)
    ImageView clearNickName;

    @Override
    public View createContentView() {
        return LayoutInflater.from(getBaseContext())
                .inflate(R.layout.activity_add_user_name, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        focusNameInput();
    }

    @Override
    public void initValues() {
        setTitleText(ResourceUtils.getString(R.string.add_user_name_title));
        ButterKnife.bind(this);
        TitleTopView baseTitle = (TitleTopView) getTopManager().getTopView();

        TextView fashTV = baseTitle.getRightTextView();
        fashTV.setText(ResourceUtils.getString(R.string.save));
        fashTV.setTextColor(ResourceUtils.getColor(R.color.black));
        fashTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String name = userNameEdt.getText().toString();
                // Only an empty string shows the toast; whitespace-only text has a non-zero length
                // and is posted.
                if (StringUtils.isEmpty(name) && name.length() == 0) {
                    Toast.makeText(AddUserNameActivity.this, "请输入您的昵称", Toast.LENGTH_SHORT).show();
                } else {
                    // Sticky, so a subscriber that registers after this page closes still receives
                    // the nickname.
                    EventBusHelper.postStickyEvent(new TextEvent(name));
                    finish();
                }
            }
        });

        // Sending the title-bar back through confirmExit gives it the same unsaved-text check as
        // the hardware back key.
        baseTitle.getBackButton().setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
    }

    @Override
    public void initListeners() {

    }

    @OnClick({R.id.clear_nick_name})
    public void nameClick() {
        userNameEdt.setText(null);
    }

    /**
     * Runs on every resume, so the field regains focus and the keyboard after the user returns to
     * the page.
     */
    private void focusNameInput(){
        userNameEdt.setFocusable(true);
        userNameEdt.setFocusableInTouchMode(true);
        userNameEdt.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            confirmExit();
            // 已自行处理返回键，避免确认框弹出后页面仍被关闭
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void confirmExit(){
        // Uses only StringUtils.isEmpty, so text that the save check would accept still triggers
        // the dialog.
        if(StringUtils.isEmpty(userNameEdt.getText().toString())){
            finish();
        } else {
            AlertDialog mDialog = new AlertDialog.Builder(getHostContext())
                    .setTitle(getHostContext().getString(R.string.tip))
                    .setMessage(getHostContext().getString(R.string.back_alert_dialog))
                    .setPositiveButton(getHostContext().getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton(getHostContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        // Cancel only closes the dialog and leaves the page and its text as they
                        // were.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .create();
            mDialog.show();
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }
}
