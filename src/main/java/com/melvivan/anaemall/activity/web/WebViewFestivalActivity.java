/*
 * Hosts festival web pages and turns link clicks into native shop actions. interceptUrl parses
 * each link's query string. Links with type and id go to showTitle, which opens events or claims
 * coupons. Links with type, code and goodsType go to handleCodeLink, and any other non-empty link
 * opens in a new instance of this activity. The "H" path loads goods detail into goodsDetail and
 * goodsType, then shows GoodsAddCartPopup, whose buttons lead to adding to cart, toggling an
 * arrival notice, or group-buy checkout; these read the shared fields goodsDetail, buyPopup,
 * skuCode, goodsNums and the click timestamps, so they only work after a successful detail load
 * has built the popup. Back navigation walks the WebView history, except on e-ticket pages.
 */
package com.melvivan.anaemall.activity.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lanvomex.baseui.util.ToastUtil;
import com.google.gson.Gson;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.goods.GoodsDetailActivity;
import com.melvivan.anaemall.activity.login.PhoneBindActivity;
import com.melvivan.anaemall.activity.login.RegisterActivity;
import com.melvivan.anaemall.activity.order.ToOrderActivity;
import com.melvivan.anaemall.bean.GoodsDetailBean;
import com.melvivan.anaemall.bean.OrderSureParamsBean;
import com.melvivan.anaemall.bean.OrderSureUserIsAuthBean;
import com.melvivan.anaemall.bean.UnLoginCartBean;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.db.DatabaseManager;
import com.melvivan.anaemall.helper.EventHelper;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.CartRecordUtil;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.EventTracker;
import com.melvivan.anaemall.utils.LogUtils;
import com.melvivan.anaemall.utils.NumberUtils;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.DialogUtils;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.TitleEvent;
import com.melvivan.anaemall.view.GoodsAddCartPopup;
import com.umeng.message.PushAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds on WebViewActivity, using its interceptUrl hook, its url and webView fields, and its
 * getTopLayout, getHostContext and goBack methods.
 */
public class WebViewFestivalActivity extends WebViewActivity {
    private final static String TAG15 = WebViewFestivalActivity.class.getSimpleName();
    /**
     * Set only by a successful detail response; showBuyPopup, addToCart and createFadeInAnimation
     * dereference it, so they must run after that load.
     */
    private GoodsDetailBean goodsDetail;
    /**
     * First taken from the link's goodsType parameter, then replaced by the type reported in the
     * detail response.
     */
    private String goodsType; //商品类型
    private GoodsAddCartPopup buyPopup;
    /**
     * Quantity string read from the popup on every button click; the logged-out cart path parses
     * it with Integer.parseInt and checkout with NumberUtils.parseInt.
     */
    private String goodsNums; //商品数量
    /**
     * Mirrors the popup's arrival-booking flag as "Y" or "N"; toggleArrivalNotify sends the
     * opposite value and flips this field after a successful reply.
     */
    private String arriveFlag = "Y";
    private String skuCode = "";
    /**
     * clickTime is stamped on each accepted click, while lastClickTime changes only after a
     * successful arrival toggle or when addToCart accepts a click; lastSkuCode changes only after
     * a successful arrival toggle.
     */
    private long clickTime = 0;
    private long lastClickTime = 0;
    private String lastSkuCode = "";
    private final static String KEY_TYPE = "type";
    private final static String KEY_ID = "id";
    private final static String KEY_CODE = "code";
    private final static String KEY_GOODS_TYPE = "goodsType";
    private final static String TYPE_GROUP = "A";
    private final static String TYPE_BUY = "B";
    private final static String TYPE_SECKILL = "C";
    private final static String TYPE_DETAIL = "D";
    private final static String TYPE_HOT = "H";
    private final static String TYPE_PROMO = "P";
    private final static String TYPE_COUPON = "coupon";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void initValues() {
        super.initValues();
    }

