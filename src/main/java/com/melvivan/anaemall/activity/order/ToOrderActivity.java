/*
 * Runs the order confirmation screen: it reads the intent extras, asks the server for the order's
 * details and draws goods rows, address, buyer authentication and money lines from the reply.
 * onPageLoad calls requestOrderInfo, whose success path runs bindOrderInfo and then
 * renderOrderInfo, filling the shared fields goodsList, orderMoneyNum, addressList, orderCode and
 * orderMember. Coupon and points choices made in popups each send a request keyed by orderCode;
 * the reply replaces orderMoneyNum, and the coupon or points lines and the totals are redrawn.
 * submitOrder checks the visible forms, then requestOrderPurchase submits the order and hands the
 * reply to PayHelper. EventBus registration spans onCreate to onDestroy, so a PayCommandEvent can
 * close the screen.
 */
package com.melvivan.anaemall.activity.order;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lanvomex.baseui.util.LoadingManager;
import com.lanvomex.baseui.util.ToastUtil;
import com.lanvomex.baseui.manger.TitleTopView;
import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.ui.HHBaseDataActivity;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.user.UserAddressActivity;
import com.melvivan.anaemall.bean.AddressBean;
import com.melvivan.anaemall.bean.CartNoStockListBean;
import com.melvivan.anaemall.bean.CityBean;
import com.melvivan.anaemall.bean.CommonListBean;
import com.melvivan.anaemall.bean.DistrictBean;
import com.melvivan.anaemall.bean.OrderMemberBean;
import com.melvivan.anaemall.bean.OrderMoneyNumBean;
import com.melvivan.anaemall.bean.OrderSureAddressInfoBean;
import com.melvivan.anaemall.bean.OrderSureDiscountBean;
import com.melvivan.anaemall.bean.OrderSureGoodsListBean;
import com.melvivan.anaemall.bean.OrderSureInfoBean;
import com.melvivan.anaemall.bean.OrderSureWechatBean;
import com.melvivan.anaemall.callback.OnDialogButtonClickListener;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.pay.PayHelper;
import com.melvivan.anaemall.utils.CartRecordUtil;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.DialogUtils;
import com.melvivan.anaemall.utils.DeviceUtils;
import com.melvivan.anaemall.utils.EventTracker;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.LogUtils;
import com.melvivan.anaemall.utils.NumberUtils;
import com.melvivan.anaemall.utils.PriceFormatter;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.ShareHelper;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.TrackUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.cityUtils.JsonBean;
import com.melvivan.anaemall.utils.event.CartNoStockEvent;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.PayCommandEvent;
import com.melvivan.anaemall.view.CouponPopup;
import com.melvivan.anaemall.view.PointsPopup;
import com.melvivan.paylibrary.base.OnPayTypeSelectListener;
import com.melvivan.paylibrary.popup.PayTypePopup;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself so the address card, pay-type row, submit button and
 * title back button share one onClick switch.
 */
public class ToOrderActivity extends HHBaseDataActivity implements View.OnClickListener {

    private static final String TAG = "ToOrderActivity";

    /**
     * Sent both as the "request_code" extra and as the startActivityForResult code;
     * onActivityResult accepts only results that carry it.
     */
    private static final int REQUEST_CODE_ADDRESS = 1;
    /**
     * Shown on the coupon or points discount line when the matching request returns a status other
     * than "0000".
     */
    private static final String ZERO_MONEY = "¥0.00";
    private static final String CURRENCY_SYMBOL = "¥";
    private static final String NEGATIVE_CURRENCY_PREFIX = "-¥";
    /**
     * Compared with getIs_location_need, getIs_need and getPoint_flg; only the exact string "N"
     * turns a section off, so null or any other value keeps it on.
     */
    private static final String FLAG_NO = "N";
    /***
     * 地址相关
     */
    private String provinceName = "", cityName = "", districtName = "";
    /**
     * Region ids from the picker, sent inside the addressInfo JSON; they stay empty until the user
     * picks a region.
     */
    private String provinceId = "", cityId = "", districtId = "";
    /**
     * provinceList is the first picker level; cityNameList and districtNameList are built in
     * parallel by setCityData, so index i in each belongs to province i.
     */
    private List<JsonBean> provinceList = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityNameList = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> districtNameList = new ArrayList<>();

    /***
     * 视图相关
     */
    private LinearLayout goodsContainer;
    private ConstraintLayout addressLayout;
    private TextView couponText;
    private EditText pointsEdit;
    private TextView pointsTipsText, phoneText;
    /*运费相关*/
    private TextView yunfeiWeightText, yunText, shuiText;
    private TextView dayMaxText;
    private LinearLayout couponLayout, pointLayout, discountLayout, pointsInfoLayout, payLayout, dayLayout;
    private TextView payText;

    private ConstraintLayout noDefaultAddressLayout;
    private EditText receiverNameEdit, receiverPhoneEdit, receiverDetailEdit;
    private TextView receiverDistrictText;
    /**
     * Concatenated province, city and district names last chosen in the picker.
     */
    private String fullAddress;
    private ConstraintLayout authLayout;
    private EditText buyerNameEdit, buyerIdCodeEdit;
    //收货人
    private String receiverName, receiverPhone, receiverDetail;
    //认证信息
    private String buyerName, buyerIdCode;

    //订单金额相关
    private TextView goodsMoneyText, pointsDiscountText, couponDiscountTipText, couponDiscountText,
            freightWeightText, freightText, tariffInfoText, totalText, backPointsText,
            needPayText, sureButton;
    /**
     * Takes focus when the points popup closes so that pointsEdit loses it; the focus listener
     * only reacts to gaining focus, so the next tap opens the popup again.
     */
    private EditText fakePointsEdit;
    private RelativeLayout yunfeiLayout;

    /*地址显示*/
    private ImageView addressDefaultIcon;
    private TextView districtText, detailText, nameText;

