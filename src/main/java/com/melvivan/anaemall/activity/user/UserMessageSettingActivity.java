/*
 * Settings screen where the user turns six kinds of message notification on or off. initValues
 * binds the six image toggles and asks the message API for the saved flags. applyStatus then marks
 * each image selected unless its flag is "N". Tapping an image flips its selected state at once,
 * and updateMsgStatus logs an analytics event and posts the matching one-letter type code with "Y"
 * or "N" to the server. onResume and onStop bracket the time spent on screen for a page event.
 */
package com.melvivan.anaemall.activity.user;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvomex.baseui.ui.HHBaseActivity;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.MsgStatusBean;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.ToastUtils;
import com.melvivan.anaemall.utils.TrackUtils;
import com.melvivan.anaemall.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The on/off state of each setting lives only in the selected flag of its ImageView; there is no
 * separate field, so the views serve as both display and model.
 */
public class UserMessageSettingActivity extends HHBaseActivity {

    /**
     * Set each time the screen resumes and read in onStop as the start of the visible period.
     */
    private String startTime;
    /**
     * A selected image means "on". These fields are filled by ButterKnife.bind in initValues and
     * stay null until then.
     */
    @BindView(R.id.msg_setting_order_btn)
    ImageView orderImg;
    @BindView(R.id.msg_setting_active_btn)
    ImageView activeImg;
    @BindView(R.id.msg_setting_frans_btn)
    ImageView fransImg;
    @BindView(R.id.msg_setting_branch_btn)
    ImageView branchImg;
    @BindView(R.id.msg_setting_comment_btn)
    ImageView commentImg;
    @BindView(R.id.msg_setting_system_btn)
    ImageView systemImg;

    private final String reservedCode = "K";
    /**
     * Sent as msg_type. updateMsgStatus matches these by literal value in its switch, so changing
     * a code here also needs the matching case changed.
     */
    private final String orderCode = "O"; // 订单状态提醒
    private final String activeCode = "H"; //直播/活动提醒
    private final String fansCode = "F"; //新的粉丝提醒
    private final String branchCode = "B";//品牌上新提醒
    private final String commentCode = "C";//最新评论提醒
    private final String systemCode = "S";//系统消息提醒

