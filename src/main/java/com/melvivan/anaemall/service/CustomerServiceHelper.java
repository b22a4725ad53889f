/*
 * Opens the Unicorn SDK customer-service chat with details about the user attached.
 * openCustomerService goes through fetchUserInfo. For a user with no id, it sets user info from
 * local data and opens the chat at once. Otherwise it requests member details and copies them into
 * fields; when the request completes, it sets the user info and then opens the chat.
 * buildUserInfoJson turns those fields, stored preferences and the app version into a Gson list of
 * labelled items. A user with no id is identified by a 13-character random id kept in preferences.
 */
package com.melvivan.anaemall.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.CustomUserInfoBean;
import com.melvivan.anaemall.bean.CustomerUserInfoItem;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.ResourceUtils;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.RequestCallback;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.sina.weibo.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CustomerServiceHelper {
    private static String TAG = "b";
    private static final String KEY_REAL_NAME = "real_name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_MOBILE_PHONE = "mobile_phone";
    private static final String EMAIL_HIDDEN_VALUE = "邮箱";

    private static final String GUEST_PREFIX = "Guest_";

    private static final String KEY_USER_ID = "userId";
    private static final String KEY_LAST_READ_GOODS_CODE = "lastReadGoodsCode";
    private static final String KEY_LAST_READ_GOODS_NAME = "lastReadGoodsName";
    private static final String KEY_LAST_ORDER_CODE = "lastOrderCode";
    private static final String KEY_LAST_ORDER_TIME = "lastOrderTime";
    private static final String KEY_ORDER_ADDRESS = "orderAddress";
    private static final String KEY_APP_VERSION = "appVersion";

    private static final String LABEL_MEMBER_ID = "会员ID";
    private static final String LABEL_LAST_GOODS_CODE = "最近商品号";
    private static final String LABEL_LAST_GOODS_NAME = "最近商品名";
    private static final String LABEL_LAST_ORDER_CODE = "最近下单号";
    private static final String LABEL_ORDER_TIME = "下单时间";
    private static final String LABEL_ORDER_ADDRESS = "邮寄地址";
    private static final String LABEL_APP_VERSION = "APP版本号";

    private Context context;

    private String consultSourceUrl;

    private String realName;
    private String mobilePhone;

    private String lastOrderCode;
    private String lastOrderTime;
    private String orderAddress;

    public CustomerServiceHelper(Context context, String consultSourceUrl) {
        this.context = context;
        this.consultSourceUrl = consultSourceUrl;
    }

    public void openCustomerService() {
        // set user info and open customer service page
        fetchUserInfo();
    }

    private void openServiceActivity() {
        String title = ResourceUtils.getString(R.string.qiyu_customer_service_title);
        String source = ResourceUtils.getString(R.string.call_customer_service_title);

        ConsultSource consultSource = new ConsultSource(consultSourceUrl, source, "custom information string");
        Unicorn.openServiceActivity(context, title, consultSource);
    }

    private void fetchUserInfo() {
        Map<String, String> commonParams = ApiClient.getCommonParams();
        String qmiId = UserUtils.getUserId();
        // With no user id there is no member request, so the order, name and phone fields stay
        // unset and the guest name is used.
        if (StringUtils.isEmpty(qmiId)) {
            setUnicornUserInfo();
            openServiceActivity();
            return;
        }
        commonParams.put("qmi_id", qmiId);
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getMemberApi().getCustomerService(commonParams),
                new CommonObserver<CommonEntity<CustomUserInfoBean>>() {
                    @Override
                    public void onNext(CommonEntity<CustomUserInfoBean> dataEntity) {
                        super.onNext(dataEntity);
                        // Fields are copied only when the status code equals "0000". A failed
                        // status still reaches onCompleted with the fields left as they were.
                        if (null != dataEntity.status &&
                                dataEntity.status.code.equals("0000")) {
                            CustomUserInfoBean bean = dataEntity.data;
                            realName = bean.getReal_name();
                            mobilePhone = bean.getMobile_phone();
                            lastOrderCode = bean.getLast_order_code();
                            lastOrderTime = bean.getLast_order_time();
                            orderAddress = bean.getOrder_address();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // User info is set before the chat opens, so the chat starts with the
                        // newly copied details.
                        setUnicornUserInfo();
                        openServiceActivity();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On error the chat opens without setting user info first.
                        openServiceActivity();
                    }
                });
    }

    private void setUnicornUserInfo() {
        final YSFUserInfo userInfo = new YSFUserInfo();
        String qmiId = UserUtils.getUserId();
        // A user with no id is sent to the SDK under the stored or newly created device id.
        userInfo.userId = StringUtils.isEmpty(qmiId) ? getOrCreateDeviceId() : qmiId;

        userInfo.data = buildUserInfoJson();
        // If the first set fails, the info is cleared through the callback form and set again in
        // onSuccess. That happens asynchronously, possibly after the chat has opened. Failure and
        // exception leave it unset.
        if (!Unicorn.setUserInfo(userInfo)) {
            Unicorn.setUserInfo(null, new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Unicorn.setUserInfo(userInfo);
                }

                @Override
                public void onFailed(int i) {

                }

                @Override
                public void onException(Throwable throwable) {

                }
            });
        }
    }

    private String buildUserInfoJson() {
        List<CustomerUserInfoItem> items = new ArrayList<>();
        // realName is overwritten in place. A missing name becomes "Guest_" plus the device id,
        // and a name "abc" with user id "42" becomes "abc_42".
        if (StringUtils.isEmpty(realName)) {
            realName = GUEST_PREFIX + getOrCreateDeviceId();
        } else {
            realName = realName + "_" + UserUtils.getUserId();
        }
        items.add(new CustomerUserInfoItem.Builder(KEY_REAL_NAME, realName).build());
        // The email item always carries the fixed placeholder value and is marked hidden.
        items.add(new CustomerUserInfoItem.Builder(KEY_EMAIL,
                EMAIL_HIDDEN_VALUE).setHidden(true).build());
        items.add(new CustomerUserInfoItem.Builder(KEY_MOBILE_PHONE, mobilePhone).build());

        // The last-read goods values come from preferences and are "" when never stored.
        items.add(new CustomerUserInfoItem.Builder(KEY_LAST_READ_GOODS_CODE,
                getPreference("last_read_goods_code"))
                .setLabel(LABEL_LAST_GOODS_CODE).build());
        items.add(new CustomerUserInfoItem.Builder(KEY_LAST_READ_GOODS_NAME,
                getPreference("last_read_goods_name"))
                .setLabel(LABEL_LAST_GOODS_NAME).build());

        items.add(new CustomerUserInfoItem.Builder(KEY_LAST_ORDER_CODE,
                lastOrderCode).setLabel(LABEL_LAST_ORDER_CODE).build());
        items.add(new CustomerUserInfoItem.Builder(KEY_LAST_ORDER_TIME,
                lastOrderTime).setLabel(LABEL_ORDER_TIME).build());
        items.add(new CustomerUserInfoItem.Builder(KEY_ORDER_ADDRESS,
                orderAddress).setLabel(LABEL_ORDER_ADDRESS).build());

        items.add(new CustomerUserInfoItem.Builder(KEY_APP_VERSION,
                getAppVersionName()).setLabel(LABEL_APP_VERSION).build());

        return new Gson().toJson(items);
    }

    /**
     * Writes to the same "preference_file" that getPreference reads.
     */
    public static void putPreference(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences("preference_file",
                Context.MODE_PRIVATE);
        preferences.edit().putString(key, value).apply();
    }

    private String getPreference(String key) {
        SharedPreferences preferences = context.getSharedPreferences("preference_file",
                Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    private String getAppVersionName() {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // On failure the version name stays "".
            LogUtil.e(TAG, "Failed to get APP version.");
        }
        return versionName;
    }

    private String getOrCreateDeviceId() {
        String deviceId = getPreference("hh_device_id");
        if (StringUtils.isEmpty(deviceId)) {
            // The first 13 characters of a random UUID are 8 hex digits, a hyphen and 4 hex
            // digits. The value is stored under "hh_device_id", so later calls return the same id.
            deviceId = UUID.randomUUID().toString().substring(0, 13);
            putPreference(context.getApplicationContext(), "hh_device_id", deviceId);
        }
        return deviceId;
    }

    public static void logout() {
        Unicorn.logout();
    }
}