    @Override
    protected boolean interceptUrl(WebView view, String url) {
        // The method returns true for every URL, empty or not; an empty URL simply does nothing.
        if (!StringUtils.isEmpty(url)) {
            // Tests on the parsed query keys of the URL; the id branch is checked first and wins
            // over the code branch.
            Map<String, String> query = parseQuery(url);
            // For example, "...?type=C&id=12" takes showTitle, "...?type=H&code=9&goodsType=1"
            // takes handleCodeLink, and a link carrying type, id and code still takes showTitle.
            boolean hasIdParams = query.containsKey(KEY_TYPE) && query.containsKey(KEY_ID);
            boolean hasCodeParams = query.containsKey(KEY_TYPE) && query.containsKey(KEY_CODE) && query.containsKey(KEY_GOODS_TYPE);
            if (hasIdParams) {
                showTitle(url);
            } else if (hasCodeParams) {
                handleCodeLink(url);
            } else {
                // Any other link, including one with no query, starts a fresh
                // WebViewFestivalActivity instead of loading in the current WebView.
                openWebView(url);
            }
        }
        return true;
    }

    private void showTitle(String url) {
        // Parses the URL again rather than reusing the map from interceptUrl; an empty type or id
        // makes the method do nothing.
        final Map<String, String> query = parseQuery(url);
        final String typeValue = query.get(KEY_TYPE);
        final String idValue = query.get(KEY_ID);
        if (!StringUtils.isEmpty(typeValue) && !StringUtils.isEmpty(idValue)) {
            // Types B, C, A, D and P are passed unchanged to EventHelper.openEvent; "coupon"
            // claims a coupon; any other type, such as H, is ignored here.
            switch (typeValue) {
                case TYPE_BUY:
                case TYPE_SECKILL:
                case TYPE_GROUP:
                case TYPE_DETAIL:
                case TYPE_PROMO:
                    LogUtils.log(TAG15, "typeValue -> " + typeValue);
                    LogUtils.log(TAG15, "idValue -> " + idValue);
                    EventHelper.openEvent(this, typeValue, idValue);
                    break;
                case TYPE_COUPON://优惠券
                    if (UserUtils.isLogin()) {
                        applyCoupon(idValue);
                    } else {
                        // Logged-out users go to registration with a source tag, and the coupon is
                        // not claimed.
                        RegisterActivity.start(this, "my_coupon", false);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void handleCodeLink(String url) {
        final Map<String, String> query = parseQuery(url);
        final String typeValue = query.get(KEY_TYPE);
        final String codeValue = query.get(KEY_CODE);
        // Stored before the empty checks so that a later detail load can send it as the type
        // parameter.
        goodsType = query.get(KEY_GOODS_TYPE);
        if (!StringUtils.isEmpty(typeValue) && !StringUtils.isEmpty(codeValue)) {
            switch (typeValue) {
                // H opens the buy popup after a detail load, A opens GoodsDetailActivity with
                // goodsType and code, and D opens a built URL; for code 77 that URL is
                // ApiClient.baseUrl + "htmlview-pro/77".
                case TYPE_HOT:
                    loadGoodsDetail(codeValue);
                    break;
                case TYPE_GROUP:
                    GoodsDetailActivity.start2(this, goodsType, codeValue, "");
                    break;
                case TYPE_DETAIL://自定义商品详情
                    openWebView(ApiClient.baseUrl + "htmlview-pro/" + codeValue);
                    break;
                default:
                    break;
            }
        }
    }

    private void loadGoodsDetail(final String goodsId) {
        // The request carries the goods code as qgi_id, the user id as qmi_id, and the type only
        // when goodsType is non-empty.
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qgi_id", goodsId);
        if (!StringUtils.isEmpty(goodsType)) {
            params.put("type", goodsType);
        }
        params.put("qmi_id", UserUtils.getUserId());
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getGoodsApi().loadGoodsInfo(params), new CommonObserver() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onNext(Object t) {
                // Casts the raw result and hands it to handleEntity, which forwards it to the base
                // observer before checking the status.
                handleEntity((CommonEntity) t);
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            public void handleEntity(CommonEntity<GoodsDetailBean> t) {
                super.onNext(t);
                // There are four outcomes: no status shows a system toast; code "0000" with data
                // stores it and opens the popup; "0000" with null data shows a data toast; any
                // other code shows the server's desc.
                if (t.status != null) {
                    if (t.status.code.equals("0000")) {
                        goodsDetail = t.data;
                        if (goodsDetail == null) {
                            showToast("数据异常，请重新操作");
                        } else {
                            // The server's type overrides the link's goodsType, so both the popup
                            // and checkout use it.
                            goodsType = goodsDetail.getType();
                            showBuyPopup(goodsId);
                        }
                    } else {
                        showToast(t.status.desc);
                    }
                } else {
                    showToast("系统错误，请重新操作");
                }
            }

            @Override
            public void onError(Throwable t) {
                // Failures are logged and the throwable's message is shown to the user.
                super.onError(t);
                t.printStackTrace();
                Log.i("festival_web", "error ==" + t.getMessage());
                showToast("error ==" + t.getMessage());
            }
        });
    }

    private void showBuyPopup(final String goodsId) {
        // The name and the first image path fall back to "" when they are missing or empty, so the
        // popup never gets null for either.
        String goodsName = "";
        if (!StringUtils.isEmpty(goodsDetail.getQgi_name())) {
            goodsName = goodsDetail.getQgi_name();
        }
        String goodsImg = "";
        if (goodsDetail.getQgi_path() != null && goodsDetail.getQgi_path().size() != 0) {
            if (!StringUtils.isEmpty((String) goodsDetail.getQgi_path().get(0))) {
                goodsImg = (String) goodsDetail.getQgi_path().get(0);
            }
        }
        final double groupPrice = goodsDetail.getQgi_group_prices();
        final double salePrice = goodsDetail.getQgi_shop_prices();
        // contList holds the goods' spec groups; the click handler compares the number of selected
        // SKUs with its size.
        final List contList = goodsDetail.getContlist();
        buyPopup = new GoodsAddCartPopup(getHostContext(), goodsDetail, goodsType, salePrice, groupPrice, goodsDetail.getSku_enter_count(), contList, goodsId, goodsName, goodsImg, goodsDetail.isAlcohol(), goodsDetail.getSumPrice(), goodsDetail.getGroupSumPrice(), true, this, new OnViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Read before the switch, so every button sees the quantity currently set in the
                // popup.
                goodsNums = buyPopup.getQuantity();
                switch (view.getId()) {
                    // Both ids share one branch; the popup's arrive-book flag decides whether the
                    // click toggles an arrival notice or adds to cart.
                    case R.id.ll_group_buy_arrive_notification: //点击到货通知
                    case R.id.tv_normal_buy: //点击普通购买
                        // With spec groups, every group needs a selection: two groups with one
                        // selected shows the hint and returns with skuCode unchanged. Goods
                        // without groups use their own sku code.
                        if (contList != null && contList.size() != 0) {
                            if (buyPopup.getSelectedSkus() == null || buyPopup.getSelectedSkus().size() == 0 || buyPopup.getSelectedSkus().size() < contList.size()) {
                                ToastUtil.makeText(getHostContext(), (ViewGroup) view.getRootView(), getString(R.string.add_car_select), 1).show();
                                return;
                            } else {
                                skuCode = buyPopup.getSkuCode();
                            }
                        } else {
                            skuCode = goodsDetail.getQss_sku_code();
                        }
                        // Nothing happens unless the popup reports the goods as on sale.
                        if (buyPopup.getOnSale()) {
                            clickTime = System.currentTimeMillis();
                            // A click passes if it is the first, if at least 3000 ms have passed
                            // since the last recorded time, if its SKU differs from the last
                            // toggled one, or if the flag is empty. With lastClickTime at 10000
                            // and the same SKU with flag "Y", a click at 11500 is dropped and one
                            // at 13000 passes.
                            if (lastClickTime == 0 || clickTime - lastClickTime >= 3000L || (!"".equals(lastSkuCode) && !lastSkuCode.equalsIgnoreCase(skuCode)) || "".equals(buyPopup.getArriveBookFlag())) {
                                if (!"".equals(buyPopup.getArriveBookFlag())) {
                                    arriveFlag = buyPopup.getArriveBookFlag();
                                    toggleArrivalNotify(goodsId);
                                } else {
                                    // addToCart applies its own 3-second check again against
                                    // lastClickTime.
                                    addToCart(goodsId);
                                }
                            }
                        }
                        break;
                    // Group buy repeats the spec check, then starts the checkout flow, then
                    // records an event with the user id, an event name and the current date.
                    case R.id.tv_group_buy: //点击团购购买
                        if (contList != null && contList.size() != 0) {
                            if (buyPopup.getSelectedSkus() == null || buyPopup.getSelectedSkus().size() == 0 || buyPopup.getSelectedSkus().size() < contList.size()) {
                                ToastUtil.makeText(getHostContext(), (ViewGroup) view.getRootView(), getString(R.string.add_car_select), 1).show();
                                return;
                            } else {
                                skuCode = buyPopup.getSkuCode();
                            }
                        } else {
                            skuCode = goodsDetail.getQss_sku_code();
                        }
                        createFadeInAnimation();
                        HashMap params2 = new HashMap();
                        params2.put("userID", UserUtils.getUserId());
                        params2.put("eventName", "团购->结算");
                        params2.put("eventDate", DateUtils.now());
                        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", params2);
                        break;
                }
            }
        });
        // Dismissing restores full window alpha, undoing the 0.4 dimming applied right after the
        // popup is shown.
        buyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                DialogUtils.setWindowAlpha((float) 1.0, WebViewFestivalActivity.this);
            }
        });
        buyPopup.showAtLocation(getTopLayout(), Gravity.BOTTOM, 0, 0);
        DialogUtils.setWindowAlpha((float) 0.4, this);
    }

    private void toggleArrivalNotify(final String goodsId) {
        // Logged-out users are sent to registration, and neither the event nor the request is
        // sent.
        if (!UserUtils.isLogin()) {
            RegisterActivity.start(this, "new_one_group_buy", false);
        } else {
            HashMap params = new HashMap();
            params.put("userID", UserUtils.getUserId());
            params.put("eventName", "商品->到货登记");
            params.put("eventDate", DateUtils.now());
            // The tracked event carries the goods id, with detail B chosen from the current flag
            // before the toggle.
            params.put("eventDetailA", goodsId);
            if ("Y".equalsIgnoreCase(arriveFlag)) {
                params.put("eventDetailB", "取消登记");
            } else if ("N".equalsIgnoreCase(arriveFlag)) {
                params.put("eventDetailB", "添加登记");
            }
            DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", params);

            Map<String, String> paramsB = ApiClient.getCommonParams();
            paramsB.put("qgi_id", goodsId);
            paramsB.put("qmi_id", UserUtils.getUserId());
            paramsB.put("sku_code", skuCode);
            // Sends the opposite of the current state: a current "Y" sends tag_flg "N" and a
            // current "N" sends "Y"; any other flag value sends no tag_flg.
            if ("Y".equalsIgnoreCase(arriveFlag)) {
                paramsB.put("tag_flg", "N");
            } else if ("N".equalsIgnoreCase(arriveFlag)) {
                paramsB.put("tag_flg", "Y");
            }
            paramsB.put("sys_info", UserUtils.getSysInfo());
            paramsB.put("sys_flg", "A");
            RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getGoodsApi().updateGoodsTag(paramsB), new CommonObserver() {
                @Override
                public void onNext(Object t) {
                    handleEntity((CommonEntity) t);
                }

                public void handleEntity(CommonEntity<Object> t) {
                    super.onNext(t);
                    if (t.status != null) {
                        if (t.status.code.equals("0000")) {
                            // Only a successful reply records the click time and SKU, so a failed
                            // request does not block an immediate retry.
                            lastClickTime = clickTime;
                            lastSkuCode = skuCode;
                            // Flips the flag and the button text together, and keeps the popup's
                            // own flag in step with arriveFlag so the next click toggles back.
                            if ("Y".equalsIgnoreCase(arriveFlag)) {
                                buyPopup.setBuyButtonText(getHostContext().getResources().getString(R.string.goods_arrive));
                                buyPopup.setArriveBookFlag("N");
                                arriveFlag = "N";
                            } else if ("N".equalsIgnoreCase(arriveFlag)) {
                                buyPopup.setBuyButtonText(getHostContext().getResources().getString(R.string.goods_arrive_booked));
                                buyPopup.setArriveBookFlag("Y");
                                arriveFlag = "Y";
                            }
                        } else {
                            showToast(t.status.desc);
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
                public void onError(Throwable t) {
                    super.onError(t);
                }
            });
        }
    }

    private void addToCart(final String goodsId) {
        //防止重复点击
        clickTime = System.currentTimeMillis();
        // An accepted click records lastClickTime at once, before the outcome is known; for
        // example, clicks at 5000 and 6000 keep only the first.
        if (lastClickTime == 0 || clickTime - lastClickTime >= 3000) {
            lastClickTime = clickTime;
        } else {
            return;
        }
        // Logged-out users get the item saved to the local cart database on a background thread;
        // the popup is dismissed and the toast shown back on the UI thread.
        if (!UserUtils.isLogin()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UnLoginCartBean cartBean = new UnLoginCartBean();
                    cartBean.setGoods_code(goodsDetail.getQgi_code());
                    cartBean.setQoc_sku(skuCode);
                    cartBean.setGoods_nums(Integer.parseInt(goodsNums));
                    cartBean.setQac_save_time(DateUtils.now());
                    DatabaseManager.getInstance(getHostContext()).addToCart(cartBean);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (buyPopup != null) {
                                buyPopup.dismiss();
                            }
                            showToast(getString(R.string.add_su));
                        }
                    });
                }
            }).start();
        } else {
            // Logged-in users get a server request with fixed qoc_type "P" and attentionids "0"
            // beside the SKU, goods code and quantity.
            Map<String, String> params = ApiClient.getCommonParams();
            params.put("qmi_id", UserUtils.getUserId());
            params.put("qoc_sku", skuCode);
            params.put("goods_code", goodsDetail.getQgi_code());
            params.put("goods_nums", goodsNums);
            params.put("qoc_type", "P");
            params.put("attentionids", "0");
            RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getCartOrderApi().addToCart(params), new CommonObserver() {
                @Override
                public void onNext(Object t) {
                    handleEntity((CommonEntity) t);
                }

                public void handleEntity(CommonEntity<Object> t) {
                    super.onNext(t);
                    if (t.status != null) {
                        if (t.status.code.equals("0000")) {
                            if (buyPopup != null) buyPopup.dismiss();
                            showToast(getString(R.string.add_su));
                            // Success posts a sticky TitleEvent and records the add in both
                            // EventTracker and CartRecordUtil.
                            EventBusHelper.postStickyEvent(new TitleEvent());
                            //记录商品信息用于统计
                            EventTracker.trackAddCart(getApplicationContext(), UserUtils.getUserId(), goodsDetail.getQgi_code(), goodsNums, skuCode);
                            CartRecordUtil.recordAddCart(getApplicationContext(), UserUtils.getUserId(), goodsDetail.getQgi_code(), goodsNums, skuCode);
                        } else {
                            // A failure whose desc equals the stock_no string shows nothing; other
                            // descriptions appear as a toast over the popup's root view.
                            if (!t.status.desc.equals(getString(R.string.stock_no))) {
                                ToastUtil.makeText(getHostContext(), (ViewGroup) buyPopup.getContentView().getRootView(), t.status.desc, 1).show();
                            }
                        }
                    } else {
                        ToastUtil.makeText(getHostContext(), (ViewGroup) buyPopup.getContentView().getRootView(), getString(R.string.fail_request), 1).show();
                    }
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    showToast(getString(R.string.fail_request));
                }
            });
        }
    }

    /**
     * Despite its name, this starts group-buy checkout: registration for logged-out users,
     * otherwise a real-name check request.
     */
    private void createFadeInAnimation() {
        // 点击购买
        if (!UserUtils.isLogin()) {
            RegisterActivity.start(this, "new_one_group_buy", false);
        } else {
            Map<String, String> params = ApiClient.getCommonParams();
            params.put("qmi_id", UserUtils.getUserId());
            RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getCartOrderApi().checkUserRealName(params), new CommonObserver() {
                @Override
                public void onNext(Object t) {
                    handleEntity((CommonEntity) t);
                }

                public void handleEntity(CommonEntity<OrderSureUserIsAuthBean> t) {
                    super.onNext(t);
                    if (t.status != null) {
                        if (t.status.code.equals("0000")) {
                            // A tel_status of "N" opens PhoneBindActivity, with qmi_open_id taken
                            // from qmi_acc, or "" when that is null; the popup stays open on this
                            // path.
                            if ("N".equals(t.data.getTel_status())) {
                                Intent bindIntent = new Intent(WebViewFestivalActivity.this, PhoneBindActivity.class);
                                bindIntent.putExtra("qmi_device", "");
                                bindIntent.putExtra("qmi_open_id", (t.data.getQmi_acc() == null)?"":t.data.getQmi_acc());
                                bindIntent.putExtra("qmi_username", "");
                                bindIntent.putExtra("qmi_portrait", "");
                                WebViewFestivalActivity.this.startActivity(bindIntent);
                            } else {
                                ArrayList<OrderSureParamsBean> list = new ArrayList<>();
                                // Checkout carries a single entry built from the quantity, 0,
                                // skuCode and the goods type, sent as JSON with carIds "0", type
                                // "G", and the real-name status and phone from the reply.
                                list.add(new OrderSureParamsBean(NumberUtils.parseInt(goodsNums, 1), 0, skuCode, goodsDetail.getType()));
                                Intent intent = new Intent(WebViewFestivalActivity.this, ToOrderActivity.class);
                                intent.putExtra("data", toJsonParams(list));
                                intent.putExtra("carIds", "0");
                                intent.putExtra("type", "G");
                                intent.putExtra("status", t.data.getQmi_check_real());
                                intent.putExtra("tel", t.data.getQmi_tel());
                                startActivity(intent);
                                buyPopup.dismiss();
                            }
                        } else {
                            ToastUtil.makeText(getHostContext(), t.status.desc).show();
                        }
                    } else {
                        ToastUtil.makeText(getHostContext(), getString(R.string.fail_request)).show();
                    }
                }
            });
        }
    }

    private void applyCoupon(String couponCode) {
        // An empty code returns before any request; any reply with a status shows the server's
        // desc, and errors are only printed.
        if (StringUtils.isEmpty(couponCode)) return;
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qmi_id", UserUtils.getUserId());
        params.put("coupon_code", couponCode);
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getGoodsApi().receiveCoupon(params), new CommonObserver() {
            @Override
            public void onNext(Object t) {
                handleEntity((CommonEntity) t);
            }

            public void handleEntity(CommonEntity<Object> t) {
                super.onNext(t);
                if (t.status != null) {
                    ToastUtil.makeText(WebViewFestivalActivity.this, t.status.desc, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                t.printStackTrace();
            }
        });
    }

    private static Map<String, String> parseQuery(String url) {
        try {
            Map<String, String> query_pairs = new HashMap<>();
            // Splits at "?" and then "&", decoding each key and value as UTF-8;
            // "a.html?type=C&id=5" gives {type=C, id=5}, "x?flag" gives {flag=""}, a later
            // duplicate key overwrites an earlier one, and a URL without a query gives an empty
            // map.
            String[] urlParts = url.split("\\?");
            if (urlParts.length > 1) {
                String[] pairs = urlParts[1].split("&");
                for (String pair : pairs) {
                    String[] keyValues = pair.split("=");
                    String key = URLDecoder.decode(keyValues[0], "UTF-8");
                    String value = "";
                    if (keyValues.length > 1) {
                        value = URLDecoder.decode(keyValues[1], "UTF-8");
                    }
                    query_pairs.put(key, value);
                }
            }
            return query_pairs;
        } catch (UnsupportedEncodingException ex) {
            // UTF-8 is a required charset on Java, so this branch is treated as impossible and
            // rethrown unchecked.
            throw new AssertionError(ex);
        }
    }

    private void openWebView(String url) {
        if (StringUtils.isEmpty(url)) return;
        // Each nested link stacks another instance of this activity with an empty title.
        Intent intent = new Intent(this, WebViewFestivalActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("title", "");
        startActivity(intent);
    }

    public String toJsonParams(List<OrderSureParamsBean> pagDataLists) {
        Gson gson = new Gson();
        // Serialises the checkout list with Gson and logs the JSON before returning it.
        String json = gson.toJson(pagDataLists);
        Log.i("festival_web", "json串param==" + json);
        return json;
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    protected void goBack() {
        // Both the toolbar back action and the system back key route through goBackOrExit.
        goBackOrExit();
    }

    @Override
    public void onBackPressed() {
        goBackOrExit();
    }

    private void goBackOrExit() {
        // Pages whose current URL contains eTicketShowUrl skip the WebView history; other pages
        // step back through history until none is left, then fall back to the base goBack.
        if (url.contains(ApiClient.eTicketShowUrl)) {
            super.goBack();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.goBack();
        }
    }
}
