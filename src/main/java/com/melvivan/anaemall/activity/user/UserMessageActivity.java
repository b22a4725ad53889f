package com.melvivan.anaemall.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvomex.baseui.manger.TitleTopView;
import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.ui.HHBaseDataActivity;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.MsgListCountBean;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.ResourceUtils;
import com.melvivan.anaemall.utils.TrackUtils;
import com.melvivan.anaemall.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

public class UserMessageActivity extends HHBaseDataActivity {

    @BindView(R.id.msg_order_txt)
    TextView orderTxt;

    @BindView(R.id.msg_arrive_txt)
    TextView arriveTxt;

    @BindView(R.id.msg_active_txt)
    TextView actvieTxt;

    @BindView(R.id.msg_fans_txt)
    TextView fansTxt;

    @BindView(R.id.msg_comment_txt)
    TextView commentTxt;

    @BindView(R.id.msg_system_txt)
    TextView systemTxt;

    @BindView(R.id.msg_brand_txt)
    TextView brandTxt;

    private String startTime;

    @Override
    public boolean initTopBar() {
        return false;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, UserMessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onPageLoad() {
        showLoadState(HHLoadState.SUCCESS);
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_user_message, null);
    }

    @Override
    public void initValues() {
        ButterKnife.bind(this);
        setTitleRes(R.string.msg_center_title);
        TitleTopView titleTopView = (TitleTopView) getTopManager().getTopView();
        TextView textView = titleTopView.getRightTextView();
        textView.setText(ResourceUtils.getString(R.string.msg_push_manager));
        textView.setTextColor(ResourceUtils.getColor(R.color.black));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtils.isLogin()) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("userID", UserUtils.getUserId());
                    hashMap.put("eventName", "消息中心->推送管理");
                    hashMap.put("eventDate", DateUtils.now());
                    DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", hashMap);
                    Intent intent = new Intent(UserMessageActivity.this, UserMessageSettingActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        initBaseViews();
        startTime = com.melvivan.anaemall.utils.DateUtils.now();
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TrackUtils.trackGamenEvent("消息中心页面", startTime);
        startTime = DateUtils.now();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.msg_order_layout)
    public void orderLayoutClick() {
        if (UserUtils.isLogin()) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("userID", UserUtils.getUserId());
            hashMap.put("eventName", "消息中心->订单状态");
            hashMap.put("eventDate", DateUtils.now());
            DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", hashMap);
            UserMessageListActivity.start(this, 1);
        }
    }

    @OnClick(R.id.msg_arrive_layout)
    public void arriveLayoutClick() {
        if (UserUtils.isLogin()) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("userID", UserUtils.getUserId());
            hashMap.put("eventName", "消息中心->到货通知");
            hashMap.put("eventDate", DateUtils.now());
            DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", hashMap);
            UserMessageListActivity.start(this, 8);
        }
    }

    @OnClick(R.id.msg_videoLive_active_layout)
    public void orderVideoLiveActiveLayoutClick() {
        if (UserUtils.isLogin()) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("userID", UserUtils.getUserId());
            hashMap.put("eventName", "消息中心->直播/活动提醒");
            hashMap.put("eventDate", DateUtils.now());
            DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", hashMap);
            UserMessageListActivity.start(this, 2);
        }
    }

    @OnClick(R.id.msg_fans_layout)
    public void fansLayoutClick() {
        if (UserUtils.isLogin()) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("userID", UserUtils.getUserId());
            hashMap.put("eventName", "消息中心->新的粉丝");
            hashMap.put("eventDate", DateUtils.now());
            DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", hashMap);
            UserMessageListActivity.start(this, 3);
        }
    }

    @OnClick(R.id.msg_branch_layout)
    public void branchLayoutClick() {
        if (UserUtils.isLogin()) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("userID", UserUtils.getUserId());
            hashMap.put("eventName", "消息中心->品牌上新");
            hashMap.put("eventDate", DateUtils.now());
            DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", hashMap);
            UserMessageListActivity.start(this, 4);
        }
    }

    @OnClick(R.id.msg_comment_layout)
    public void commentLayoutClick() {
        if (UserUtils.isLogin()) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("userID", UserUtils.getUserId());
            hashMap.put("eventName", "消息中心->最新评论");
            hashMap.put("eventDate", DateUtils.now());
            DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", hashMap);
            UserMessageListActivity.start(this, 5);
        }
    }

    @OnClick(R.id.msg_system_layout)
    public void systemLayoutClick() {
        if (UserUtils.isLogin()) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("userID", UserUtils.getUserId());
            hashMap.put("eventName", "消息中心->系统消息");
            hashMap.put("eventDate", DateUtils.now());
            DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", hashMap);
            UserMessageListActivity.start(this, 0);
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }


    private void initBaseViews() {
        Map<String, String> map = ApiClient.getCommonParams();
        map.put("qmi_id", UserUtils.getUserId());
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance()
                        .getMessageApi()
                        .countUnreadMessageList(map),
                new CommonObserver<CommonEntity<MsgListCountBean>>() {
                    @Override
                    public void onNext(CommonEntity<MsgListCountBean> customerServiceBeanCommonEntity) {
                        super.onNext(customerServiceBeanCommonEntity);
                        if (customerServiceBeanCommonEntity.status.code.equals("0000")) {
                            if (customerServiceBeanCommonEntity.data != null) {
                                MsgListCountBean msgListCountBean = customerServiceBeanCommonEntity.data;
                                updateBadges(msgListCountBean);
                            }
                        } else {
                            showToast(customerServiceBeanCommonEntity.status.desc);
                        }
                    }
                });
    }

    private void updateBadges(MsgListCountBean msgListCountBean) {
        if (msgListCountBean.dd > 99) {
            orderTxt.setText("99+");
            orderTxt.setVisibility(View.VISIBLE);
        } else if (msgListCountBean.dd > 0) {
            orderTxt.setText(String.valueOf(msgListCountBean.dd));
            orderTxt.setVisibility(View.VISIBLE);
        } else {
            orderTxt.setVisibility(View.GONE);
        }

        if (msgListCountBean.gs > 99) {
            arriveTxt.setText("99+");
            arriveTxt.setVisibility(View.VISIBLE);
        } else if (msgListCountBean.gs > 0) {
            arriveTxt.setText(String.valueOf(msgListCountBean.gs));
            arriveTxt.setVisibility(View.VISIBLE);
        } else {
            arriveTxt.setVisibility(View.GONE);
        }

        if (msgListCountBean.zb > 99) {
            actvieTxt.setText("99+");
            actvieTxt.setVisibility(View.VISIBLE);
        } else if (msgListCountBean.zb > 0) {
            actvieTxt.setText(String.valueOf(msgListCountBean.zb));
            actvieTxt.setVisibility(View.VISIBLE);
        } else {
            actvieTxt.setVisibility(View.GONE);
        }

        if (msgListCountBean.fs > 99) {
            fansTxt.setText("99+");
            fansTxt.setVisibility(View.VISIBLE);
        } else if (msgListCountBean.fs > 0) {
            fansTxt.setText(String.valueOf(msgListCountBean.fs));
            fansTxt.setVisibility(View.VISIBLE);
        } else {
            fansTxt.setVisibility(View.GONE);
        }

        if (msgListCountBean.pp > 99) {
            brandTxt.setText("99+");
            brandTxt.setVisibility(View.VISIBLE);
        } else if (msgListCountBean.pp > 0) {
            brandTxt.setText(String.valueOf(msgListCountBean.pp));
            brandTxt.setVisibility(View.VISIBLE);
        } else {
            brandTxt.setVisibility(View.GONE);
        }

        if (msgListCountBean.pl > 99) {
            commentTxt.setText("99+");
            commentTxt.setVisibility(View.VISIBLE);
        } else if (msgListCountBean.pl > 0) {
            commentTxt.setText(String.valueOf(msgListCountBean.pl));
            commentTxt.setVisibility(View.VISIBLE);
        } else {
            commentTxt.setVisibility(View.GONE);
        }

        if (msgListCountBean.xt > 99) {
            systemTxt.setText("99+");
            systemTxt.setVisibility(View.VISIBLE);
        } else if (msgListCountBean.xt > 0) {
            systemTxt.setText(String.valueOf(msgListCountBean.xt));
            systemTxt.setVisibility(View.VISIBLE);
        } else {
            systemTxt.setVisibility(View.GONE);
        }

    }

    @Override
    public void initListeners() {

    }
}
