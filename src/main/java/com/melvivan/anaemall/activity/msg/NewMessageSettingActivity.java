/*
 * Shows four on/off switches for kinds of account messages (order, promotion, fans, service) and
 * keeps them in step with the server. On page load, initBaseViews fetches the current statuses,
 * and applyStatus marks each ImageView selected unless its flag is "N". A tap reads the view's
 * selected state and asks updateMsgSetting for the opposite flag. updateMsgSetting records an
 * analytics event and sends the change; on a "0000" reply it reloads all statuses rather than
 * flipping the view locally, so the switches show only what the server returned. onResume and
 * onStop bracket a page-time tracking event with enterTime.
 */
package com.melvivan.anaemall.activity.msg;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvomex.baseui.util.LoadingHelper;
import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.ui.HHBaseDataActivity;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.MsgStatusBean;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.ToastUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.TrackUtils;

import java.util.HashMap;
import java.util.Map;

public class NewMessageSettingActivity extends HHBaseDataActivity {

    @BindView(R.id.msg_setting_order_btn)
    ImageView orderImg;
    @BindView(R.id.msg_setting_promotional_btn)
    ImageView promotionImg;
    @BindView(R.id.msg_setting_fans_btn)
    ImageView fansImg;
    @BindView(R.id.msg_setting_service_btn)
    ImageView serviceImg;
    @BindView(R.id.iv_loading)
    ImageView loadingImageView;

    /**
     * Time the page became visible; set in onResume and passed to the page-time tracker in onStop.
     */
    private String enterTime;

    /**
     * One-letter codes sent as msg_type. Because they are final fields initialised with literals,
     * they are compile-time constants, which lets updateMsgSetting use them as switch labels.
     */
    private final String orderMsgType = "O";
    private final String fansMsgType = "F";
    private final String serviceMsgType = "K";
    private final String promotionMsgType = "H";
    /**
     * Flag values sent as status. applyStatus treats any reply value other than "N" as on.
     */
    private final String flagOn = "Y";
    private final String flagOff = "N";