    /**
     * Goods rows from the confirm response; renderOrderInfo draws nothing at all when this is
     * empty.
     */
    private List<OrderSureGoodsListBean> goodsList = new ArrayList<>();
    private OrderMemberBean orderMember;
    /**
     * Money block of the current order; each coupon or points reply replaces it, and refreshTotal
     * and the apply methods read from it.
     */
    private OrderMoneyNumBean orderMoneyNum;
    private List<OrderSureAddressInfoBean> addressList = new ArrayList<>();
    /**
     * Raw "data" extra, forwarded unchanged in both the confirm and the purchase request.
     */
    private String orderData = "";
    //已选中的优惠券
    private String checkedCouponCode = "";
    private String checkedCouponEndDate = "";
    //订单编码号
    private String orderCode;
    //地址id
    private int addressId = -1;
    //使用了多少积分的余额
    private double pointsDiscount = 0.00d;
    //使用的优惠券的余额
    private double couponDiscount = 0.00d;

    /**
     * 0 when the extra is missing; only a positive value is sent as qgs_id or overrides the id in
     * the purchase reply.
     */
    private long groupBuyId;
    private String orderStatus, receiverTel;


    /**
     * Set when the screen becomes visible and passed to tracking when it stops, so each visible
     * period is reported from its own start.
     */
    private String lastStopTime;
    /***
     * 参数相关
     */
    private String locationNeeded = "Y";
    /**
     * Starts at 2; submitOrder requires the WeChat client only for 2, and PayHelper turns it into
     * the "type" request value and the pay view.
     */
    private int payType = 2;

    /**
     * "G" or "C" is sent as qo_type and hides the coupon and points sections; any other value is
     * sent as "P".
     */
    private String orderType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so pay events reach this screen even
        // while another activity is in front.
        EventBusHelper.registerEvent(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears a spinner left by submitOrder or the discount requests so it does not outlive the
        // screen.
        LoadingManager.getInstance().dismissLoading();
        EventBusHelper.unregisterEvent(this);
    }

    @Override
    public void onPageLoad() {
        // Reads every extra before the first request, because requestOrderInfo builds its
        // parameters from these fields.
        Intent intent = getIntent();
        orderData = intent.getStringExtra("data");
        orderType = intent.getStringExtra("type");
        groupBuyId = intent.getLongExtra("groupBuyId", 0L);

        orderStatus = intent.getStringExtra("status");

        receiverTel = intent.getStringExtra("tel");

        requestOrderInfo();
    }

    @Override
    public boolean initTopBar() {
        setTitleRes(R.string.order_to_order);
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        lastStopTime = DateUtils.now();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports the period that started at the last onResume, then resets the start for the next
        // one.
        TrackUtils.trackGamenEvent("订单结算页面", lastStopTime);
        lastStopTime = DateUtils.now();
    }

