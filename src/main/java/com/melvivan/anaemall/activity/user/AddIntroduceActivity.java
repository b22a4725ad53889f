/*
 * Runs a screen for entering an agent code. Tapping save in the title bar sends the text,
 * untrimmed, as a sticky MessageEvent and finishes the page, or shows a toast when the field is
 * empty. The clear icon empties the field. Each onResume focuses the field and asks the window to
 * keep the soft keyboard visible.
 */
package com.melvivan.anaemall.activity.user;

import android.os.Message;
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
import com.melvivan.anaemall.utils.event.MessageEvent;

/**
 * @ClassName AddIntroduceActivity
 * @Description 填写介绍人
 */
public class AddIntroduceActivity extends HHBaseActivity  {

    @BindView(R.id.agent_code_edt)
        EditText agentCodeEdt;
        @BindView(R.id.clear_agent_code)
        ImageView clearAgentCode;


        @Override
        public View createContentView() {
            return LayoutInflater.from(getBaseContext())
                    .inflate(R.layout.activity_edit_introduce,null);
        }

        @Override
        public void onResume() {
            super.onResume();
            focusCodeInput();
        }

        @Override
        public void initValues() {
            // The title is set before binding because it does not depend on the bound views; the
            // save listener reads agentCodeEdt only when tapped.
            setTitleText(ResourceUtils.getString(R.string.agent_code_txt));
            ButterKnife.bind(this);

            TitleTopView mTitle= (TitleTopView)getTopManager().getTopView();

            TextView fashTV= mTitle.getRightTextView();
            fashTV.setText(ResourceUtils.getString(R.string.save));
            fashTV.setTextColor(ResourceUtils.getColor(R.color.black));
            fashTV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String code = agentCodeEdt.getText().toString();
                    // Because of the length test, only a truly empty string shows the toast; "  "
                    // has length 2, so it is posted as the code.
                    if (StringUtils.isEmpty(code) && code.length() == 0) {
                        Toast.makeText(AddIntroduceActivity.this, "请输入代理店码", Toast.LENGTH_SHORT).show();
                    } else {
                        // The event is sticky, so a subscriber that registers after this page
                        // finishes still receives the code.
                        EventBusHelper.postStickyEvent(new MessageEvent(code));
                        finish();
                    }
                }
            });
        }

        @Override
        public void initListeners() {

        }

        @OnClick({R.id.clear_agent_code})
        public void agentClick()
        {
            // Setting null text leaves the field empty.
            agentCodeEdt.setText(null);
        }


        /**
         * Making the field focusable in touch mode lets requestFocus succeed, and the soft input
         * mode keeps the keyboard open for typing.
         */
        private void focusCodeInput() {
            agentCodeEdt.setFocusable(true);
            agentCodeEdt.setFocusableInTouchMode(true);
            agentCodeEdt.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        @Override
        public void handleMessage(Message msg) {

        }
    }