    /**
     * Sent as status. applyStatus compares server flags only against flagNo, so any value other
     * than "N" counts as on.
     */
    private final String flagYes = "Y";
    private final String flagNo = "N";

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public View createContentView() {
        // Inflated with a null parent, so layout params on the layout's root are not resolved
        // against a container.
        return LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_user_msg_setting, null);
    }

    @Override
    public void initValues() {
        setTitleRes(R.string.msg_setting_title);
        // Binding must come before loadMsgStatus, because its callback writes to the image fields.
        ButterKnife.bind(this);
        loadMsgStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTime = DateUtils.now();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports the period that began at the last onResume. Resetting startTime afterwards keeps
        // a later onStop from measuring from the old start.
        TrackUtils.trackGamenEvent("消息设置页面", startTime);
        startTime = DateUtils.now();
    }

    /**
     * Each click handler flips the image first and then sends the new value. For example, a
     * selected order image becomes unselected and updateMsgStatus("O", "N") is sent. The UI change
     * does not wait for the server's reply.
     */
    @OnClick(R.id.msg_setting_order_btn)
    public void orderBtnClick() {
        if (orderImg.isSelected()) {
            orderImg.setSelected(false);
            updateMsgStatus(orderCode, flagNo);
        } else {
            orderImg.setSelected(true);
            updateMsgStatus(orderCode, flagYes);
        }
    }

    @OnClick(R.id.msg_setting_active_btn)
    public void activeBtnClick() {
        if (activeImg.isSelected()) {
            activeImg.setSelected(false);
            updateMsgStatus(activeCode, flagNo);
        } else {
            activeImg.setSelected(true);
            updateMsgStatus(activeCode, flagYes);
        }
    }

    @OnClick(R.id.msg_setting_frans_btn)
    public void fransBtnClick() {
        if (fransImg.isSelected()) {
            fransImg.setSelected(false);
            updateMsgStatus(fansCode, flagNo);
        } else {
            fransImg.setSelected(true);
            updateMsgStatus(fansCode, flagYes);
        }
    }

    @OnClick(R.id.msg_setting_branch_btn)
    public void branchBtnClick() {
        if (branchImg.isSelected()) {
            branchImg.setSelected(false);
            updateMsgStatus(branchCode, flagNo);
        } else {
            branchImg.setSelected(true);
            updateMsgStatus(branchCode, flagYes);
        }
    }

    @OnClick(R.id.msg_setting_comment_btn)
    public void commentBtnClick() {
        if (commentImg.isSelected()) {
            commentImg.setSelected(false);
            updateMsgStatus(commentCode, flagNo);
        } else {
            commentImg.setSelected(true);
            updateMsgStatus(commentCode, flagYes);
        }
    }

    @OnClick(R.id.msg_setting_system_btn)
    public void systemBtnClick() {
        if (systemImg.isSelected()) {
            systemImg.setSelected(false);
            updateMsgStatus(systemCode, flagNo);
        } else {
            systemImg.setSelected(true);
            updateMsgStatus(systemCode, flagYes);
        }
    }


    /**
     * Logs the change to the analytics SDK, then posts it to the server. Here orderCode holds
     * whichever type code was passed, not only the order code, and shadows the field of that name.
     * Any status other than "Y" is logged as 关闭.
     */
    private void updateMsgStatus(String orderCode, final String status) {
        String eventText = "";
        // Maps the type code to the label used in the event name. For example, "C" gives
        // "消息设置->最新评论消息状态", and a code not listed adds nothing after the arrow.
        switch (orderCode) {
            case "O":
                eventText = "订单状态消息状态";
                break;
            case "H":
                eventText = "直播/活动提醒消息状态";
                break;
            case "F":
                eventText = "新的粉丝消息状态";
                break;
            case "B":
                eventText = "品牌上新消息状态";
                break;
            case "C":
                eventText = "最新评论消息状态";
                break;
            case "S":
                eventText = "系统消息消息状态";
                break;
        }

        HashMap eventMap = new HashMap();
        eventMap.put("userID", UserUtils.getUserId());
        eventMap.put("eventName", "消息设置->" + eventText);                   //事件名
        if ("Y".equals(status)) {
            eventMap.put("eventDetailA", "打开");    //事件内容a
        } else {
            eventMap.put("eventDetailA", "关闭");    //事件内容a
        }

        eventMap.put("eventDate", DateUtils.now());
        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", eventMap);

        // The common request params are extended with the user id, the new flag and the type code.
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qmi_id", UserUtils.getUserId());
        params.put("status", status);
        params.put("msg_type", orderCode);
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getMessageApi().updateMessageSetting(params), new CommonObserver<CommonEntity<Object>>() {
            @Override
            public void onNext(CommonEntity<Object> entity) {
                super.onNext(entity);
                // Any code other than "0000" is treated as failure and only its description is
                // shown; the toggled image keeps its new state.
                if (!entity.status.code.equals("0000")) {
                    ToastUtils.showToast(entity.status.desc);
                }
            }
        });
    }

    /**
     * Fetches all six saved flags in one request. On "0000" applyStatus sets the images; otherwise
     * the description is shown as a toast.
     */
    private void loadMsgStatus() {
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qmi_id", UserUtils.getUserId());
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getMessageApi().loadMessageOpenStatus(params), new CommonObserver<CommonEntity<MsgStatusBean>>() {
            @Override
            public void onNext(CommonEntity<MsgStatusBean> entity) {
                super.onNext(entity);
                if (entity.status.code.equals("0000")) {
                    applyStatus(entity.data.message);
                } else {
                    showToast(entity.status.desc);
                }
            }
        });
    }

    /**
     * A null message leaves every image as laid out. The fields map as is_order to orderImg,
     * is_brand to branchImg, is_coment to commentImg, is_system to systemImg, is_fen to fransImg
     * and is_huo to activeImg. For example, is_fen "Y" selects fransImg.
     */
    private void applyStatus(MsgStatusBean.StatusBean message) {
        if (message != null) {
            if (message.is_order.equals(flagNo)) {
                orderImg.setSelected(false);
            } else {
                orderImg.setSelected(true);
            }
            if (message.is_brand.equals(flagNo)) {
                branchImg.setSelected(false);
            } else {
                branchImg.setSelected(true);
            }
            if (message.is_coment.equals(flagNo)) {
                commentImg.setSelected(false);
            } else {
                commentImg.setSelected(true);
            }
            if (message.is_system.equals(flagNo)) {
                systemImg.setSelected(false);
            } else {
                systemImg.setSelected(true);
            }
            if (message.is_fen.equals(flagNo)) {
                fransImg.setSelected(false);
            } else {
                fransImg.setSelected(true);
            }
            if (message.is_huo.equals(flagNo)) {
                activeImg.setSelected(false);
            } else {
                activeImg.setSelected(true);
            }


        }
    }

}