    @Override
    public View createContentView() {
        // Every view used by initListeners and the render methods is looked up here, so this must
        // run before either.
        View view = View.inflate(getHostContext(), R.layout.activity_to_order, null);
        goodsContainer = findView(view, R.id.ll_to_order_goods);
        addressLayout = findView(view, R.id.cl_order_address);

        couponText = findView(view, R.id.tv_to_order_coupon);

        pointsEdit = findView(view, R.id.et_to_order_point);
        // The cursor is hidden because points are chosen in PointsPopup, not typed into this
        // field.
        pointsEdit.setCursorVisible(false);

        pointsTipsText = findView(view, R.id.tv_order_points_tips);

        yunfeiWeightText = findView(view, R.id.tv_to_order_yunfei_w);
        yunfeiLayout = findView(view, R.id.layout_yunfei);
        yunText = findView(view, R.id.tv_to_order_yun);
        shuiText = findView(view, R.id.tv_to_order_shui);
        dayMaxText = findView(view, R.id.tv_day_max);
        dayLayout = findView(view, R.id.ll_day);

        goodsMoneyText = findView(view, R.id.tv_to_order_info_goods_money);//商品总额
        pointsDiscountText = findView(view, R.id.tv_to_order_info_points);//积分抵扣
        couponDiscountTipText = findView(view, R.id.tv_order_info_yohui_p);
        couponDiscountText = findView(view, R.id.tv_to_order_info_youhui);//优惠金额
        freightWeightText = findView(view, R.id.tv_to_order_info_yunfei_w);//预估重量
        freightText = findView(view, R.id.tv_to_order_info_yunfei);
        tariffInfoText = findView(view, R.id.tv_to_order_info_shui);
        totalText = findView(view, R.id.tv_to_order_info_total);
        backPointsText = findView(view, R.id.tv_to_order_back_points);
        needPayText = findView(view, R.id.tv_to_order_need_pay);
        sureButton = findView(view, R.id.tv_to_order_sure);
        fakePointsEdit = findView(view, R.id.fake_points_et);

        payLayout = findView(view, R.id.ll_pay);
        payText = findView(view, R.id.tv_pay);

        addressDefaultIcon = findView(view, R.id.iv_address_default);
        districtText = findView(view, R.id.tv_address_district);
        detailText = findView(view, R.id.tv_address_detail);
        nameText = findView(view, R.id.tv_name);
        phoneText = findView(view, R.id.tv_phone_num);

        couponLayout = findView(view, R.id.ll_coupon_layout);
        pointLayout = findView(view, R.id.ll_point_layout);
        discountLayout = findView(view, R.id.ll_order_info_discount);
        pointsInfoLayout = findView(view, R.id.ll_order_info_points);

        noDefaultAddressLayout = findView(view, R.id.cl_order_address_no_default);
        receiverNameEdit = findView(view, R.id.et_goods_receive_person_name_input);
        receiverPhoneEdit = findView(view, R.id.et_goods_receive_person_phone_input);
        receiverDistrictText = findView(view, R.id.et_goods_receive_person_address_distrinct_input);
        receiverDetailEdit = findView(view, R.id.et_goods_receive_person_address_detail_input);

        authLayout = findView(view, R.id.cl_auth_layout);
        buyerNameEdit = findView(view, R.id.et_goods_order_person_name_input);
        buyerIdCodeEdit = findView(view, R.id.et_goods_order_person_personal_code_input);

        return view;
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void initListeners() {
        payLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        ((TitleTopView) getTopManager().getTopView()).setBackClickListener(this);

        couponText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCouponDialog();
            }
        });

        // Opening the popup on focus gain works only because fakePointsEdit takes focus back on
        // dismiss.
        pointsEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (focused) {
                    showPointsPopup();
                }
            }
        });

        receiverDistrictText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The region picker opens only after requestAddressData has filled all three
                // lists; until then a tap does nothing.
                if (provinceList == null || provinceList.size() <= 0 || cityNameList == null ||
                        cityNameList.size() <= 0 || districtNameList == null || districtNameList.size() <= 0) {
                    return;
                }
                initBaseViews();
            }
        });
    }

    /**
     * 显示城市选择组件
     **/
    private void initBaseViews() {
        // Builds a new three-level picker on each tap; the selection callback writes names and ids
        // into the address fields.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        if ((provinceList == null) || (provinceList.size() <= 0)) {
                            return;
                        }
                        JsonBean p = provinceList.get(options1);
                        provinceName = p.getPickerViewText();
                        provinceId = p.id;
                        if (provinceList.get(options1) != null) {
                            List<CityBean> citys = provinceList.get(options1).city;
                            if ((citys != null) && (citys.size() > 0) && (citys.get(options2) != null)) {
                                cityId = citys.get(options2).id;
                                cityName = citys.get(options2).getPickerViewText();
                                List<DistrictBean> districts = citys.get(options2).qu;
                                if ((districts != null) && (districts.size() > 0) && (districts.get(options3) != null)) {
                                    districtName = districts.get(options3).getPickerViewText();
                                    districtId = districts.get(options3).id;
                                }
                            }
                        }
                        // Guards against null names from the beans so the formatted text never
                        // contains "null".
                        if (provinceName == null) {
                            provinceName = "";
                        }
                        if (cityName == null) {
                            cityName = "";
                        }
                        if (districtName == null) {
                            districtName = "";
                        }
                        // Joins the names with no separator, e.g. "P", "C" and "D" become "PCD".
                        fullAddress = String.format("%1$s%2$s%3$s", provinceName, cityName, districtName);
                        receiverDistrictText.setText(fullAddress);
                    }

                })
                .setTitleText("")
                .setDividerColor(Color.GRAY)
                .setTextColorCenter(Color.GRAY)
                .setContentTextSize(20)
                .isDialog(false)
                .build();

        // Data is set only when all three lists have entries, the same condition the click
        // listener checks.
        if ((provinceList != null) && (provinceList.size() > 0) && (cityNameList != null) &&
                (cityNameList.size() > 0) && (districtNameList != null) && (districtNameList.size() > 0)) {
            pvOptions.setPicker(provinceList, cityNameList, districtNameList);
        }
        pvOptions.show();
    }

    /**
     * Walks each province and city to build the second and third picker levels as name lists
     * parallel to provinceList. Example: a province with cities c1 (no areas) and c2 (areas a and
     * b) adds [c1, c2] to cityNameList and [[""], [a, b]] to districtNameList. The lists are
     * appended to, not cleared.
     */
    private void setCityData(List<JsonBean> cityList) {
        provinceList = cityList;
        /*--------数据源添加-------*/
        //遍历省份
        for (int i = 0; i < cityList.size(); i++) {
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            //遍历该省份的所有城市
            for (int c = 0; c < cityList.get(i).city.size(); c++) {
                CityList.add(cityList.get(i).city.get(c).getName());
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (cityList.get(i).city.get(c).getArea() == null || cityList.get(i).city.get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {
                    for (int d = 0; d < cityList.get(i).city.get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        City_AreaList.add(cityList.get(i).city.get(c).getArea().get(d).name);
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }
            cityNameList.add(CityList);
            districtNameList.add(Province_AreaList);
        }
    }

    /**
     * Called only when the order has no saved address; a "0000" reply with a non-empty list fills
     * the picker data, and errors are only printed.
     */
    private void requestAddressData() {
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getMemberApi().getCityList(ApiClient.getCommonParams()), new CommonObserver() {
            @Override
            public void onNext(Object value) {
                handleResult((CommonEntity<CommonListBean<List<JsonBean>>>) value);
            }

            public void handleResult(CommonEntity<CommonListBean<List<JsonBean>>> value) {
                super.onNext(value);
                //请求成功
                if (value.status.code.equals("0000")) {
                    //列表返回成功
                    if ((value.data != null) && (value.data.getList() != null) && (value.data.getList().size() > 0)) {
                        setCityData(value.data.getList());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
            }
        });
    }

    // 显示优惠券选择
    private void showCouponDialog() {
        // The popup gets orderCode and the current selection; its callback requests a new discount
        // only for a coupon code that differs from the one already held.
        CouponPopup popup = new CouponPopup(this, new CouponPopup.CouponSelectListener() {
            @Override
            public void onCouponSelected(String couponName, String couponCode, String endDate) {
                LogUtils.debug(TAG, "couponCode -> " + couponCode);
                LogUtils.debug(TAG, "checkedCouponCode -> " + checkedCouponCode);
                if (!couponCode.equals(checkedCouponCode)) {
                    // The selection is stored before the request finishes, so picking the same
                    // coupon again while it is in flight is ignored.
                    checkedCouponCode = couponCode;
                    checkedCouponEndDate = endDate;
                    requestCouponDiscount(couponName, couponCode);
                }
            }
        }, orderCode, checkedCouponCode, checkedCouponEndDate);
        popup.showAtLocation(getBottomLayout(), Gravity.BOTTOM, 0, 0);
    }

    // 显示积分选择
    private void showPointsPopup() {
        // Passes a snapshot of available points, their money value and the points already entered.
        PointsPopup pointsPopup = new PointsPopup(this, buildIntegralInfo(), new PointsPopup.PointsListener() {
            @Override
            public void onPointsSelected(int points) {
                // Negative values are dropped; zero is still sent, and applyPoints then leaves the
                // field empty.
                if (points < 0) {
                    return;
                }
                requestPointsDiscount(points);
            }
        });
        pointsPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Moves focus off pointsEdit so its focus listener can fire on the next tap.
                fakePointsEdit.requestFocus();
                DialogUtils.setWindowAlpha(1.0f, ToOrderActivity.this);
            }
        });
        pointsPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pointsPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pointsPopup.showAtLocation(getTopLayout(), Gravity.BOTTOM, 0, 0);
        // Dims the window to 0.4 while the popup is open; the dismiss listener restores 1.0.
        DialogUtils.setWindowAlpha(0.4f, ToOrderActivity.this);
    }

    // 积分弹窗数据封装
    private IntegralInfo buildIntegralInfo() {
        // The entered count is parsed with 0 as the fallback, so an empty field counts as no
        // points used.
        String pointsInput = pointsEdit.getText().toString().trim();
        return new IntegralInfo(
                orderMoneyNum.getQmi_integral_avialable(),
                orderMoneyNum.getQmi_integral_rmb(),
                NumberUtils.parseInt(pointsInput, 0));
    }

    // 提交订单校验
    private void submitOrder() {
        // Pay type 2 needs the WeChat client, checked through UMShareAPI before any other
        // validation.
        if (payType == 2) {
            boolean isInstall = UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN);
            if (!isInstall) {
                showToast("您还未安装微信客户端");
                return;
            }
        }

        // The new-address form is checked only while it is visible, in the order name, phone,
        // region, detail; the first failure shows a toast and stops the submit.
        if (noDefaultAddressLayout.isShown()) {
            if (StringUtils.isEmpty(receiverNameEdit.getText().toString().trim())) {
                showToast("请输入收货人的名字");
                return;
            }
            // Length is counted on the untrimmed text, so 11 digits plus a trailing space fail
            // this check.
            if (StringUtils.isEmpty(receiverPhoneEdit.getText().toString().trim()) || receiverPhoneEdit.getText().toString().length() != 11) {
                showToast("请输入11位手机号");
                return;
            }
            if (StringUtils.isEmpty(receiverDistrictText.getText().toString().trim())) {
                showToast("请选择收货人所在的地区");
                return;
            }
            if (StringUtils.isEmpty(receiverDetailEdit.getText().toString().trim())) {
                showToast("请输入收货人的详细地址信息");
                return;
            }
        }

        if (authLayout.isShown()) {
            if (StringUtils.isEmpty(buyerNameEdit.getText().toString().trim())) {
                showToast("请输入订购人的名字");
                return;
            }
            if (StringUtils.isEmpty(buyerIdCodeEdit.getText().toString().trim())) {
                showToast("请输入订购人的身份证号");
                return;
            }
        }

        // Shown before the request; the purchase callbacks dismiss it on failure, and onDestroy
        // clears it otherwise.
        LoadingManager.getInstance().showLoading(getHostContext(), false);

        //收货人信息
        if (noDefaultAddressLayout.isShown()) {
            receiverName = receiverNameEdit.getText().toString();
            receiverPhone = receiverPhoneEdit.getText().toString();
            receiverDetail = receiverDetailEdit.getText().toString();
        }
        //认证信息
        if (authLayout.isShown()) {
            buyerName = buyerNameEdit.getText().toString();
            buyerIdCode = buyerIdCodeEdit.getText().toString();
        }
        requestOrderPurchase();
    }

    @Override
    public void onClick(View view) {
        // Dispatches taps on the address card, title back button, pay-type row and submit button.
        switch (view.getId()) {
            case R.id.cl_order_address: {
                HashMap<String, String> map = new HashMap<>();
                map.put("userID", UserUtils.getUserId());
                map.put("eventName", "购物车->添加地址");
                map.put("eventDate", DateUtils.now());
                // Sends a tracking event before opening the address list.
                DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", map);

                Intent intent = new Intent(getHostContext(), UserAddressActivity.class);
                intent.putExtra("request_code", REQUEST_CODE_ADDRESS);
                startActivityForResult(intent, REQUEST_CODE_ADDRESS);
                break;
            }
            case R.id.hh_tv_top_back:
                showBackDialog();
                break;
            case R.id.ll_pay:
                PayTypePopup popup = new PayTypePopup();
                // The popup opens with the current pay type; a different choice updates payType
                // and the label, and submitOrder and requestOrderPurchase read it later.
                popup.show(getBottomLayout(), this, payType, new OnPayTypeSelectListener() {
                    @Override
                    public void onPayTypeSelected(int type) {
                        LogUtils.debug(TAG, "type -> " + payType);
                        if (payType != type) {
                            payType = type;
                            PayHelper.PAY_TYPE_HELPER.setPayTypeView(getApplicationContext(), payText, payType);
                        }
                    }
                });
                break;
            case R.id.tv_to_order_sure:
                submitOrder();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only an OK result from the address request; a non-null model replaces the shown
        // address and switches from the form to the card.
        if ((resultCode == RESULT_OK) && (requestCode == REQUEST_CODE_ADDRESS)) {
            AddressBean model = (AddressBean) data.getSerializableExtra("model");
            if (model != null) {
                noDefaultAddressLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.VISIBLE);

                // qma_id arrives as a string here; an unparsable value gives -1.
                addressId = NumberUtils.parseInt(model.qma_id, -1);

                if ("Y".equals(model.qma_default)) {
                    addressDefaultIcon.setVisibility(View.VISIBLE);
                } else {
                    addressDefaultIcon.setVisibility(View.GONE);
                }

                districtText.setText(model.qma_ssq);
                detailText.setText(model.qma_address);
                nameText.setText(model.qma_name);
                phoneText.setText(maskPhone(model.qma_tel));
            }
        }
    }

    /**
     * Replaces the characters at indexes 3 to 6 with '*', e.g. "13812345678" becomes
     * "138****5678"; a shorter string is masked only at the positions it has, e.g. "12345" becomes
     * "123**".
     */
    private String maskPhone(String phone) {
        char[] chars = phone.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (i > 2 && i < 7) {
                chars[i] = '*';
            }
        }
        return String.valueOf(chars);
    }

    @SuppressLint("StringFormatMatches")
    private void bindOrderInfo(OrderSureInfoBean orderSureInfoBean) {
        locationNeeded = orderSureInfoBean.getIs_location_need();
        goodsList = orderSureInfoBean.getList();
        orderMoneyNum = orderSureInfoBean.getMoneyNum();
        addressList = orderSureInfoBean.getLocation();
        orderCode = orderMoneyNum.getQo_code();
        orderMember = orderSureInfoBean.getMember();
    }

    private void renderOrderInfo() {
        // With no goods, the address, auth and money sections are not drawn either.
        if ((goodsList == null) || (goodsList.size() <= 0)) {
            return;
        }
        // Rows are appended without clearing goodsContainer, so this expects to run once per
        // screen.
        for (OrderSureGoodsListBean item : goodsList) {
            addGoodsView(item);
        }
        setAddressView();
        setAuthView();
        renderMoney();
        refreshTotal();

        // Orders of type "G" or "C" hide coupon and points input and their summary lines after the
        // money lines are drawn.
        if ("G".equals(orderType) || "C".equals(orderType)) {
            couponLayout.setVisibility(View.GONE);
            pointLayout.setVisibility(View.GONE);
            discountLayout.setVisibility(View.GONE);
            pointsInfoLayout.setVisibility(View.GONE);
        }
    }

    // 单个商品视图渲染
    private void addGoodsView(OrderSureGoodsListBean goods) {
        View goodsView = View.inflate(getHostContext(), R.layout.include_order_goods_list, null);
        final ImageView goodsImg = findView(goodsView, R.id.iv_goods);
        TextView goodsNameText = findView(goodsView, R.id.tv_goods_name);
        TextView goodsPriceText = findView(goodsView, R.id.tv_goods_price);
        TextView goodsCodeText = findView(goodsView, R.id.tv_goods_code);
        TextView goodsNum = findView(goodsView, R.id.tv_goods_num);
        TextView goodsSubtotalTextView = findView(goodsView, R.id.tv_single_item_subtotal);
        ImageLoader2.loadImage(getHostContext(), goods.getQss_img(), goodsImg);
        goodsNameText.setText(goods.getQgi_name());
        // "0.00" forces two decimals, e.g. 9.5 shows as "¥9.50".
        goodsPriceText.setText(CURRENCY_SYMBOL + new DecimalFormat("0.00").format(goods.getRqgi_shop_price()));
        goodsNum.setText("x" + goods.getGoods_nums() * goods.getSku_enter_count());
        Double subtotal = goods.getGoods_nums() * goods.getRqgi_shop_price() * goods.getSku_enter_count();
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.order_subtotal) + PriceFormatter.formatPrice(subtotal, 2));
        // Sizes the first three characters of the subtotal text at 34 pixels, leaving the price at
        // the view's own size.
        builder.setSpan(new AbsoluteSizeSpan(34), 0, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        goodsSubtotalTextView.setText(builder);
        goodsCodeText.setText(String.format(getResources().getString(R.string.car_goods_code), goods.getQgi_code()));
        goodsContainer.addView(goodsView);
    }

    // 收货地址视图渲染
    @SuppressLint("SetTextI18n")
    private void setAddressView() {
        // There are three cases: "N" hides both sections, so submit skips the form and sends no
        // addressInfo; an empty list shows the form with the phone prefilled from the "tel" extra
        // and loads region data; otherwise the first saved address is shown.
        if (FLAG_NO.equals(locationNeeded)) {
            addressLayout.setVisibility(View.GONE);
            noDefaultAddressLayout.setVisibility(View.GONE);
            return;
        }
        if ((addressList == null) || (addressList.size() == 0)) {
            noDefaultAddressLayout.setVisibility(View.VISIBLE);
            receiverPhoneEdit.setText(receiverTel);
            addressDefaultIcon.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            //设置省市区数据
            requestAddressData();
        } else {
            noDefaultAddressLayout.setVisibility(View.GONE);
            // The first entry of the location list is taken as the address to ship to.
            addressId = addressList.get(0).getQma_id();
            addressDefaultIcon.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.VISIBLE);
            districtText.setText(addressList.get(0).getQma_ssq());
            detailText.setText(addressList.get(0).getDetail_Address());
            nameText.setText(addressList.get(0).getQma_name());
            phoneText.setText(maskPhone(addressList.get(0).getQma_tel()));
        }
    }

    // 认证信息视图渲染
    private void setAuthView() {
        // Hidden when the member block says "N" or the status extra is "B" or "C"; this visibility
        // also decides whether submit checks and sends the buyer name and id number.
        if (FLAG_NO.equals(orderMember.getIs_need())
                || "B".equals(orderStatus)
                || "C".equals(orderStatus)) {
            authLayout.setVisibility(View.GONE);
        } else {
            authLayout.setVisibility(View.VISIBLE);
        }
    }

    // 优惠信息文本视图
    @SuppressLint("SetTextI18n")
    private void renderMoney() {
        if (orderMoneyNum == null) {
            return;
        }
        //可用分数文本显示
        if (FLAG_NO.equals(orderMoneyNum.getPoint_flg())) {
            pointsTipsText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red_tips));
            pointsTipsText.setText(R.string.coupon_you_have_selected);
            pointsEdit.setVisibility(View.GONE);
        } else {
            pointsTipsText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray_text));
            pointsTipsText.setText(String.format(getString(R.string.formate_tips_points), String.valueOf(orderMoneyNum.getQmi_integral_avialable()), PriceFormatter.formatPrice(orderMoneyNum.getQmi_integral_rmb(), 2)));
            pointsEdit.setVisibility(View.VISIBLE);
        }
        //包裹重量、运费、关税
        yunfeiWeightText.setText(String.format(getString(R.string.order_postage), String.valueOf(orderMoneyNum.getPackedweightAll())));
        String format = (orderMoneyNum.getRqo_freight() > 0) ? CURRENCY_SYMBOL + PriceFormatter.formatPrice(orderMoneyNum.getRqo_freight(), 2) : getString(R.string.free_freight_msg);
        yunText.setText(format);
        yunfeiLayout.setBackgroundColor(ContextCompat.getColor(this, (orderMoneyNum.getRqo_freight()) > 0 ? R.color.white : R.color.azure));
        if (orderMoneyNum.getQgi_day_max() > 0) {
            dayMaxText.setText(String.format(getString(R.string.release_tip), String.valueOf(orderMoneyNum.getQgi_day_max())));
        } else {
            dayLayout.setVisibility(View.GONE);
        }
        shuiText.setText(CURRENCY_SYMBOL + PriceFormatter.formatPrice(orderMoneyNum.getRqo_tariff(), 2));
        goodsMoneyText.setText(CURRENCY_SYMBOL + PriceFormatter.formatPrice(orderMoneyNum.getRqo_all_moneys(), 2));
        // On first load both discount fields are 0, so these show "¥0.00"; a value such as 5 would
        // show as "-¥5.00".
        if ((pointsDiscount != 0) && (pointsDiscount != 0.0)) {
            pointsDiscountText.setText(NEGATIVE_CURRENCY_PREFIX + PriceFormatter.formatPrice(pointsDiscount, 2));

        } else {
            pointsDiscountText.setText(CURRENCY_SYMBOL + PriceFormatter.formatPrice(pointsDiscount, 2));
        }
        couponDiscountTipText.setText(R.string.order_coupon_text);
        if ((couponDiscount != 0) && (couponDiscount != 0.0)) {
            couponDiscountText.setText(NEGATIVE_CURRENCY_PREFIX + PriceFormatter.formatPrice(couponDiscount, 2));
        } else {
            couponDiscountText.setText(CURRENCY_SYMBOL + PriceFormatter.formatPrice(couponDiscount, 2));
        }
        freightWeightText.setText(String.format(getString(R.string.order_postage), String.valueOf(orderMoneyNum.getPackedweightAll())));
        freightText.setText(CURRENCY_SYMBOL + PriceFormatter.formatPrice(orderMoneyNum.getRqo_freight(), 2));
        freightText.setTextColor(ContextCompat.getColor(this, (orderMoneyNum.getRqo_freight()) > 0 ? R.color.black_text : R.color.red_freight_text));
        tariffInfoText.setText(CURRENCY_SYMBOL + PriceFormatter.formatPrice(orderMoneyNum.getRqo_tariff(), 2));

    }

    /**
     * 获取订购信息
     */
    private void requestOrderInfo() {
        Map<String, String> map = ApiClient.getCommonParams();
        map.put("data", orderData);
        // The pay type name is taken from the default payType, since the user has not picked one
        // yet.
        map.put("type", PayHelper.PAY_TYPE_HELPER.getPayTypeName(payType));
        map.put("app_version", DeviceUtils.getVersionName(this));
        if ("G".equals(orderType) || "C".equals(orderType)) {
            map.put("qo_type", orderType);
            if (groupBuyId > 0) {
                map.put("qgs_id", String.valueOf(groupBuyId));
            }
        } else {
            map.put("qo_type", "P");
        }

        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getCartOrderApi().loadOrderConfirm(map), new CommonObserver() {
            @Override
            public void onNext(Object value) {
                handleResult((CommonEntity<OrderSureInfoBean>) value);
            }

            public void handleResult(CommonEntity<OrderSureInfoBean> value) {
                super.onNext(value);
                if (value.status != null) {
                    if ("0000".equals(value.status.code)) {
                        showLoadState(HHLoadState.SUCCESS);
                        OrderSureInfoBean data = value.data;
                        if (data != null) {
                            bindOrderInfo(data);
                            renderOrderInfo();
                            // The first coupon's discount is already in the money block just
                            // bound, so applyCoupon only draws it and sends no discount request.
                            if (data.getCoupon_list() != null && data.getCoupon_list().size() > 0) {
                                checkedCouponCode = data.getCoupon_list().get(0).getCoupon_code();
                                checkedCouponEndDate = data.getCoupon_list().get(0).getQc_end_date();
                                applyCoupon(data.getCoupon_list().get(0).getQc_name());
                            } else {
                                couponLayout.setVisibility(View.GONE);
                            }
                        } else {
                            showLoadState(HHLoadState.FAILED);
                        }
                    } else if ("1000".equals(value.status.code)) {
                        OrderSureInfoBean data = value.data;
                        if (data != null) {
                            List<CartNoStockListBean> fusokuGoodsList = data.getFusokuGoodsList();
                            //购物车库存不足进行刷新提醒
                            if (fusokuGoodsList != null && fusokuGoodsList.size() > 0) {
                                // Sticky, so a subscriber that registers after this screen closes
                                // still receives it.
                                EventBusHelper.postStickyEvent(new CartNoStockEvent(fusokuGoodsList));
                            }
                        }
                        showLoadState(HHLoadState.FAILED);
                    } else if ("5300".equals(value.status.code)) {
                        if (!StringUtils.isEmpty(value.status.desc)) {
                            EventBusHelper.postStickyEvent(new CartNoStockEvent(value.status.desc));
                        }
                        finish();
                    } else {
                        showLoadState(HHLoadState.FAILED);
                        showToast(value.status.desc);
                    }
                } else {
                    showLoadState(HHLoadState.FAILED);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showLoadState(HHLoadState.FAILED);
            }
        });
    }

    /**
     * 获取当前优惠券优惠金额
     */
    private void requestCouponDiscount(final String couponName, String couponCode) {
        if (StringUtils.isEmpty(orderCode)) {
            return;
        }
        Map<String, String> map = ApiClient.getCommonParams();
        map.put("qo_code", orderCode);
        map.put("coupon_code", couponCode);
        map.put("qmi_id", UserUtils.getUserId());

        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getCartOrderApi().loadOrderCouponDiscount(map), new CommonObserver() {
            @SuppressLint("StringFormatMatches")
            @Override
            public void onNext(Object value) {
                handleResult((CommonEntity<OrderSureDiscountBean>) value);
            }

            @SuppressLint("StringFormatMatches")
            public void handleResult(CommonEntity<OrderSureDiscountBean> value) {
                super.onNext(value);
                LoadingManager.getInstance().dismissLoading();
                if (value.status != null) {
                    if ("0000".equals(value.status.code)) {
                        OrderSureDiscountBean data = value.data;
                        if ((data != null) && (data.getMoneyNum() != null)) {
                            orderMoneyNum = data.getMoneyNum();
                            applyCoupon(couponName);
                            refreshTotal();
                            showToast(value.status.desc);
                        }
                    } else {
                        couponDiscountTipText.setText(R.string.order_coupon_text);
                        couponDiscountText.setText(ZERO_MONEY);
                        showToast(value.status.desc);
                    }
                } else {
                    showToast(getString(R.string.fail_request));
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 获取积分优惠金额
     */
    private void requestPointsDiscount(final int pointsInput) {
        if (StringUtils.isEmpty(orderCode)) {
            return;
        }
        Map<String, String> map = ApiClient.getCommonParams();
        map.put("qo_code", orderCode);
        map.put("use_integral", String.valueOf(pointsInput));

        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getCartOrderApi().loadOrderIntegralDiscount(map), new CommonObserver() {
            @SuppressLint("StringFormatMatches")
            @Override
            public void onNext(Object value) {
                handleResult((CommonEntity<OrderSureDiscountBean>) value);
            }

            @SuppressLint("StringFormatMatches")
            public void handleResult(CommonEntity<OrderSureDiscountBean> value) {
                super.onNext(value);
                LoadingManager.getInstance().dismissLoading();
                if (value.status != null) {
                    if ("0000".equals(value.status.code)) {
                        OrderSureDiscountBean data = value.data;
                        if ((data != null) && (data.getMoneyNum() != null)) {
                            orderMoneyNum = data.getMoneyNum();
                            // The field shows the count that was requested, not a count read back
                            // from the reply.
                            applyPoints(pointsInput);
                            refreshTotal();
                            showToast(value.status.desc);
                        }
                    } else {
                        pointsDiscountText.setText(ZERO_MONEY);
                        showToast(value.status.desc);
                    }
                } else {
                    showToast(getString(R.string.fail_request));
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    // 应用优惠券
    @SuppressLint({"StringFormatMatches", "SetTextI18n"})
    private void applyCoupon(String couponName) {
        // Draws the coupon name in brackets and its discount from getRcoupon_price. The tip format
        // depends on Coupon_type: "B" picks order_coupon, and "A" or any other type keeps
        // order_coupon_money. The points tip, field and discount line are also redrawn from the
        // new money block, since it carries its own points figures.
        couponText.setText(StringUtils.wrapInBrackets(couponName));
        couponDiscount = orderMoneyNum.getRcoupon_price();
        if ((couponDiscount != 0) && (couponDiscount != 0.0)) {
            couponDiscountText.setText(NEGATIVE_CURRENCY_PREFIX + PriceFormatter.formatPrice(couponDiscount, 2));
        } else {
            couponDiscountText.setText(CURRENCY_SYMBOL + PriceFormatter.formatPrice(couponDiscount, 2));
        }
        String tip = getString(R.string.order_coupon_money);
        if ("A".equals(orderMoneyNum.getCoupon_type())) {
            tip = getString(R.string.order_coupon_money);
        } else if ("B".equals(orderMoneyNum.getCoupon_type())) {
            tip = getString(R.string.order_coupon);
        }
        // Example: a Coupon_value of "20" fills the tip format with "20"; "0" or a value that
        // falls back to 0 shows the plain coupon text.
        if (NumberUtils.parseInt(orderMoneyNum.getCoupon_value(), 0)
                <= 0) {
            couponDiscountTipText.setText(getString(R.string.order_coupon_text));
        } else {
            couponDiscountTipText.setText(String.format(tip, orderMoneyNum.getCoupon_value()));
        }
        if (FLAG_NO.equals(orderMoneyNum.getPoint_flg())) {
            pointsTipsText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red_tips));
            pointsTipsText.setText(R.string.coupon_you_have_selected);
            pointsEdit.setVisibility(View.GONE);
        } else {
            pointsTipsText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray_text));
            pointsTipsText.setText(String.format(getString(R.string.formate_tips_points), String.valueOf(orderMoneyNum.getQmi_integral_avialable()), PriceFormatter.formatPrice(orderMoneyNum.getQmi_integral_rmb(), 2)));
            pointsEdit.setVisibility(View.VISIBLE);
        }
        if (orderMoneyNum.getUse_integral() > 0) {
            pointsEdit.setText(String.valueOf(orderMoneyNum.getUse_integral()));
        } else {
            pointsEdit.setText("");
        }
        if ((orderMoneyNum.getRuse_integral_di() != 0) && (orderMoneyNum.getRuse_integral_di() != 0.0)) {
            pointsDiscountText.setText(NEGATIVE_CURRENCY_PREFIX + PriceFormatter.formatPrice(orderMoneyNum.getRuse_integral_di(), 2));
        } else {
            pointsDiscountText.setText(CURRENCY_SYMBOL + PriceFormatter.formatPrice(orderMoneyNum.getRuse_integral_di(), 2));
        }
    }

    // 应用积分
    @SuppressLint({"StringFormatMatches", "SetTextI18n"})
    private void applyPoints(int points) {
        // A count of 0 clears the field instead of showing "0".
        if (points > 0) {
            pointsEdit.setText(String.valueOf(points));
        } else {
            pointsEdit.setText("");
        }
        pointsDiscount = orderMoneyNum.getRuse_integral_di();
        if ((pointsDiscount != 0) && (pointsDiscount != 0.0)) {
            pointsDiscountText.setText(NEGATIVE_CURRENCY_PREFIX + PriceFormatter.formatPrice(pointsDiscount, 2));
        } else {
            pointsDiscountText.setText(CURRENCY_SYMBOL + PriceFormatter.formatPrice(pointsDiscount, 2));
        }
        pointsTipsText.setText(String.format(getString(R.string.formate_tips_points), String.valueOf(orderMoneyNum.getQmi_integral_avialable()), PriceFormatter.formatPrice(orderMoneyNum.getQmi_integral_rmb(), 2)));
    }

    // 刷新总计/应付金额
    @SuppressLint("SetTextI18n")
    private void refreshTotal() {
        shuiText.setText(CURRENCY_SYMBOL + PriceFormatter.formatPrice(orderMoneyNum.getRqo_tariff(), 2));
        tariffInfoText.setText(CURRENCY_SYMBOL + PriceFormatter.formatPrice(orderMoneyNum.getRqo_tariff(), 2));
        backPointsText.setText(String.valueOf(orderMoneyNum.getAllbuyback_integral()));
        totalText.setText(CURRENCY_SYMBOL + PriceFormatter.formatPrice(orderMoneyNum.getRqo_rmb(), 2));
        needPayText.setText(String.format(getString(R.string.order_need_pay), PriceFormatter.formatPrice(orderMoneyNum.getRqo_rmb(), 2)));

    }


    /**
     * 提交订单信息
     */
    private void requestOrderPurchase() {
        if (StringUtils.isEmpty(orderCode)) {
            return;
        }
        Map<String, String> map = ApiClient.getCommonParams();
        map.put("data", orderData);
        map.put("qo_code", orderCode);
        map.put("qma_id", String.valueOf(addressId));
        map.put("total_price", String.valueOf(orderMoneyNum.getQo_rmb()));
        map.put("type", PayHelper.PAY_TYPE_HELPER.getPayTypeName(payType));
        if (noDefaultAddressLayout.isShown()) {
            map.put("addressInfo", "{\"name\":" + JSONObject.quote(receiverName) + ",\"province\":" + JSONObject.quote(provinceId) + ",\"city\":" + JSONObject.quote(cityId) + ",\"district\":" + JSONObject.quote(districtId) + ",\"detail\":" + JSONObject.quote(receiverDetail) + ",\"tel\":" + JSONObject.quote(receiverPhone) + "}");
        }
        if (authLayout.isShown()) {
            map.put("qmi_realName", buyerName);
            map.put("qmi_number", buyerIdCode);
        }
        LogUtils.i(TAG, "order-purchase -> " + map.toString());

        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getCartOrderApi().submitWechatOrderV2(map), new CommonObserver() {
            @Override
            public void onNext(Object value) {
                handleResult((CommonEntity<OrderSureWechatBean>) value);
            }

            public void handleResult(CommonEntity<OrderSureWechatBean> value) {
                super.onNext(value);
                if (value.status != null) {
                    // On "0000" the reply goes to PayHelper, with qo_type and a positive
                    // groupBuyId set on it first; tracking, the order record and the two
                    // preference keys are then written even if the data is null.
                    if (value.status.code.equals("0000")) {
                        //跳转支付
                        OrderSureWechatBean data = value.data;
                        if (data != null) {
                            data.setQo_type(orderType);
                            // A positive groupBuyId from the intent wins over the id in the reply.
                            data.setQgs_id(groupBuyId > 0 ? groupBuyId : data.getQgs_id());
                            PayHelper helper = new PayHelper();
                            helper.payOrder(ToOrderActivity.this, payType, data, orderCode);
                        }
                        EventTracker.trackEvent(getApplicationContext(), "__submit_payment", UserUtils.getUserId(), orderCode, String.valueOf(orderMoneyNum.getQo_rmb()));
                        EventTracker.trackPaymentEvent(getApplicationContext(), UserUtils.getUserId(), orderCode, String.valueOf(orderMoneyNum.getQo_rmb()), DateUtils.now());
                        CartRecordUtil.recordOrder(getApplicationContext(), UserUtils.getUserId(), orderCode, String.valueOf(orderMoneyNum.getQo_rmb()), DateUtils.now());
                        ShareHelper.setPreference(getApplicationContext(), "wechat_all_money", String.valueOf(orderMoneyNum.getQo_rmb()));
                        ShareHelper.setPreference(getApplicationContext(), "wechat_order_sn", orderCode);
                    } else {
                        // Only failure paths dismiss the spinner here; on success it stays up
                        // while payment runs.
                        LoadingManager.getInstance().dismissLoading();
                        showToast(value.status.desc);
                    }
                } else {
                    LoadingManager.getInstance().dismissLoading();
                    showToast(getString(R.string.fail_request));
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LoadingManager.getInstance().dismissLoading();
                // Any network or parsing error ends in this single generic toast.
                ToastUtil.makeText(ToOrderActivity.this, getString(R.string.order_sure_failed), 1).show();
            }
        });
    }

    // 返回按钮弹窗提示
    private void showBackDialog() {
        DialogUtils.showStyledTipDialog(getHostContext(), getString(R.string.order_back_msg), new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }
                }, new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        finish();
                    }
                }, true,
                getString(R.string.order_back_msg_cancel),
                getString(R.string.order_back_msg_ok),
                getResources().getColor(R.color.text_blue),
                getResources().getColor(R.color.text_title_red), false);
    }

    /**
     * Delivered on the main thread; both PAY_SUCCESS and PAY_FINISH close the screen, and other
     * commands are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayCommandEvent event) {

        if (event != null) {
            if (PayCommandEvent.PayCommand.PAY_SUCCESS == event.getCommand()) {
                finish();
            } else if (PayCommandEvent.PayCommand.PAY_FINISH == event.getCommand()) {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the confirm dialog; super is not called, so the default back handling
        // does not run, and only the dialog's leave button finishes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackDialog();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void initValues() {
    }

    @Override
    public void handleMessage(Message message) {
    }

    // 积分相关参数封装
    public class IntegralInfo {
        // 可用积分
        public int availableIntegral;
        // 积分转换金额
        public double integralRmb;
        // 已使用积分
        public int useIntegral;

        IntegralInfo(int availableIntegral, double integralRmb, int useIntegral) {
            this.availableIntegral = availableIntegral;
            this.integralRmb = integralRmb;
            this.useIntegral = useIntegral;
        }
    }
}
