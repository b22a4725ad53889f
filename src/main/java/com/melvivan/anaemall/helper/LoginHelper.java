/*
 * Completes a third-party login for an activity, then decides where the user goes next. login
 * sends the open id and profile fields while a loading indicator is shown. On success it stores
 * the returned user fields, registers the user with tracking and the local cart, and calls
 * jumpAfterLogin. If the account has no phone bound, it hands off to phone binding instead.
 * jumpAfterLogin can also be called on its own; it routes by the fromPage key given at
 * construction and finishes the activity. The bundle field is only stored and returned here.
 */
package com.melvivan.anaemall.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lanvomex.baseui.util.LoadingManager;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.brand.AttentionBrandActivity;
import com.melvivan.anaemall.activity.goods.AttentionGoodsActivity;
import com.melvivan.anaemall.activity.goods.CarActivity;
import com.melvivan.anaemall.activity.login.PhoneBindActivity;
import com.melvivan.anaemall.activity.login.RegisterActivity;
import com.melvivan.anaemall.activity.main.MainActivity;
import com.melvivan.anaemall.activity.msg.NewUserMessageListActivity;
import com.melvivan.anaemall.activity.order.MyOrderListActivity;
import com.melvivan.anaemall.activity.order.LogisticsPagerActivity;
import com.melvivan.anaemall.activity.user.MineCommentActivity;
import com.melvivan.anaemall.activity.user.UserIntegrationActivity;
import com.melvivan.anaemall.activity.user.UserMessageNewActivity;
import com.melvivan.anaemall.bean.LoginBean;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.CartRecordUtil;
import com.melvivan.anaemall.utils.EventTracker;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.TrackUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.ExitEvent;
import com.melvivan.anaemall.utils.event.SearchKeywordEvent;
import com.melvivan.anaemall.utils.event.TitleEvent;

import java.util.Map;

/**
 * 登录Helper
 */

public class LoginHelper {

    /**
     * This key names the screen that asked for login. An empty value means go to the main screen,
     * and other values are matched exactly in jumpAfterLogin's switch.
     */
    private String fromPage;
    private Activity activity;
    /**
     * This class never reads the bundle; callers set and fetch it.
     */
    private Bundle bundle;