    /**
     * Base-class hook that fetches the statuses. After this, only a confirmed update fetches them
     * again.
     */
    @Override
    public void onPageLoad() {
        initBaseViews();
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_new_msg_setting, null);
    }

    @Override
    public void initValues() {
        setTitleRes(R.string.msg_setting_title);
        // Binding fills the ImageView fields; the click methods and status callbacks read those
        // fields, which stay null until this runs.
        ButterKnife.bind(this);
    }

    @Override
    public void initListeners() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        enterTime=DateUtils.now();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports the stay measured from enterTime, then resets enterTime so the next report
        // starts from this moment.
        TrackUtils.trackGamenEvent("消息设置页面",enterTime);
        enterTime=DateUtils.now();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public boolean initTopBar() {
        return false;
    }

    /**
     * The selected state mirrors the last server status, so a selected view requests "N" and an
     * unselected one requests "Y". The view itself is not toggled here; it changes only after the
     * reload.
     */
    @OnClick(R.id.msg_setting_order_btn)
    public void orderBtnClick() {
        if (orderImg.isSelected()) {
            updateMsgSetting(orderMsgType, flagOff);
        } else {
            updateMsgSetting(orderMsgType, flagOn);
        }
    }

    @OnClick(R.id.msg_setting_service_btn)
    public void serviceBtnClick() {
        if (serviceImg.isSelected()) {
            updateMsgSetting(serviceMsgType, flagOff);
        } else {
            updateMsgSetting(serviceMsgType, flagOn);
        }
    }

    @OnClick(R.id.msg_setting_fans_btn)
    public void fansBtnClick() {
        if (fansImg.isSelected()) {
            updateMsgSetting(fansMsgType, flagOff);
        } else {
            updateMsgSetting(fansMsgType, flagOn);
        }
    }


    @OnClick(R.id.msg_setting_promotional_btn)
    public void promotionalBtnClick() {
        if (promotionImg.isSelected()) {
            updateMsgSetting(promotionMsgType, flagOff);
        } else {
            updateMsgSetting(promotionMsgType, flagOn);
        }
    }

    /*更新消息设置*/
    private void updateMsgSetting(String type, String status) {
        // The loading indicator stays on until the request answers; onNext and onError both clear
        // it.
        LoadingHelper.setLoading(loadingImageView, true);
        // Label for the analytics event name. A type outside the four codes leaves it empty, so
        // the name ends with the arrow alone.
        String eventNameType = "";
        switch (type) {
            case orderMsgType:
                eventNameType = "订单消息消息状态";
                break;
            case serviceMsgType:
                eventNameType = "服务通知消息状态";
                break;
            case fansMsgType:
                eventNameType = "粉丝互动消息状态";
                break;
            case promotionMsgType:
                eventNameType = "优惠促销消息状态";
                break;
        }


        //事件统计
        Map<String, String> map = new HashMap<>();
        map.put("userID", UserUtils.getUserId());
        map.put("eventName", "消息设置->" + eventNameType);
        // Example: tapping an unselected order switch gives status "Y", so the event gets the
        // order label with the "open" detail; any other status records the "close" detail.
        if (flagOn.equals(status)) {
            map.put("eventDetailA", "打开");
        } else {
            map.put("eventDetailA", "关闭");
        }
        map.put("eventDate", DateUtils.now());
        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", map);

        // The request carries the common parameters plus the user id, the requested flag and the
        // one-letter type.
        Map<String, String> requestMap = ApiClient.getCommonParams();
        requestMap.put("qmi_id", UserUtils.getUserId());
        requestMap.put("status", status);
        requestMap.put("msg_type", type);

        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getMessageApi().updateMessageSetting(requestMap), new CommonObserver() {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                CommonEntity<Object> entity = (CommonEntity<Object>) o;
                LoadingHelper.setLoading(loadingImageView, false);
                // Only code "0000" counts as success, and the switches are then refreshed from the
                // server. Otherwise the server's description is shown as a toast and the views
                // keep their old state.
                if (entity.status.code.equals("0000")) {
                    initBaseViews();
                } else {
                    ToastUtils.showToast(entity.status.desc);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                LoadingHelper.setLoading(loadingImageView, false);
            }
        });
    }

    /**
     * Fetches all four statuses for the current user. Any reply sets the SUCCESS load state, even
     * one whose code is not "0000"; only a request error sets FAILED.
     */
    private void initBaseViews() {
        Map<String, String> requestMap = ApiClient.getCommonParams();
        requestMap.put("qmi_id", UserUtils.getUserId());

        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getMessageApi().loadMessageOpenStatus(requestMap), new CommonObserver() {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                CommonEntity<MsgStatusBean> entity = (CommonEntity<MsgStatusBean>) o;
                showLoadState(HHLoadState.SUCCESS);
                if (entity.status.code.equals("0000")) {
                    applyStatus(entity.data.message);
                } else {
                    showToast(entity.status.desc);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                showLoadState(HHLoadState.FAILED);
            }
        });

    }

    /**
     * A null bean leaves every switch as it is. Example: is_order "Y" and is_huo "N" select the
     * order view and clear the promotion view.
     */
    private void applyStatus(MsgStatusBean.StatusBean statusBean) {
        if (null != statusBean) {
            if(statusBean.is_order.equals("N")){
                orderImg.setSelected(false);
            }else {
                orderImg.setSelected(true);
            }
            if(statusBean.is_huo.equals("N")){
                promotionImg.setSelected(false);
            }else {
                promotionImg.setSelected(true);
            }
            if(statusBean.is_kefu.equals("N")){
                serviceImg.setSelected(false);
            }else {
                serviceImg.setSelected((true));
            }
            if(statusBean.is_fen.equals("N")){
                fansImg.setSelected(false);
            }else {
                fansImg.setSelected(true);
            }
        }
    }

}