    public LoginHelper(Activity activity, String fromPage){

        this.fromPage = fromPage;
        this.activity = activity;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void login(final String openId, final String username, final String portrait, final String device, final boolean onekeyLogin){

        // The loading indicator shown here is dismissed in onNext before the response is examined,
        // and again in onError.
        LoadingManager.getInstance().showLoading(activity);

        final Map<String, String> params = ApiClient.getCommonParams();
        // qmi_soure is fixed to "B". The device, open id, username and portrait come straight from
        // the arguments.
        params.put("qmi_soure", "B");
        params.put("qmi_device", device);
        params.put("qmi_open_id", openId);
        params.put("qmi_username", username);
        params.put("qmi_portrait", portrait);

        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getMemberApi().thirdPartLogin(params), new CommonObserver<CommonEntity<LoginBean>>(){

            @Override
            public void onNext(CommonEntity<LoginBean> beanCommonEntity) {
                super.onNext(beanCommonEntity);

                LoadingManager.getInstance().dismissLoading();
                // Success requires status code "0000" and non-null data. Anything else shows the
                // server's status desc as a short toast.
                if(beanCommonEntity.status.code.equals("0000") && beanCommonEntity.getData()!=null){

                    LoginBean loginBean = beanCommonEntity.getData();
                    // A false isPhone_unbind completes login here. True opens PhoneBindActivity
                    // with the same third-party fields and fromPage, and nothing is saved.
                    if (!loginBean.isPhone_unbind()) { //绑定

                        // qmi_id is saved as a string by concatenating it with "". The avatar,
                        // name, token and id-number fields are saved as returned.
                        UserUtils.save("user_id", "" + loginBean.getQmi_id());
                        UserUtils.save("user_avatar", loginBean.getQmi_portrait());
                        UserUtils.save("user_name", loginBean.getQmi_username());
                        UserUtils.save("token", loginBean.getToken());
                        UserUtils.save("qmi_id_number", loginBean.getQmi_id_number());
                        EventBusHelper.postEvent(new TitleEvent(onekeyLogin));

                        //用户登录
                        TrackUtils.trackLogin(loginBean.getQmi_id() + "");
                        //埋点设置 用户id
                        EventTracker.setUserId(activity.getApplicationContext(), loginBean.getQmi_id());

                        //本地购物车和用户id关联 便于购物车同步
                        CartRecordUtil.bindUser(activity.getApplicationContext(), loginBean.getQmi_id());

                        // The result code must be set before jumpAfterLogin finishes the activity,
                        // or the caller would not receive it.
                        activity.setResult(1);
                        jumpAfterLogin();
                    } else {
                        //未绑定手机号，跳转绑定

                        PhoneBindActivity.start(activity, device, openId, username, portrait, fromPage);
                    }

                }else{

                    Toast.makeText(activity, beanCommonEntity.status.desc, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                // Network or parsing failures show a fixed retry toast and clear the loading
                // indicator. Nothing is saved.
                Toast.makeText(activity, "登陆失败，请重试", Toast.LENGTH_SHORT).show();
                LoadingManager.getInstance().dismissLoading();
                e.printStackTrace();

            }
        });
    }

    public void jumpAfterLogin() {

        // With no source page, the user goes to MainActivity. CLEAR_TOP and NEW_TASK remove
        // screens above it, and this activity is finished.
        if(StringUtils.isEmpty(fromPage)) {

            Intent it = new Intent(activity, MainActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(it);
            activity.finish();
            activity.overridePendingTransition( R.anim.anim_in,  R.anim.anim_out);
            return;
        }

        // From a web view, login only confirms with a toast and returns to the previous screen.
        if ("webview".equals(fromPage)) {
            Toast.makeText(activity, "登录成功", Toast.LENGTH_LONG).show();
            activity.finish();
            activity.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
            return;
        }

        // RegisterActivity posts ExitEvent before routing, for any non-empty source page.
        if(activity instanceof RegisterActivity){

            EventBusHelper.postEvent(new ExitEvent());
        }

        //所有跳过登录的界面，登录后都刷新
        EventBusHelper.postEvent(new SearchKeywordEvent("campaign"));
        // Every source that gets this far has SearchKeywordEvent("campaign") posted before this
        // switch. A "circle" source, for example, posts "campaign" and then "circle".
        switch (fromPage){

            // Several cases post their own key as a SearchKeywordEvent before finishing, so the
            // waiting screen can refresh.
            case "good_detail_collect":

                EventBusHelper.postEvent(new SearchKeywordEvent("good_detail_collect"));
                activity.finish();
                break;

            case "good_detail_add_shopping_car":

                activity.finish();
                break;

            case "brand_detail":

                EventBusHelper.postEvent(new SearchKeywordEvent("brand_detail"));
                activity.finish();
                break;

            // Both message keys open the same message screen.
            case "main_fragment_message":
            case "my_fragment_message":
                UserMessageNewActivity.start(activity);
                activity.finish();
                break;

            case "msg_order":

                // The msg_order, msg_fans and msg_service cases each pass their own code to the
                // message list.
                NewUserMessageListActivity.start(activity, "dd");
                activity.finish();
                break;

            case "msg_fans":

                NewUserMessageListActivity.start(activity, "fs");
                activity.finish();
                break;

            case "msg_service":

                NewUserMessageListActivity.start(activity, "gs");
                activity.finish();
                break;

            case "good_detail_shopping_car":
                CarActivity.start(activity);
                activity.finish();
                break;

            case "shopping_car":

                EventBusHelper.postEvent(new SearchKeywordEvent("shopping_car"));
                activity.finish();
                break;

            case "circle":

                EventBusHelper.postEvent(new SearchKeywordEvent("circle"));
                activity.finish();
                break;

            case "my_tab":

                activity.finish();
                break;

            case "my_order_df":

                // The order cases pick a list index: my_order_df gives 1, my_order_comments gives
                // 2 and my_order_all gives 0.
                MyOrderListActivity.launch(activity, 1);
                activity.finish();
                break;

            case "my_order_comments":

                MyOrderListActivity.launch(activity, 2);
                activity.finish();
                break;

            case "my_order_all":

                MyOrderListActivity.launch(activity, 0);
                activity.finish();
                break;

            case "my_order_logistics":

                LogisticsPagerActivity.launch(activity);
                activity.finish();
                break;

            case "my_goods_fork":

                AttentionGoodsActivity.start(activity);
                activity.finish();
                break;

            case "my_brand_fork":

                AttentionBrandActivity.start(activity);
                activity.finish();
                break;

            case "my_comments":

                MineCommentActivity.start(activity);
                activity.finish();
                break;

            case "my_comments_integration":

                UserIntegrationActivity.start(activity);
                activity.finish();
                break;

            case "my_user_auth":

                EventBusHelper.postEvent(new SearchKeywordEvent("my_user_auth"));
                activity.finish();
                break;

            case "my_adrress":

                EventBusHelper.postEvent(new SearchKeywordEvent("my_adrress"));
                activity.finish();
                break;

            case "my_coupon":

                EventBusHelper.postEvent(new SearchKeywordEvent("my_coupon"));
                activity.finish();
                break;

            case "turnplate_auth":

                EventBusHelper.postEvent(new SearchKeywordEvent("turnplate_auth"));
                activity.finish();
                break;

            case "campaign":
                activity.finish();

                break;

            case "new_one_group_buy":
                activity.finish();

                break;
            // Every branch, including unknown keys, finishes the activity.
            default:
                activity.finish();
        }

        // This transition runs for every switch path. The two early returns above apply their own.
        activity.overridePendingTransition(R.anim.anim_in,  R.anim.anim_out);
    }
}
