/*
 * Shows one product's detail page and drives its purchase actions. onPageLoad reads the product
 * ids from the intent extras or a deep-link URI, and loadGoodsDetail requests the detail. On
 * success the result is stored in goodsDetailBean and goodsType, and bindGoodsData fills the
 * banner, prices, coupons, group-buy, comments, recommendations and brand, switching sections and
 * buttons by goodsType, sale flag and stock. The buy buttons go through onClick, and sometimes
 * through a spec popup, into addToCart, submitArriveNotify or goToOrder; these share the fields
 * skuCode, quantity, arriveFlag and lastAddMillis. Scrolling fades the header, highlights the
 * section tab and moves playing video into a tiny window, and pulling the header down closes the
 * page.
 */
package com.melvivan.anaemall.activity.goods;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvomex.baseui.util.LoadingManager;
import com.lanvomex.baseui.util.PermissionUtil;
import com.lanvomex.baseui.util.ScreenUtils;
import com.lanvomex.baseui.util.ToastUtil;
import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.ui.HHBaseDataActivity;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.Gson;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.brand.BrandDetailActivity;
import com.melvivan.anaemall.activity.login.PhoneBindActivity;
import com.melvivan.anaemall.activity.login.RegisterActivity;
import com.melvivan.anaemall.activity.order.ToOrderActivity;
import com.melvivan.anaemall.adapter.brand.BrandDetailNewGoodsListAdapter;
import com.melvivan.anaemall.adapter.goods.GoodsDetailCommentListAdapter;
import com.melvivan.anaemall.adapter.goods.GoodsDetailRelateBrandsListAdapter;
import com.melvivan.anaemall.adapter.order.GroupBuyOrderAdapter;
import com.melvivan.anaemall.bean.BrandBestGoodslistBean;
import com.melvivan.anaemall.bean.BrandDetailNewGoodsListBean;
import com.melvivan.anaemall.bean.GoodsDetailBean;
import com.melvivan.anaemall.bean.GoodsDetailRelaBrandInfoBean;
import com.melvivan.anaemall.bean.GoodsDetailSkuListBean;
import com.melvivan.anaemall.bean.GroupBuyOrderListItemBean;
import com.melvivan.anaemall.bean.OrderSureParamsBean;
import com.melvivan.anaemall.bean.OrderSureUserIsAuthBean;
import com.melvivan.anaemall.bean.ShareCommonBean;
import com.melvivan.anaemall.bean.UnLoginCartBean;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.db.DatabaseManager;
import com.melvivan.anaemall.db.RealmDao;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.service.CustomerServiceHelper;
import com.melvivan.anaemall.utils.CartRecordUtil;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.DialogUtils;
import com.melvivan.anaemall.utils.EventTracker;
import com.melvivan.anaemall.utils.GlideImageLoader;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.LogUtils;
import com.melvivan.anaemall.utils.NumberUtils;
import com.melvivan.anaemall.utils.PriceFormatter;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.ShareHelper;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.TrackUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.event.CartNoStockEvent;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.SearchKeywordEvent;
import com.melvivan.anaemall.utils.event.TitleEvent;
import com.melvivan.anaemall.view.BannerJCVideoPlayerStandard;
import com.melvivan.anaemall.view.CouponPopup;
import com.melvivan.anaemall.view.GoodsAddCartPopup;
import com.melvivan.anaemall.view.HorizontalRecyclerView;
import com.melvivan.anaemall.view.NoPaddingTextView;
import com.melvivan.anaemall.view.ObservableScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.umeng.message.PushAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.AccordionTransformer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品详情界面
 */

public class GoodsDetailActivity extends HHBaseDataActivity implements View.OnClickListener {

    /**
     * Log tag used only by the alcohol-check log line in onClick.
     */
    private static final String TAG3 = "GoodsDetailActivity";

    /**
     * All three permissions must be granted before shareAction is built; shareWithPermission and
     * onRequestPermissionsResult share request code 3 for them.
     */
    private static String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * 视频播放组建
     */
    private BannerJCVideoPlayerStandard videoPlayer;

    /**
     * Swapped with pdfLayout: it is set GONE while a PDF is shown and set VISIBLE again by the PDF
     * back icon or the back key.
     */
    private View goodsDetailContent;

    /**
     * Registered in initTopBar and unregistered in onDestroy, so the two calls must stay paired.
     */
    private ClickTinyWindowReceiver tinyWindowReceiver;

    /**
     * 下拉关闭的提示
     */
    private TextView pullCloseText;

    /**
     * 下拉关闭的图标
     */
    private ImageView pullCloseImage;


    /**
     * 随着滚动出现/消失的顶部区域
     */
    private LinearLayout topLayout;
    /**
     * 返回按钮
     */
    private ImageView backIcon;
    /**
     * 商品选项卡，点击不同选项卡跳转到对应位置
     */
    private TextView goodsTab;

    /**
     * 评价选项卡
     */
    private TextView commentTab;
    /**
     * 详情选项卡
     */
    private TextView detailTab;
    /**
     * 分享按钮
     */
    private ImageView shareIcon;
    /**
     * 客服按钮
     */
    private ImageView customerIcon;
    /**
     * 购物车按钮
     */
    private ImageView carNumIcon;
    /**
     * 购物车按钮布局
     */
    private ConstraintLayout cartLayout;

    /**
     * 收藏按钮
     */
    private ImageView collectIcon;
    /**
     * 收藏按钮文本
     */
    private TextView collectText;
    /**
     * 收藏按钮布局
     */
    private ConstraintLayout collectLayout;
    /**
     * 加入购物车按钮的文字
     */
    private TextView addCartText;
    /**
     * 预约到货按钮
     */
    private ImageView arriveBookIcon;
    /**
     * 按钮外层布局
     */
    private LinearLayout addCartLayout;
    /**
     * 优惠券布局
     */
    private RelativeLayout couponLayout;
    /**
     * 优惠券文本
     */
    private TextView couponText;
    /**
     * 优惠券信息上面的分割线
     */
    private View couponLine;
    /**
     * 团购详情下面的分割线
     */
    private View groupLine;

    /**
     * 商品的容器视图
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * 最外层的scrollview
     */
    private ObservableScrollView scrollView;
    /**
     * 商品图片
     */
    private Banner banner;
    /**
     * 商品名称
     */
    private TextView goodsNameText;
    /**
     * 商品描述
     */
    private TextView goodsDescText;
    /**
     * 商品售价
     */
    private TextView goodsPriceText;
    /**
     * 商品结算价
     */
    private TextView goodsJyPriceText;
    /**
     * 商品原价
     */
    private TextView goodsStartPriceText;
    /**
     * 特价标志
     */
    private ImageView specialPriceIcon;
    /**
     * 商品角标
     */
    private ImageView goodsSignIcon;
    /**
     * 新品的icon
     */
    private ImageView newGoodsIcon;
    /**
     * 急送的icon
     */
    private ImageView quickDeliveryIcon;
    /**
     * 包邮的icon
     */
    private ImageView freeFreightIcon;
    /**
     * 倒计时布局
     */
    private LinearLayout endTimeLayout;
    /**
     * 倒计时类型
     */
    private TextView timeTypeText;
    /**
     * 距抢购结束时间
     */
    private TextView purchaseEndTimeText;
    /**
     * 价格布局
     */
    private LinearLayout priceLayout;
    /**
     * 团购价格布局
     */
    private ConstraintLayout groupPriceLayout;

    /**
     * Holds only the currency sign, set in bindGoodsData for the group-buy types "C" and "G".
     */
    private NoPaddingTextView groupPriceMark;
    /**
     * 团购价格
     */
    private NoPaddingTextView groupPriceValue;
    /**
     * 商品原价
     */
    private NoPaddingTextView origPriceText;
    /**
     * 团购列表
     */
    private ListView groupBuyListView;
    /**
     * 团购适配器
     */
    private GroupBuyOrderAdapter groupBuyAdapter;
    /**
     * 能否显示该团购的视图组
     */
    private Group groupBuyOrderGroup;
    /**
     * 关税
     */
    private TextView dutyText;
    /**
     * 积分
     */
    private TextView pointsText;
    /**
     * 商品编码
     */
    private TextView goodsCodeText;
    /**
     * 出货日期
     */
    private TextView deliveryDateText;
    /**
     * 出货日期布局
     */
    private LinearLayout deliveryDateLayout;
    /**
     * 用户评论标题
     */
    private TextView goodsCommentText;
    /**
     * 商品评论
     */
    private HorizontalRecyclerView commentRecycler;
    /**
     * 相关商品的包裹布局
     */
    private LinearLayout recommendLayout;
    /**
     * Hidden for the group-buy types and when the response has no brand info.
     */
    private LinearLayout relaBrandDecoratorLayout;
    /**
     * 相关商品
     */
    private HorizontalRecyclerView recommendRecycler;
    /**
     * 相关品牌商品
     */
    private HorizontalRecyclerView relaBrandRecycler;
    /**
     * 品牌logo
     */
    private ImageView brandLogoIcon;
    /**
     * 商品在售数量
     */
    private TextView goodsNumText;
    /**
     * 品牌名称
     */
    private TextView brandNameText;
    /**
     * 品牌信息部分
     */
    private LinearLayout brandLayout;
    /**
     * 商品详情内容
     */
    private WebView detailWebView;
    /**
     * 评论布局
     */
    private LinearLayout commentLayout;
    /**
     * 商品详情布局
     */
    private LinearLayout detailLayout;
    /**
     * 记录当前进入商品详情的时间
     */
    private long pageStartMillis;
    /**
     * PDF布局
     */
    private LinearLayout pdfLayout;

    /**
     * 点击小窗口播放时的广播，退出小窗口并滚动到顶部
     */
    class ClickTinyWindowReceiver extends BroadcastReceiver {
        /**
         * Runs for every "clickTinyWindow" broadcast, but acts only when the extra is true.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("isClickTinyWindow", false)) {
                if (videoPlayer != null) {
                    // The static backPress leaves the tiny window; clearing the instance flag
                    // after it lets the scroll listener enter tiny mode again, because that
                    // listener checks getTinyWindow() first.
                    BannerJCVideoPlayerStandard.backPress();
                    videoPlayer.setTinyWindow(false);
                }
                // Scrolling to the top brings the full-size player back into view after it leaves
                // the tiny window.
                scrollView.smoothScrollTo(0, 0);
            }
        }
    }

    /**
     * 拼团按钮布局
     */
    private LinearLayout groupBuyLayout;
    /**
     * 正常加入购物车的按钮
     */
    private TextView normalBuyText;
    /**
     * 拼团购买的按钮
     */
    private TextView groupBuyText;
    /**
     * 底部按钮布局
     */
    private LinearLayout bottomLayout;
    /**
     * 拼团的id
     */
    private long groupBuyOrderId;
    /**
     * 滚动位置标识
     */
    private enum ScrollRange {
        /**
         * Listed in the order the sections appear down the page; onScroll picks one by comparing
         * the offset with detailTop, then commentsTop.
         */
        GOODS, COMMENTS, DETAIL
    }
    /**
     * 当前滚动范围
     */
    private ScrollRange scrollRange;
    private final int MODE_ONE = 1, MODE_TWO = 2;
    /**
     * 相关品牌的商品
     */
    private List<BrandDetailNewGoodsListBean> brandNewGoodsList = new ArrayList<>();
    /**
     * 品牌详情
     */
    private GoodsDetailRelaBrandInfoBean brandInfo = new GoodsDetailRelaBrandInfoBean();
    /**
     * 商品规格
     */
    private List<GoodsDetailSkuListBean> skuList = new ArrayList<>();
    /**
     * 下单使用的商品数据
     */
    private ArrayList<OrderSureParamsBean> orderParamsList = new ArrayList<>();
    /**
     * 商品对应的选项卡top值
     */
    private int goodsTabTop = 0;
    /**
     * 评论标签对应的选项卡top值
     */
    private int commentsTop = 0;
    /**
     * 详情标签对应的选项卡top值
     */
    private int detailTop = 0;
    /**
     * 上一个页面传入的商品类型
     */
    private String goodsType = "";
    /**
     * 商品id
     */
    private String goodsId = "0";
    /**
     * 上一个页面的商品Id
     */
    private String otherGoodsId = "0";
    /**
     * 标志位，防止重复请求
     */
    private boolean requestRunning = false;
    /**
     * 商品关注标志
     */
    private String attentionFlag = "N";
    /**
     * 发布人id
     */
    private String publishUserId = "0";
    /**
     * 选择的商品规格
     */
    private String skuCode = "";
    /**
     * 选中的数量
     */
    private String quantity = "";
    /**
     * 倒计时器
     */
    private Timer countdownTimer;
    /**
     * 剩余时间
     */
    private int remainingSeconds;
    /**
     * 当前界面开始时间
     */
    private String pageStartTimeText;
    /**
     * 分享bean
     */
    private ShareCommonBean shareBean;
    /**
     * 商品详情数据
     */
    private GoodsDetailBean goodsDetailBean;
    /**
     * 分享组件
     */
    private ShareAction shareAction;
    /**
     * 商品规格面板
     */
    private GoodsAddCartPopup skuPopup;
    /**
     * 外层容器
     */
    private LinearLayout scrollLayout;
    /**
     * 回到顶部的图标
     */
    private ImageView upToTopIcon;
    /**
     * 支付区域的布局
     */
    private LinearLayout payAreaLayout;
    /**
     * 相关品牌区域下面的布局
     */
    private LinearLayout belowRelaBrandLayout;
    /**
     * 下拉关闭时箭头是否展开
     */
    private boolean arrowExpanded = true;
    /**
     * 是否可以加入购物车
     */
    private Boolean canAddToCart = true;
    /**
     * 是否标记了到货
     */
    private String arriveFlag = "Y";
    /**
     * 上次到货登记成功的时间戳
     */
    private long lastAddMillis = 0;
    /**
     * 上次到货登记成功的商品sku
     */
    private String lastAddSku = "";
    /**
     * 当前时间戳
     */
    private long nowMillis = 0;
    /**
     * 点击的类型，到货登记还是弹层中的到货登记
     */
    private String arriveType = "A";
    /**
     * 轮播图片集合
     */
    private List<String> bannerImages = new ArrayList<>();
    /**
     * 轮播视频集合
     */
    private List<String> bannerVideoUrls = new ArrayList<>();
    /**
     * 底部加车布局的高度
     */
    public int bottomOffset = 0;

    /**
     * 计算各选项卡对应的滚动位置
     */
    private Runnable scrollCheckRunnable = new Runnable() {
        // Runs 300 ms after each window focus change, when the layout has settled and the section
        // tops are final.
        @Override
        public void run() {
            // The goods tab always scrolls to the very top.
            goodsTabTop = 0;
            // The header overlays the content, so its height is subtracted to land each section
            // just below it; with commentLayout.getTop() 1800 and a 150 px header, commentsTop
            // becomes 1650.
            int topHeight = topLayout.getHeight();
            if (commentLayout.isShown()) {
                commentsTop = commentLayout.getTop() - topHeight;
            } else {
                // With no comments, commentsTop equals detailTop, so the comment tab goes to the
                // detail section, and onScroll never picks COMMENTS because it tests detailTop
                // first.
                commentsTop = detailLayout.getTop() - topHeight;
            }
            detailTop = detailLayout.getTop() - topHeight;
        }
    };

    /**
     * Builds the same three extras that start2 puts; publishUserId is not set, so onPageLoad falls
     * back to "0".
     */
    public static Intent newIntent(Context context, String goodsType, String goodsId, String otherGoodsId) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("type", goodsType);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("otherGoodsId", otherGoodsId);
        return intent;
    }

    /**
     * Same extras as newIntent, but starts the activity from the caller at once.
     */
    public static void start2(Context caller, String goodsType, String goodsId, String otherGoodsId) {
        Intent intent = new Intent(caller, GoodsDetailActivity.class);
        intent.putExtra("type", goodsType);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("otherGoodsId", otherGoodsId);
        caller.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports the app start to the push SDK each time this page is created.
        PushAgent.getInstance(this).onAppStart();
    }


    /**
     * Intent extras win; the deep-link URI is read only when the goodsId extra is empty, and its
     * publishUserId is never taken from the URI.
     */
    @Override
    public void onPageLoad() {
        publishUserId = getIntent().getStringExtra("publishUserId");
        goodsId = getIntent().getStringExtra("goodsId");
        goodsType = getIntent().getStringExtra("type");
        otherGoodsId = getIntent().getStringExtra("otherGoodsId");

        if (StringUtils.isEmpty(goodsId)){
            Uri uri = getIntent().getData();
            if (uri != null){
                goodsId = uri.getQueryParameter("goodsId");
                goodsType = uri.getQueryParameter("type");
                otherGoodsId = uri.getQueryParameter("otherGoodsId");
            }
        }

        // With no related id, the product's own id is used; a link with ?goodsId=12&type=P gives
        // goodsId "12" and otherGoodsId "12".
        if(StringUtils.isEmpty(otherGoodsId)){
            otherGoodsId = goodsId;
        }
        if (StringUtils.isEmpty(publishUserId)) publishUserId = "0";
        // Every page load starts a fresh detail request; the result reaches bindGoodsData through
        // handleResult.
        loadGoodsDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The start time and millis are reset on each resume, so onStop reports only the latest
        // visible stretch: resuming at 10,000 ms and stopping at 25,000 ms reports 15,000 ms.
        pageStartTimeText = DateUtils.now();
        pageStartMillis = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stays empty if the detail has not loaded yet, and the stay is still tracked with that
        // empty code.
        String goodsCode = "";
        if (goodsDetailBean != null) goodsCode = goodsDetailBean.getQgi_code();
        TrackUtils.trackGamenEventWithParam("商品详情画面", pageStartTimeText, goodsCode);
        // Resetting the start text here keeps a later onStop from reusing the old start time if
        // onResume has not run in between.
        pageStartTimeText = DateUtils.now();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        EventTracker.trackGoodsStay(getApplicationContext(), UserUtils.getUserId(), goodsCode,
                System.currentTimeMillis() - pageStartMillis);
    }

    @Override
    public boolean initTopBar() {
        // Passing through SUCCESS to LOADING leaves the loading view up until handleResult sets
        // SUCCESS or FAILED.
        showLoadState(HHLoadState.SUCCESS);
        showLoadState(HHLoadState.LOADING);

        //小窗口点击广播
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this action reach ClickTinyWindowReceiver.
        intentFilter.addAction("clickTinyWindow");
        tinyWindowReceiver = new ClickTinyWindowReceiver();
        registerReceiver(tinyWindowReceiver, intentFilter);
        return true;
    }

    @Override
    public View createContentView() {
        // Every id looked up below must exist in activity_goods_detail; findView returns the typed
        // view assigned to each field.
        View rootView = View.inflate(getHostContext(), R.layout.activity_goods_detail, null);

        goodsDetailContent = findView(rootView, R.id.goods_detail_content);

        pullCloseText = findView(rootView, R.id.pull_close_text);

        pullCloseImage = findView(rootView, R.id.pull_close_image);

        topLayout = findView(rootView, R.id.ll_top);

        goodsTab = findView(rootView, R.id.tv_goods);

        commentTab = findView(rootView, R.id.tv_comment);

        detailTab = findView(rootView, R.id.tv_detail);

        carNumIcon = findView(rootView, R.id.iv_car_num);

        cartLayout = findView(rootView, R.id.cl_cart_layout);

        collectLayout = findView(rootView, R.id.cl_collect_layout);

        shareIcon = findView(rootView, R.id.iv_share);

        backIcon = findView(rootView, R.id.iv_back);

        customerIcon = findView(rootView, R.id.iv_goods_customer);

        collectText = findView(rootView, R.id.tv_goods_collect);

        collectIcon = findView(rootView, R.id.iv_goods_collect);

        addCartText = findView(rootView, R.id.tv_goods_add_car);

        arriveBookIcon = findView(rootView, R.id.icon_arrive_book);

        addCartLayout = findView(rootView, R.id.goods_add_car_layout);

        couponLayout = findView(rootView, R.id.ll_coupon);

        couponText = findView(rootView, R.id.tv_coupon);

        couponLine = findView(rootView, R.id.coupon_line);

        groupLine = findView(rootView, R.id.line_group);

        refreshLayout = findView(rootView, R.id.ll_pull_layout);

        scrollView = findView(rootView, R.id.scrollview);

        banner = findView(rootView, R.id.banner);

        videoPlayer = findView(rootView, R.id.item_video);
        // The player is released and hidden until a banner item that has a video is clicked.
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer.setVisibility(View.INVISIBLE);
        }

        goodsNameText = findView(rootView, R.id.tv_goods_name);

        goodsDescText = findView(rootView, R.id.tv_goods_desc);

        goodsPriceText = findView(rootView, R.id.tv_goods_price);

        goodsJyPriceText = findView(rootView, R.id.tv_goods_jy_price);

        goodsStartPriceText = findView(rootView, R.id.tv_goods_start_price);

        specialPriceIcon = findView(rootView, R.id.tv_special_price);

        goodsSignIcon = findView(rootView, R.id.iv_goods_sign);

        newGoodsIcon = findView(rootView, R.id.new_goods_icon);

        quickDeliveryIcon = findView(rootView, R.id.quick_delivery_icon);

        freeFreightIcon = findView(rootView, R.id.free_freight_icon);

        endTimeLayout = findView(rootView, R.id.ll_end_time);

        timeTypeText = findView(rootView, R.id.tv_time_type);

        purchaseEndTimeText = findView(rootView, R.id.tv_distance_purchase_end_time);

        dutyText = findView(rootView, R.id.tv_goods_duty);

        pointsText = findView(rootView, R.id.tv_points_value);

        goodsCodeText = findView(rootView, R.id.tv_goods_code);

        deliveryDateText = findView(rootView, R.id.tv_goods_delivery_date);

        deliveryDateLayout = findView(rootView, R.id.ll_delivery_date);

        goodsCommentText = findView(rootView, R.id.tv_goods_comment);

        commentRecycler = findView(rootView, R.id.hrlv_goods_comment);

        detailWebView = findView(rootView, R.id.wv_goods_detail);

        recommendRecycler = findView(rootView, R.id.hrlv_goods_recommend);

        relaBrandRecycler = findView(rootView, R.id.hrlv_goods_rela_brand);

        relaBrandDecoratorLayout = findView(rootView, R.id.ll_goods_rela_brand_dicorator);

        brandLogoIcon = findView(rootView, R.id.iv_brand_logo);

        goodsNumText = findView(rootView, R.id.tv_goods_num);

        brandNameText = findView(rootView, R.id.tv_brand_name);

        brandLayout = findView(rootView, R.id.brand_layout);

        recommendLayout = findView(rootView, R.id.ll_goods_recommend);

        detailLayout = findView(rootView, R.id.ll_goods_detail);

        commentLayout = findView(rootView, R.id.ll_goods_comment);

        scrollLayout = findView(rootView, R.id.ll_scroll);

        upToTopIcon = findView(rootView, R.id.image_up_to_top);

        pdfLayout = findView(rootView, R.id.goods_pdf_layout);

        bottomLayout = findView(rootView, R.id.good_detail_bottom);

        groupBuyLayout = findView(rootView, R.id.ll_group_buy_layout);

        normalBuyText = findView(rootView, R.id.tv_normal_buy);

        groupBuyText = findView(rootView, R.id.tv_group_buy);

        priceLayout = findView(rootView, R.id.ll_price_layout);

        groupPriceLayout = findView(rootView, R.id.cl_group_buy_price_layout);

        groupPriceMark = findView(rootView, R.id.tv_group_buy_price_mark);

        groupPriceValue = findView(rootView, R.id.tv_group_buy_price_value);

        origPriceText = findView(rootView, R.id.tv_orig_price);

        groupBuyListView = findView(rootView, R.id.lv_group_buy_list);

        groupBuyOrderGroup = findView(rootView, R.id.group_group_buy_order_list);

        payAreaLayout = findView(rootView, R.id.ll_area_below_goods_pay);

        belowRelaBrandLayout = findView(rootView, R.id.ll_area_below_goods_rela_brand);

        return rootView;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initValues() {
        // -1 is the default when the extra is absent, so only pages opened from a message with an
        // id of zero or more mark that message read.
        int messageId = getIntent().getIntExtra("message_id", -1);
        if (messageId >= 0) {
            RealmDao.markMessageRead(messageId);
        }
        // Paired with unregisterEvent in onDestroy; both @Subscribe handlers below depend on it.
        EventBusHelper.registerEvent(this);
        //删除默认的返回和标题栏
        getTopLayout().removeAllViews();
        // Only pull-down is used, and it serves to close the page; load-more is off so pulling up
        // does nothing.
        refreshLayout.setEnableLoadmore(false);
        //Title text颜色初始化，透明
        goodsTab.setTextColor(Color.argb(0, 0, 0, 0));
        commentTab.setTextColor(Color.argb(0, 0, 0, 0));
        detailTab.setTextColor(Color.argb(0, 0, 0, 0));
        //商品原价中划线
        goodsStartPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // The banner and the video player get the same square size of screen width by screen
        // width, so the player covers the banner exactly.
        int screenWidth = ScreenUtils.getScreenWidth(getHostContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, screenWidth);
        banner.setLayoutParams(params);
        videoPlayer.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenWidth));
        // measure(0, 0) uses unspecified specs, so the bottom bar's height is known before the
        // first layout pass.
        bottomLayout.measure(0, 0);
        bottomOffset = bottomLayout.getMeasuredHeight();

        // The real screen height minus the usable display height adds the system bar area below
        // the window: a 150 px bar, real height 2340 and usable 2208 give 150 + 132 = 282 for
        // startWindowTiny.
        int ScreenHeight = initBaseViews()[1];
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int minu = ScreenHeight - dm.heightPixels;
        bottomOffset = bottomOffset + minu;

        //初始化分享
        if (goodsDetailBean != null) {
            // The detail is normally not loaded yet at this point; bindGoodsData calls
            // prepareShareData again once it is.
            prepareShareData();
        }

    }

    //获取屏幕真实宽高
    public int[] initBaseViews() {
        // Index 0 holds the real width and index 1 the real height; if the reflective call fails,
        // both stay 0.
        int[] DisplayHight = new int[2];
        Display d = getWindowManager().getDefaultDisplay();  // 获取屏幕 宽、高用

        DisplayMetrics dm = new DisplayMetrics();
        Class c;
        try {
            c = Class.forName("android.view.Display");
            // getRealMetrics is looked up by reflection and includes system bars that getMetrics
            // leaves out.
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(d, dm);
            DisplayHight[0] = dm.widthPixels;
            DisplayHight[1] = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DisplayHight;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void prepareShareData() {
        shareBean = new ShareCommonBean();
        shareBean.shareTitle = StringUtils.isEmpty(goodsDetailBean.getQgi_des()) ? getString(R.string.app_name) : goodsDetailBean.getQgi_des();
        shareBean.shareUrl = goodsDetailBean.getShare().getQgi_cont();
        shareBean.shareDesc = goodsDetailBean.getQgi_name();
        shareBean.thumb_img = goodsDetailBean.getQgi_path().get(0);
        shareBean.shareEventName = "商品分享";
        shareBean.eventDetailA = goodsId;
        // shareAction is built only once permissions are held; until then the share button does
        // nothing.
        shareWithPermission();
    }

    @Override
    public void initListeners() {
        // The scroll listener is attached only after topLayout's first layout; brandLayout gets
        // its click listener later, in bindGoodsData.
        setupScrollListener();
        backIcon.setOnClickListener(this);
        detailTab.setOnClickListener(this);
        commentTab.setOnClickListener(this);
        goodsTab.setOnClickListener(this);
        cartLayout.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        customerIcon.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        addCartLayout.setOnClickListener(this);
        normalBuyText.setOnClickListener(this);
        groupBuyText.setOnClickListener(this);
        goodsCommentText.setOnClickListener(this);
        upToTopIcon.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        // The refresh header is used as pull-to-close: createRefreshListener finishes the page
        // instead of reloading.
        refreshLayout.setOnMultiPurposeListener(createRefreshListener());
    }

    @Override
    public void onClick(View view) {
        Map<String, String> eventParams;
        switch (view.getId()) {
            /**
             * 返回
             */
            case R.id.iv_back:
                finish();
                break;
            /**
             * 详情
             */
            case R.id.tv_detail:
                // detailTop and commentsTop are 0 until scrollCheckRunnable has run after a focus
                // change.
                scrollView.smoothScrollTo(0, detailTop);
                break;
            /**
             * 评价
             */
            case R.id.tv_comment:
                scrollView.smoothScrollTo(0, commentsTop);
                break;
            /**
             * 商品
             */
            case R.id.tv_goods:
                scrollView.smoothScrollTo(0, goodsTabTop);
                break;
            /**
             * 购物车
             */
            case R.id.cl_cart_layout:
                Map<String, String> eventParamsB = new HashMap<>();
                eventParamsB.put("userID", UserUtils.getUserId());
                eventParamsB.put("eventName", "商品->查看购物车商品->购物车");
                eventParamsB.put("eventDate", DateUtils.now());
                DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", eventParamsB);
                /* 启动购物车界面 */
                CarActivity.start(getHostContext());
                break;
            /**
             * 分享
             */
            case R.id.iv_share:
                // Stays null until sharing permissions are granted, so the tap is ignored until
                // then.
                if(shareAction!=null) shareAction.open();
                break;
            /**
             * 收藏
             */
            case R.id.cl_collect_layout:
                if (!UserUtils.isLogin()) {
                    // The "good_detail_collect" tag matches the keyword checked in the
                    // SearchKeywordEvent handler, which toggles the collect state once that event
                    // arrives.
                    RegisterActivity.start(this, "good_detail_collect", false);
                } else {
                    toggleCollect();
                }
                break;
            /**
             * 拼团购买
             */
            case R.id.tv_group_buy:
                // Deliberately has no break: after switching goodsType to "G" it falls into the
                // buy branch, and view.getId() still tells the two paths apart further down.
                goodsType = "G";
            /**
             * 加入购物车、普通购买
             */
            case R.id.goods_add_car_layout:
            case R.id.tv_normal_buy:
                //禁止加入购物车
                if (!canAddToCart) {
                    // False after bindGoodsData finds the goods not for sale, or after the spec
                    // popup reports the chosen spec as not on sale.
                    return;
                }
                nowMillis = System.currentTimeMillis();
                // Blocks a quick second tap on out-of-stock goods within 3 s of a successful
                // arrival registration, so the tap does not undo it: registered at 100,000 ms and
                // tapped again at 101,500 ms gives 1,500 < 3,000, so it returns.
                if (lastAddMillis != 0 && (nowMillis - lastAddMillis) < 3000) {
                    if (!"B".equalsIgnoreCase(goodsDetailBean.getQgi_sku_type()) && goodsDetailBean.getQss_stock() <= 0) {
                        return;
                    }
                }
                String name = "";
                if (goodsDetailBean != null && !StringUtils.isEmpty(goodsDetailBean.getQgi_name())) {
                    name = goodsDetailBean.getQgi_name();
                }
                String goodsPic = "";
                if (goodsDetailBean != null && goodsDetailBean.getQgi_path() != null
                        && goodsDetailBean.getQgi_path().size() != 0
                        && !StringUtils.isEmpty(goodsDetailBean.getQgi_path().get(0))) {
                    goodsPic = goodsDetailBean.getQgi_path().get(0);
                }
                double currentPrice = 0;
                double groupPrice = 0;
                if (goodsDetailBean != null) {
                    currentPrice = goodsDetailBean.getQgi_shop_prices();
                    groupPrice = goodsDetailBean.getQgi_group_prices();
                    // The default sku is taken first; the popup paths replace it with the chosen
                    // spec's code.
                    skuCode = goodsDetailBean.getQss_sku_code();
                }

                //该商品属于非定制商品并且没有库存 直接弹提示
                if (goodsDetailBean != null && !"B".equalsIgnoreCase(goodsDetailBean.getQgi_sku_type()) && goodsDetailBean.getQss_stock() <= 0) {
                    submitArriveNotify("A");
                    return;
                }

                // Sku type "B" and alcohol goods must pick specs in the popup; "C" opens it in
                // group-buy mode and "P" in normal mode.
                if (goodsDetailBean != null && ("B".equals(goodsDetailBean.getQgi_sku_type()) || goodsDetailBean.isAlcohol())) {
                    LogUtils.i(TAG3, "bean.isAlcohol() -> " + goodsDetailBean.isAlcohol());
                    skuPopup = new GoodsAddCartPopup(getHostContext(), goodsDetailBean, (view.getId() == R.id.tv_group_buy ? "C" : "P"), currentPrice, groupPrice,
                            goodsDetailBean.getSku_enter_count(), skuList, goodsId, name, goodsPic, goodsDetailBean.isAlcohol(), goodsDetailBean.getSumPrice(),
                            goodsDetailBean.getGroupSumPrice(), false,
                            GoodsDetailActivity.this, new OnViewItemClickListener() {


                        @Override
                        public void onItemClick(View view, int position) {
                            // The popup's own buttons come back here; the ids are views inside
                            // GoodsAddCartPopup.
                            switch (view.getId()) {
                                case R.id.tv_group_buy:

                                    // With no spec dimensions the default sku is used; otherwise
                                    // one choice per dimension is required, so 2 choices for 3
                                    // dimensions show the hint and stop.
                                    if (skuList == null || skuList.size() == 0) {
                                        skuCode = goodsDetailBean.getQss_sku_code();
                                    } else {
                                        if (skuPopup.getSelectedSkus() == null || skuPopup.getSelectedSkus().size() == 0 || skuPopup.getSelectedSkus().size() < skuList.size()) {
                                            ToastUtil.makeText(getHostContext(), (ViewGroup) view.getRootView(), getString(R.string.add_car_select), Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        skuCode = skuPopup.getSkuCode();
                                    }
                                    // goToOrder returns true once the order check request has
                                    // started for a logged-in user, so the checkout event is
                                    // tracked before the order page opens.
                                    boolean isSuccess = goToOrder();
                                    if (isSuccess) {
                                        Map<String, String> eventParams = new HashMap<>();
                                        eventParams.put("userID", UserUtils.getUserId());
                                        eventParams.put("eventName", "购物车->结算");
                                        eventParams.put("eventDate", DateUtils.now());
                                        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", eventParams);
                                    }
                                    break;
                                case R.id.shop_add_car_layout:
                                    // The quantity is read before any checks, so even a blocked
                                    // tap leaves the popup's quantity in the field.
                                    quantity = skuPopup.getQuantity();
                                    if (skuList == null || skuList.size() == 0) {
                                        skuCode = goodsDetailBean.getQss_sku_code();
                                        // Without spec dimensions, the stock test decides between
                                        // arrival registration and adding to the cart.
                                        if (goodsDetailBean.getQss_stock() <= 0) {
                                            submitArriveNotify("A");
                                        } else {
                                            addToCart();
                                        }
                                    } else {
                                        if (skuPopup.getSelectedSkus() == null || skuPopup.getSelectedSkus().size() == 0 || skuPopup.getSelectedSkus().size() < skuList.size()) {
                                            ToastUtil.makeText(getHostContext(), (ViewGroup) view.getRootView(), getString(R.string.add_car_select), Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        skuCode = skuPopup.getSkuCode();
                                        //禁止加入购物车
                                        canAddToCart = skuPopup.getOnSale();
                                        if (!canAddToCart) {
                                            return;
                                        }
                                        nowMillis = System.currentTimeMillis();
                                        // Within 3 s of a successful registration, the same sku,
                                        // or an empty lastAddSku, is ignored while the popup shows
                                        // an arrival flag; lastAddSku "S1" and skuCode "S2" within
                                        // 2 s still goes through.
                                        if (lastAddMillis != 0 && (nowMillis - lastAddMillis) < 3000) {
                                            if ("".equals(lastAddSku) || lastAddSku.equalsIgnoreCase(skuCode)) {
                                                if (!"".equals(skuPopup.getArriveBookFlag())) {
                                                    return;
                                                }
                                            }
                                        }
                                        // A non-empty flag from the popup means the chosen spec is
                                        // out of stock; its value becomes arriveFlag, and type "B"
                                        // makes the result update the popup button instead of the
                                        // bottom bar.
                                        if (!"".equals(skuPopup.getArriveBookFlag())) {
                                            //到货登记
                                            arriveFlag = skuPopup.getArriveBookFlag();
                                            submitArriveNotify("B");
                                        } else {
                                            addToCart();
                                        }
                                    }
                                    break;
                            }
                        }
                    });

                    // The window is dimmed to 0.4 while the popup is open, and this listener
                    // restores it on every way the popup closes.
                    skuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            DialogUtils.setWindowAlpha(1f, GoodsDetailActivity.this);
                        }
                    });
                    skuPopup.showAtLocation(getTopLayout(), Gravity.BOTTOM, 0, 0);
                    DialogUtils.setWindowAlpha(0.4f, this);
                } else {
                    // Without a popup the quantity is always 1.
                    quantity = "1";
                    // Group buy without specs goes straight to the order check and never touches
                    // the cart.
                    if (view.getId() == R.id.tv_group_buy) {
                        boolean isSuccess = goToOrder();
                        if (isSuccess) {
                            Map<String, String> eventParamsC = new HashMap<>();
                            eventParamsC.put("userID", UserUtils.getUserId());
                            eventParamsC.put("eventName", "购物车->结算");
                            eventParamsC.put("eventDate", DateUtils.now());
                            DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", eventParamsC);
                        }
                        return;
                    }
                    addToCart();
                }
                break;
            /**
             * 查看所有用户评论
             */
            case R.id.tv_goods_comment:
                eventParams = new HashMap<>();
                eventParams.put("userID", UserUtils.getUserId());
                eventParams.put("eventName", "商品->评价");
                eventParams.put("eventDetailA", goodsId);
                eventParams.put("eventDate", DateUtils.now());
                DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", eventParams);
                // Only the goods id is passed; the comment page loads its own list.
                Intent intent = new Intent(getHostContext(), GoodsDetailCommentAllListActivity.class);
                intent.putExtra("goodsId", goodsId);
                startActivity(intent);
                break;
            case R.id.iv_goods_customer:
                eventParams = new HashMap<>();
                eventParams.put("userID", UserUtils.getUserId());
                eventParams.put("eventName", "商品->客服");
                eventParams.put("eventDetailA", goodsId);
                eventParams.put("eventDate", DateUtils.now());
                DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", eventParams);
                // Each tap builds a new helper with a fixed activity class name and opens customer
                // service through it.
                CustomerServiceHelper kefuHelper = new CustomerServiceHelper(getApplicationContext(), "com.melvivan.anaemall.activity.GoodsDetailActivity");
                kefuHelper.openCustomerService();
                break;
            case R.id.brand_layout:
                // brandInfo starts as an empty bean and is replaced by the response's brand, which
                // can be null; the click listener is set only when it is present.
                if (brandInfo != null) {
                    Intent brandIntent = new Intent(getHostContext(), BrandDetailActivity.class);
                    brandIntent.putExtra("brandId", brandInfo.getQcb_id());
                    brandIntent.putExtra("brandName", brandInfo.getQcb_name());
                    startActivity(brandIntent);
                }
                break;
            case R.id.image_up_to_top:
                scrollView.smoothScrollTo(0, 0);
                break;
            case R.id.ll_coupon:
                // The coupon row is hidden when the list is empty, so this opens only with coupons
                // to show.
                CouponPopup couponPopup = new CouponPopup(this, goodsDetailBean.getCoupon_list());
                couponPopup.showAtLocation(getBottomLayout(), Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    /**
     * Any keyword event reloads the detail, so login state, collect state and the cart badge are
     * fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchKeywordEvent event) {
        if (event != null) {
            loadGoodsDetail();
            // toggleCollect runs before the reload above returns, so it uses the attentionFlag
            // from the previous bind.
            if ("good_detail_collect".equals(event.getKeyword())) {
                toggleCollect();
            }
        }
    }

    //配置变化时关闭分享面板
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The share panel is closed so it does not stay open across the configuration change.
        if (shareAction != null) {
            shareAction.close();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown timer runs on its own thread and is stopped here so it does not keep
        // sending messages after the page is gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        EventBusHelper.unregisterEvent(this);
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        unregisterReceiver(tinyWindowReceiver);
    }

    private com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener createRefreshListener() {
        return new com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                finish();
                overridePendingTransition(0, R.anim.anim_fall_out);
            }

            @Override
            public void onHeaderMoving(com.scwang.smartrefresh.layout.api.RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                // percent above 1 means the header is past the release point; arrowExpanded makes
                // the arrow turn once per crossing: moving from 0.8 to 1.2 turns it 0 to 180, and
                // back to 0.9 turns it 180 to 360.
                if (percent > 1 && arrowExpanded) {
                    pullCloseText.setText(getString(R.string.release_to_close));
                    rotateArrow(0, 180);
                    arrowExpanded = false;
                }
                if (percent < 1 && !arrowExpanded) {
                    pullCloseText.setText(getString(R.string.pull_to_close));
                    rotateArrow(180, 360);
                    arrowExpanded = true;
                }
                // The header fades as the page is pulled: percent 0.3 gives alpha 0.7, and
                // anything past 1 is clamped so the alpha ends at 0 and never goes negative.
                if (percent > 1) {
                    percent = 1;
                }
                topLayout.setAlpha((float) (1.0 - percent));
            }
        };
    }

    private void rotateArrow(float fromDegrees, float toDegrees) {
        // Turns around the image's centre over 200 ms; fillAfter keeps the end angle, so the arrow
        // stays flipped at 180 until the reverse turn.
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(200);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new AccelerateInterpolator());
        pullCloseImage.startAnimation(rotateAnimation);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void shareWithPermission() {
        // With all permissions held, shareAction is built at once; otherwise it stays null until
        // onRequestPermissionsResult builds it.
        if (PermissionUtil.hasPermissions(getHostContext(), PERMISSIONS)) {
            shareAction = ShareHelper.getInstance().createShareAction(this, shareBean);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(PERMISSIONS, 3);
            } else {
                ActivityCompat.requestPermissions(this, PERMISSIONS, 3);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied permission leaves shareAction null, and so does an empty result array from an
        // interrupted request.
        boolean isAllPermission = true;
        switch (requestCode) {
            case 3:
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            isAllPermission = false;
                            break;
                        }
                    }
                    if (isAllPermission) {
                        shareAction = ShareHelper.getInstance().createShareAction(this, shareBean);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results from share targets are handed on to the share SDK so it can finish the share
        // flow.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // A new main-thread Handler is created on every focus change; the 300 ms delay lets the
        // layout settle before the section tops are measured.
        Handler handler = new Handler();
        handler.postDelayed(scrollCheckRunnable, 300);
    }


    /**
     * The source holds "video,image" pairs split by ";": "v1,i1;v2,i2" gives [v1, v2] for "video"
     * and [i1, i2] for "image"; any other sign returns null, and a pair without a comma throws on
     * split2[1].
     */
    private List<String> splitMedia(String source, String sign) {
        List<String> videoPathList = new ArrayList<>();
        List<String> imagePathList = new ArrayList<>();
        String[] splits = source.split(";");
        for (String split : splits) {
            String[] split2 = split.split(",");
            videoPathList.add(split2[0]);
            imagePathList.add(split2[1]);
        }

        if ("video".equalsIgnoreCase(sign)) {
            return videoPathList;
        } else if ("image".equalsIgnoreCase(sign)) {
            return imagePathList;
        }
        return null;
    }

    private void setupBanner(GoodsDetailBean bean) {
        if (bean == null) {
            return;
        }

        // Cleared first so a reload does not append the same media twice.
        bannerVideoUrls.clear();
        bannerImages.clear();
        String videoPath = bean.getQgi_video_path();
        if (!StringUtils.isEmpty(videoPath)) {
            // Video covers go first, so banner positions 0..n-1 match bannerVideoUrls; 1 video and
            // 3 product images give 4 banner images and 1 video URL.
            bannerVideoUrls.addAll(splitMedia(videoPath, "video"));
            bannerImages.addAll(splitMedia(videoPath, "image"));
        }
        if (bean.getQgi_path() != null) {
            bannerImages.addAll(bean.getQgi_path());
        }
        //设置商品轮播控件
        banner.setImageLoader(new GlideImageLoader(ImageView.ScaleType.CENTER_INSIDE));

        banner.setImages(bannerImages);

        banner.setBannerAnimation(AccordionTransformer.class);
        banner.isAutoPlay(true);
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);//圆点指示器
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Only positions that have a video play; in the example above only position 0
                // starts the player, and positions 1 to 3 fail the size check.
                if (position < bannerImages.size() && position < bannerVideoUrls.size()
                        && bannerVideoUrls.size() != 0 && bannerVideoUrls.get(position) != null) {
                    // Autoplay stops so the banner does not slide away under the playing video;
                    // uiHandler turns it back on.
                    banner.stopAutoPlay();
                    String gigUrl = bannerVideoUrls.get(position);
                    // The player gets the URL returned by the application's proxy for this
                    // address, not the raw address.
                    String proxyUrl = DaySeaAmoyApplication.getProxy(getHostContext()).getProxyUrl(gigUrl);
                    videoPlayer.setUp(proxyUrl, 1, "");
                    // The player reports back through uiHandler; message 6 resumes the banner and
                    // hides the player.
                    videoPlayer.setHandler(uiHandler);
                    videoPlayer.setVisibility(View.VISIBLE);
                    videoPlayer.startVideo();
                }
            }
        });
        banner.start();

    }

    /**
     * Only what == 6 is handled: it restarts the banner autoplay and hides the player again.
     */
    Handler uiHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int what = msg.what;
            switch (what) {
                case 6:
                    banner.startAutoPlay();
                    videoPlayer.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };

    private void loadDetailWeb(String url) {
        // On API 21 and above, mixed content is loaded in compatibility mode, so pages served over
        // https can still load some http resources.
        if (Build.VERSION.SDK_INT >= 21) {
            detailWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        detailWebView.loadUrl(url);

        detailWebView.getSettings().setJavaScriptEnabled(true);

        detailWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        detailWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                openPdf(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不加载页面
                handler.cancel();
            }
        });
    }

    private void openPdf(String url) {
        // Links that are not PDFs are dropped, so the detail page stays where it is.
        if (!isPdfUrl(url)) {
            return;
        }

        final ImageView iconBack = (ImageView) findView(pdfLayout, R.id.iv_brand_top);
        final PDFView pdfView = (PDFView) findView(pdfLayout, R.id.goods_pdf_view);
        final ProgressBar pdfProgress = (ProgressBar) findView(pdfLayout, R.id.pdf_progress);
        // Re-set on every PDF opened; it swaps the detail content back in, as the back key does in
        // dispatchKeyEvent.
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsDetailContent.setVisibility(View.VISIBLE);
                pdfLayout.setVisibility(View.GONE);
            }
        });

        AsyncTask<String, Integer, InputStream> task = new AsyncTask<String, Integer, InputStream>() {
            @Override
            protected InputStream doInBackground(String... pdfUrl) {
                InputStream input = null;
                try {
                    // Runs on the AsyncTask worker thread: 30 s to connect and 300 s to read, and
                    // only an HTTP 200 gives a stream.
                    URL url = new URL(pdfUrl[0]);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setDoInput(true);
                    urlConnection.setConnectTimeout(30000);
                    urlConnection.setReadTimeout(300000);
                    urlConnection.connect();

                    int responseCode = urlConnection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        input = urlConnection.getInputStream();
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Stays null on a non-200 reply or any caught exception, and that null is still
                // handed to showPdf.
                return input;
            }

            @Override
            protected void onPostExecute(InputStream inputStream) {
                // onPostExecute runs on the main thread, so the PDFView can be set up from there.
                showPdf(inputStream);
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                updateProgress(values);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The progress bar is reset on the main thread before the download starts.
                pdfProgress.setProgress(0);
            }

            protected void showPdf(InputStream inputStream) {
                super.onPostExecute(inputStream);
                // The PDF opens in a vertical swipe at page 0 with double-tap zoom; a load failure
                // shows a short toast.
                pdfView.fromStream(inputStream)
                        .enableSwipe(true)
                        .swipeHorizontal(false)
                        .enableDoubletap(true)
                        .defaultPage(0)
                        .onPageScroll(new com.github.barteksc.pdfviewer.listener.OnPageScrollListener() {
                            @Override
                            public void onPageScrolled(int page, float pageOffset) {
                            }
                        })
                        .onError(new com.github.barteksc.pdfviewer.listener.OnErrorListener() {
                            @Override
                            public void onError(Throwable t) {
                                Toast.makeText(getApplicationContext(), "PDF加载超时", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .enableAnnotationRendering(false)
                        .password(null)
                        .scrollHandle(null)
                        .load();
                // The bar is hidden as soon as the load call is made.
                pdfProgress.setVisibility(View.GONE);
            }

            protected void updateProgress(Integer[] values) {
                super.onProgressUpdate(values);
                pdfProgress.setProgress(values[0]);
            }
        };
        // The download runs in the background while the two lines below swap the views straight
        // away, so the PDF screen is visible during the download.
        task.execute(url);

        goodsDetailContent.setVisibility(View.GONE);
        pdfLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Catches back events of both kinds while a PDF is shown, so onKeyDown never sees them and
        // the page does not finish.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && pdfLayout.getVisibility() == View.VISIBLE) {
            goodsDetailContent.setVisibility(View.VISIBLE);
            pdfLayout.setVisibility(View.GONE);
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    private boolean isPdfUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }

        String pattern = "^.+\\.pdf";
        Pattern pat = Pattern.compile(pattern);
        Matcher matcher = pat.matcher(url);
        return matcher.find();
    }

    @SuppressLint("StringFormatMatches")
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void bindGoodsData() {
        // Called on every successful load, including reloads, so each section sets both its shown
        // and its hidden state.
        String detailUrl = goodsDetailBean.getQgi_cont();
        setupBanner(goodsDetailBean);
        loadDetailWeb(detailUrl);
        // The server's cart count decides the badge; logged-out users are handled next.
        if (goodsDetailBean.getGoods_nums() > 0) {
            carNumIcon.setVisibility(View.VISIBLE);
        } else {
            carNumIcon.setVisibility(View.GONE);
        }

        // Logged-out users have no server cart, so the badge follows the number of rows in the
        // local cart table instead.
        if (!(UserUtils.isLogin())) {
            List<UnLoginCartBean> cartBeanList = DatabaseManager.getInstance(this).getCartItems();
            if (cartBeanList.size() > 0) {
                carNumIcon.setVisibility(View.VISIBLE);
            } else {
                carNumIcon.setVisibility(View.GONE);
            }
        }

        goodsNameText.setText(goodsDetailBean.getQgi_name());
        goodsDescText.setText(goodsDetailBean.getQgi_des());

        // Uses Double.toString, so 99.0 shows as "¥99.0"; the group-buy texts use DecimalFormat
        // "0.00" and show "¥99.00".
        goodsPriceText.setText("¥" + goodsDetailBean.getQgi_shop_prices());
        // This field reads getQgi_shop_price, while the line above reads getQgi_shop_prices.
        goodsJyPriceText.setText(goodsDetailBean.getQgi_shop_price() + getString(R.string.detail_price_jp));

        if ("P".equalsIgnoreCase(goodsDetailBean.getReq_corner())) {
            goodsSignIcon.setImageResource(R.drawable.recommed_rectangular);
            goodsSignIcon.setVisibility(View.VISIBLE);
        } else {
            goodsSignIcon.setVisibility(View.GONE);
        }
        // Each corner flag shows its icon only for its own letter, compared case-insensitively.
        freeFreightIcon.setVisibility("M".equalsIgnoreCase(goodsDetailBean.getReq_corner_M()) ? View.VISIBLE : View.GONE);
        quickDeliveryIcon.setVisibility("S".equalsIgnoreCase(goodsDetailBean.getReq_corner_S()) ? View.VISIBLE : View.GONE);
        newGoodsIcon.setVisibility("X".equalsIgnoreCase(goodsDetailBean.getReq_corner_X()) ? View.VISIBLE : View.GONE);

        if (goodsDetailBean.getCoupon_list() != null && goodsDetailBean.getCoupon_list().size() > 0) {
            // At most three coupon names are shown: 5 coupons show 3 and 2 show 2; each is wrapped
            // by wrapInBrackets and followed by a blank line.
            int showCount = goodsDetailBean.getCoupon_list().size() > 2 ? 3 : goodsDetailBean.getCoupon_list().size();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < showCount; i++) {
                builder.append(StringUtils.wrapInBrackets(goodsDetailBean.getCoupon_list().get(i).getQc_name()));
                builder.append("\n\n");
            }
            couponText.setText(builder.toString());
            couponLayout.setEnabled(true);
        } else {
            couponLayout.setVisibility(View.GONE);
            couponLine.setVisibility(View.GONE);
        }

        // The original price is shown struck through only when it is above the selling price:
        // original 120 and selling 99 show "¥120.0" struck and turn the price red.
        if (goodsDetailBean.getQgi_orig_price() != 0 && 0D != goodsDetailBean.getQgi_orig_price() && goodsDetailBean.getQgi_shop_prices() < goodsDetailBean.getQgi_orig_price()) {
            goodsStartPriceText.setVisibility(View.VISIBLE);
            goodsStartPriceText.setText("¥" + goodsDetailBean.getQgi_orig_price());
            goodsStartPriceText.setPaintFlags(goodsStartPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            goodsPriceText.setTextColor(Color.RED);
            specialPriceIcon.setVisibility(View.VISIBLE);
        } else {
            goodsStartPriceText.setVisibility(View.GONE);
            specialPriceIcon.setVisibility(View.GONE);
        }

        // An empty corner T hides the special-price icon even when the discount branch above just
        // showed it.
        if (!TextUtils.isEmpty(goodsDetailBean.getReq_corner_T())) {
            specialPriceIcon.setImageResource("N".equals(goodsDetailBean.getReq_corner_T()) ? R.drawable.new_special_price : R.drawable.special_price);
        } else {
            specialPriceIcon.setVisibility(View.GONE);
        }

        // Defaults for every type; the branches below and the sale and stock checks override them.
        addCartLayout.setVisibility(View.VISIBLE);
        groupBuyLayout.setVisibility(View.GONE);

        if (goodsType.equals("T")) {
            endTimeLayout.setVisibility(View.VISIBLE);
            addCartText.setText(R.string.goods_now_buy);
            // Only type "T" runs the countdown; it reads start, end and now from goodsDetailBean,
            // which is already set.
            startCountdown();
        } else if (goodsType.equals("X")) {
            endTimeLayout.setVisibility(View.GONE);
            addCartText.setText(R.string.goods_now_buy);
        } else if ("G".equals(goodsType)) {
            endTimeLayout.setVisibility(View.GONE);

            addCartLayout.setVisibility(View.GONE);
            groupBuyLayout.setVisibility(View.VISIBLE);

            // For example "¥99.00\n加入购物车"; spanPriceText enlarges the amount part.
            String normalString = "¥" + new DecimalFormat("0.00").format(goodsDetailBean.getQgi_shop_prices()) + "\n加入购物车";
            String specialString = "加入购物车";
            normalBuyText.setText(spanPriceText(normalString, specialString));

            normalString = "¥" + new DecimalFormat("0.00").format(goodsDetailBean.getQgi_group_prices()) + "\n拼团购买";
            specialString = "拼团购买";
            groupBuyText.setText(spanPriceText(normalString, specialString));
        } else if ("C".equals(goodsType)) {
            endTimeLayout.setVisibility(View.GONE);
            addCartLayout.setVisibility(View.GONE);
            groupBuyLayout.setVisibility(View.VISIBLE);
            normalBuyText.setVisibility(View.GONE);
            groupBuyText.setText(R.string.goods_now_buy);
        } else {
            endTimeLayout.setVisibility(View.GONE);
            addCartText.setText(R.string.goods_add_car);
        }
        // Both group types show the list of open group orders and hide the brand, pay area,
        // coupons and normal price row.
        if ("C".equals(goodsType) || "G".equals(goodsType)) {
            // 【拼团】判断团购订单列表是否存在
            if (goodsDetailBean.getGrouplist() != null && !goodsDetailBean.getGrouplist().isEmpty()) {
                groupBuyOrderGroup.setVisibility(View.VISIBLE);
                // Joining an open group switches goodsType to "C" and stores the group id, which
                // goToOrder passes on as groupBuyId.
                groupBuyAdapter = new GroupBuyOrderAdapter(getApplicationContext(), goodsDetailBean.getGrouplist(), new GroupBuyOrderAdapter.OnJoinClickListener() {
                    @Override
                    public void onJoinClick(View view, int position) {
                        goodsType = "C";
                        GroupBuyOrderListItemBean groupOrder = (GroupBuyOrderListItemBean) groupBuyAdapter.getItem(position);
                        groupBuyOrderId = groupOrder.getQgs_id();
                        if (!UserUtils.isLogin()) {
                            // The "new_one_group_buy" tag is passed to the register page; the
                            // groupBuyOrderId just set stays for the next order attempt.
                            RegisterActivity.start(GoodsDetailActivity.this, "new_one_group_buy", false);
                        } else {
                            String name = "";
                            if (!StringUtils.isEmpty(goodsDetailBean.getQgi_name())) {
                                name = goodsDetailBean.getQgi_name();
                            }
                            String goodsPic = "";
                            if (goodsDetailBean.getQgi_path() != null
                                    && goodsDetailBean.getQgi_path().size() != 0
                                    && !StringUtils.isEmpty(goodsDetailBean.getQgi_path().get(0))) {
                                goodsPic = goodsDetailBean.getQgi_path().get(0);
                            }
                            final double groupPrice = goodsDetailBean.getQgi_group_prices();
                            double currentPrice = goodsDetailBean.getQgi_shop_prices();
                            // Uses the response's spec list directly instead of the skuList field.
                            final List<GoodsDetailSkuListBean> contlist = goodsDetailBean.getContlist();
                            // 定制规格或酒类商品时弹出规格面板
                            if ("B".equals(goodsDetailBean.getQgi_sku_type())
                                    || goodsDetailBean.isAlcohol()) {
                                skuPopup = new GoodsAddCartPopup(getHostContext(), goodsDetailBean, "C", currentPrice,
                                        groupPrice, goodsDetailBean.getSku_enter_count(), contlist, goodsId, name, goodsPic,
                                        goodsDetailBean.isAlcohol(), goodsDetailBean.getSumPrice(),
                                        goodsDetailBean.getGroupSumPrice(), false,
                                        GoodsDetailActivity.this,
                                        new OnViewItemClickListener() {

                                            @Override
                                            public void onItemClick(View view, int position) {
                                                // Read before the switch, so it holds the popup's
                                                // quantity for both buttons.
                                                quantity = skuPopup.getQuantity();
                                                switch (view.getId()) {
                                                    case R.id.ll_group_buy_arrive_notification: //拼团【到货登记】
                                                        // Arrival registration in this popup needs spec
                                                        // dimensions and a full choice; an empty spec list
                                                        // does nothing here.
                                                        if (contlist != null && contlist.size() != 0) {
                                                            if (skuPopup.getSelectedSkus() == null || skuPopup.getSelectedSkus().size() == 0 || skuPopup.getSelectedSkus().size() < contlist.size()) {
                                                                ToastUtil.makeText(getHostContext(), (ViewGroup) view.getRootView(), getString(R.string.add_car_select), Toast.LENGTH_LONG).show();
                                                                return;
                                                            }
                                                            skuCode = skuPopup.getSkuCode();
                                                            //禁止加入购物车
                                                            if (!skuPopup.getOnSale()) {
                                                                return;
                                                            }
                                                            nowMillis = System.currentTimeMillis();
                                                            if (lastAddMillis != 0 && (nowMillis - lastAddMillis) < 3000) {
                                                                if ("".equals(lastAddSku) || lastAddSku.equalsIgnoreCase(skuCode)) {
                                                                    if (!"".equals(skuPopup.getArriveBookFlag())) {
                                                                        return;
                                                                    }
                                                                }
                                                            }
                                                            if (!"".equals(skuPopup.getArriveBookFlag())) {
                                                                //到货登记
                                                                arriveFlag = skuPopup.getArriveBookFlag();
                                                                // Type "B" makes submitArriveNotify update the
                                                                // popup's button text and flag instead of the bottom
                                                                // bar.
                                                                submitArriveNotify("B");
                                                            }
                                                        }
                                                        break;
                                                    case R.id.tv_group_buy: //拼团【结算】
                                                        // With no spec dimensions the default sku goes to
                                                        // the order; otherwise every dimension must be
                                                        // chosen first.
                                                        if (contlist == null || contlist.size() == 0) {
                                                            skuCode = goodsDetailBean.getQss_sku_code();
                                                        } else {
                                                            if (skuPopup.getSelectedSkus() == null || skuPopup.getSelectedSkus().size() == 0 || skuPopup.getSelectedSkus().size() < contlist.size()) {
                                                                ToastUtil.makeText(getHostContext(), (ViewGroup) view.getRootView(), getString(R.string.add_car_select), Toast.LENGTH_LONG).show();
                                                                return;
                                                            }
                                                            skuCode = skuPopup.getSkuCode();
                                                        }
                                                        boolean isSuccess = goToOrder();
                                                        if (isSuccess) {
                                                            Map<String, String> eventParams = new HashMap<>();
                                                            eventParams.put("userID", UserUtils.getUserId());
                                                            eventParams.put("eventName", "团购->结算");
                                                            eventParams.put("eventDate", DateUtils.now());
                                                            DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", eventParams);
                                                        }
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                        });
                                skuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        DialogUtils.setWindowAlpha(1f, GoodsDetailActivity.this);
                                    }
                                });
                                skuPopup.showAtLocation(getTopLayout(), Gravity.BOTTOM, 0, 0);
                                DialogUtils.setWindowAlpha(0.4f, GoodsDetailActivity.this);
                            } else {
                                // 无规格时直接结算
                                skuCode = goodsDetailBean.getQss_sku_code();
                                boolean isSuccess = goToOrder();
                                if (isSuccess) {
                                    Map<String, String> eventParams = new HashMap<>();
                                    eventParams.put("userID", UserUtils.getUserId());
                                    eventParams.put("eventName", "团购->结算");
                                    eventParams.put("eventDate", DateUtils.now());
                                    DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", eventParams);
                                }
                            }
                        }
                    }
                });

                groupBuyListView.setAdapter(groupBuyAdapter);
                // 设置ListView高度，使ScrollView可完全显示ListVie下方内容
                setListViewHeight(groupBuyListView);
            } else {
                groupBuyOrderGroup.setVisibility(View.GONE);
            }
            // 【拼团】相关品牌及品牌特色商品不可见
            relaBrandDecoratorLayout.setVisibility(View.GONE);
            brandLayout.setVisibility(View.GONE);
            // 支付区域不可见
            payAreaLayout.setVisibility(View.GONE);
            relaBrandRecycler.setVisibility(View.GONE);
            belowRelaBrandLayout.setVisibility(View.GONE);
            priceLayout.setVisibility(View.GONE);
            goodsJyPriceText.setVisibility(View.GONE);
            groupPriceLayout.setVisibility(View.VISIBLE);
            // The separator under the group section is painted white.
            groupLine.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            couponLayout.setVisibility(View.GONE);
            couponLine.setVisibility(View.GONE);

            groupPriceMark.getTextView().setText("¥");
            // Group price and struck-through shop price are both formatted with two decimals: 59.5
            // and 99 give "59.50" and "¥ 99.00".
            groupPriceValue.getTextView().setText(new DecimalFormat("0.00").format(goodsDetailBean.getQgi_group_prices()));
            origPriceText.getTextView().setText("¥ " + new DecimalFormat("0.00").format(goodsDetailBean.getQgi_shop_prices()));
            origPriceText.getTextView().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        } else {
            groupPriceLayout.setVisibility(View.GONE);
        }

        //不可购买
        if ("N".equalsIgnoreCase(goodsDetailBean.getIsSaled())) {
            addCartLayout.setVisibility(View.VISIBLE);
            groupBuyLayout.setVisibility(View.GONE);
            canAddToCart = false;
            addCartText.setText(R.string.goods_unshelved);
            addCartLayout.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.goods_unshelved_gray));
        }
        //可购买，但是没库存
        if ("Y".equalsIgnoreCase(goodsDetailBean.getIsSaled()) && !"B".equalsIgnoreCase(goodsDetailBean.getQgi_sku_type()) && goodsDetailBean.getQss_stock() <= 0) {
            addCartLayout.setVisibility(View.VISIBLE);
            groupBuyLayout.setVisibility(View.GONE);
            if ("Y".equalsIgnoreCase(goodsDetailBean.getIsTagged())) {
                arriveFlag = "Y";
                arriveBookIcon.setVisibility(View.VISIBLE);
                addCartText.setText(R.string.goods_arrive_booked);
            } else {
                arriveFlag = "N";
                arriveBookIcon.setVisibility(View.VISIBLE);
                addCartText.setText(R.string.goods_arrive);
            }
            addCartLayout.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.goods_arrive_gray));
        }
        // The duty string takes two values from the response, one per currency amount in the
        // formate_duty resource.
        String dutyText = String.format(getString(R.string.formate_duty), goodsDetailBean.getDutyRMB(), goodsDetailBean.getDutyRY());
        this.dutyText.setText(dutyText);
        pointsText.setText(goodsDetailBean.getQgi_points() + "点");
        goodsCodeText.setText(goodsDetailBean.getQgi_code());

        // Only a positive day count shows the delivery row; 0 or less hides it.
        if (goodsDetailBean.getQgi_day() > 0) {
            String deliveryDateText = String.format(getString(R.string.release_tip), String.valueOf(goodsDetailBean.getQgi_day()));
            this.deliveryDateText.setText(deliveryDateText);
        } else {
            deliveryDateLayout.setVisibility(View.GONE);
        }

        // Drives both the collect icon here and the direction toggleCollect reports; a value other
        // than "N" counts as collected.
        attentionFlag = goodsDetailBean.getIsattention();
        if (attentionFlag.equals("N")) {
            collectIcon.setImageResource(R.mipmap.goods_collect);
        } else {
            collectIcon.setImageResource(R.mipmap.goods_collect_checked);
        }

        List commentlist = goodsDetailBean.getValuationlist();
        // With no comments, the pay area and the comment section are hidden and the tab is made
        // INVISIBLE, so the other tabs keep their places.
        if (commentlist == null || commentlist.size() == 0) {
            payAreaLayout.setVisibility(View.GONE);
            commentLayout.setVisibility(View.GONE);
            commentTab.setVisibility(View.INVISIBLE);
        } else {
            commentLayout.setVisibility(View.VISIBLE);
            commentTab.setVisibility(View.VISIBLE);
            // commentRecycler gets a vertical layout manager, while the recommendation and brand
            // lists below are horizontal.
            commentRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            GoodsDetailCommentListAdapter commentListAdapter = new GoodsDetailCommentListAdapter(this, commentlist);
            commentRecycler.setAdapter(commentListAdapter);
        }
        brandNewGoodsList = goodsDetailBean.getGoodslist();
        if (brandNewGoodsList == null || brandNewGoodsList.size() == 0) {
            recommendLayout.setVisibility(View.GONE);
        } else {
            recommendLayout.setVisibility(View.VISIBLE);
            recommendRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            BrandDetailNewGoodsListAdapter newGoodsListAdapter = new BrandDetailNewGoodsListAdapter(getHostContext(), brandNewGoodsList);
            recommendRecycler.setAdapter(newGoodsListAdapter);
            newGoodsListAdapter.setListener(new OnViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    BrandDetailNewGoodsListBean newGoodsDetail = brandNewGoodsList.get(position);
                    // Each recommended item opens a new detail page on top of this one, with type
                    // "P".
                    openGoodsDetail(String.valueOf(newGoodsDetail.getQgi_id()));
                }
            });

        }
        // 【拼团】品牌列表是否可见
        if (!("C".equals(goodsType) || "G".equals(goodsType))) {
            brandInfo = goodsDetailBean.getQcb_info();
            if (brandInfo != null) {
                ImageLoader2.loadImageDefaultD(getHostContext(), brandInfo.getQcb_logo(), brandLogoIcon);
                goodsNumText.setText(String.format(getString(R.string.goods_on_sales_count, brandInfo.getQcb_count())));
                brandNameText.setText(brandInfo.getQcb_name());
                brandLayout.setOnClickListener(this);

                final List<BrandBestGoodslistBean> brandBestGoods = brandInfo.getBrandBestGoodslist();
                if (brandBestGoods != null && brandBestGoods.size() > 0) {
                    relaBrandRecycler.setVisibility(View.VISIBLE);
                    relaBrandRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                    GoodsDetailRelateBrandsListAdapter relaBrandsAdapter = new GoodsDetailRelateBrandsListAdapter(getHostContext(), brandBestGoods);
                    relaBrandRecycler.setAdapter(relaBrandsAdapter);

                    relaBrandsAdapter.setItemClickListener(new OnViewItemClickListener() {

                        @Override
                        public void onItemClick(View view, int position) {
                            // brandInfo is checked again because a later reload can replace it
                            // with null while this adapter is still attached.
                            if (brandInfo != null) {
                                BrandBestGoodslistBean brandBestGoodsItem = brandBestGoods.get(position);
                                openGoodsDetail(String.valueOf(brandBestGoodsItem.getQgi_id()));
                            }
                        }
                    });
                } else {
                    relaBrandRecycler.setVisibility(View.GONE);
                }
            } else {
                relaBrandDecoratorLayout.setVisibility(View.GONE);
                relaBrandRecycler.setVisibility(View.GONE);
            }
        }
        //赋值此参数，用来让用户点击购买按钮时候显示选中的是哪个规格
        skuList = goodsDetailBean.getContlist();

        // Share data is rebuilt on every bind, so it follows the latest response.
        prepareShareData();

        // Stores the last viewed goods code and name in preferences through CustomerServiceHelper,
        // which this page also uses to open customer service.
        CustomerServiceHelper.putPreference(getApplicationContext(), "last_read_goods_code", goodsDetailBean.getQgi_code());
        CustomerServiceHelper.putPreference(getApplicationContext(), "last_read_goods_name", goodsDetailBean.getQgi_name());
    }

    /**
     * Opens the given goods as type "P", with the same id as the related id and no publishUserId,
     * so the new page falls back to "0".
     */
    private void openGoodsDetail(String goodsId) {
        Intent intent = new Intent(getHostContext(), GoodsDetailActivity.class);
        intent.putExtra("type", "P");
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("otherGoodsId", goodsId);
        startActivity(intent);
    }

    // 设置ListView高度，使ScrollView可完全显示ListVie下方内容
    private void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return; // 未设置Adapter时不处理
        }
        int totalHeight = 0;
        // getView is called with no recycled view, so each row is inflated and measured once just
        // for the height.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { //listAdapter.getCount()返回条目总数据
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View宽高
            listItem.measure(0, 0);
            // 计算所有子项总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Rows plus one divider between each pair: 3 rows of 120 px with a 2 px divider give 360 +
        // 4 = 364.
        params.height = totalHeight + (listView.getDividerHeight() *
                (listAdapter.getCount() - 1));
        // 为listView设置修正后的高度
        listView.setLayoutParams(params);
    }

    private void startCountdown() {
        // Times are whole seconds, since the timer takes one off remainingSeconds per 1000 ms
        // tick.
        int startTime = goodsDetailBean.getQgp_start_time();
        int endTime = goodsDetailBean.getQgp_end_time();
        int nowtime = goodsDetailBean.getNowtime();
        int timeBefore = startTime - nowtime;
        int timeAfter = endTime - nowtime;

        // Before the start, the countdown runs to the start; after it, to the end: start 1000, end
        // 4600 and now 1200 give -200 and 3400, so it counts 3400 s under the end label.
        if (timeBefore > 0) {
            remainingSeconds = timeBefore;
            timeTypeText.setText(R.string.distance_purchase_start);
        } else if (timeAfter > 0) {
            remainingSeconds = timeAfter;
            timeTypeText.setText(R.string.distance_purchase_end);
        }

        // A reload cancels the previous timer, so two timers never tick at once.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        final Timer timer = new Timer();
        countdownTimer = timer;
        // Ticks at once and then every 1000 ms on the Timer's own thread; what codes 1 and 2 are
        // the cases handleMessage handles.
        timer.schedule(new TimerTask() {
            public void run() {
                Message msg = getHandler().obtainMessage();
                // At zero the timer cancels itself and sends 2, whichever phase was counting, so
                // no end countdown follows a start countdown here.
                if (remainingSeconds == 0) {
                    timer.cancel();
                    msg.what = 2;
                } else {
                    remainingSeconds = remainingSeconds - 1;
                    msg.what = 1;
                }
                sendMsg(msg);
            }
        }, 0, 1000);
    }

    private void loadGoodsDetail() {
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qgi_id", goodsId);
        // The type is sent only when known; on a first load from a deep link without type it is
        // left out.
        if (!StringUtils.isEmpty(goodsType))
            params.put("type", goodsType);
        // The related id goes out as qgeqgl_id and the user id as qmi_id.
        params.put("qgeqgl_id", otherGoodsId);
        params.put("qmi_id", UserUtils.getUserId());
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getGoodsApi().loadGoodsInfo(params), new CommonObserver() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onNext(Object o) {
                CommonEntity<GoodsDetailBean> result = (CommonEntity<GoodsDetailBean>) o;
                handleResult(result);
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            public void handleResult(CommonEntity<GoodsDetailBean> entity) {
                super.onNext(entity);
                if (entity.status != null) {
                    // "0000" is the status code this handler treats as success; a success with
                    // null data changes nothing, and the loading view stays.
                    if (entity.status.code.equals("0000")) {
                        goodsDetailBean = entity.data;
                        if (entity.data != null) {
                            // The server's type replaces the one from the intent, so bindGoodsData
                            // and later clicks follow the server.
                            goodsType = goodsDetailBean.getType();
                            showLoadState(HHLoadState.SUCCESS);
                            bindGoodsData();
                            // The footprint is recorded only after a successful bind.
                            RealmDao.addFootprint(goodsDetailBean, goodsId);
                        }
                    } else {
                        showToast(entity.status.desc);
                        showLoadState(HHLoadState.FAILED);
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
                e.printStackTrace();
                LogUtils.e("appdbg", "error ==" + e.getMessage());
                showLoadState(HHLoadState.FAILED);
            }
        });
    }

    /**
     * 收藏状态切换
     */
    private void toggleCollect() {
        // Shares its busy flag with addToCart, so one request at a time runs across collect and
        // add-to-cart.
        if (requestRunning) {
            return;
        } else {
            requestRunning = true;
        }
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("userID", UserUtils.getUserId());
        eventParams.put("eventName", "商品->收藏");
        eventParams.put("eventDate", DateUtils.now());
        eventParams.put("eventDetailA", goodsId);
        // The tracked action is read from the current flag before the request, so it shows what
        // the tap asked for.
        if (attentionFlag.equals("N")) {
            eventParams.put("eventDetailB", "收藏");
        } else {
            eventParams.put("eventDetailB", "取消收藏");
        }
        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", eventParams);


        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qgi_id", goodsId);
        params.put("qmi_id", UserUtils.getUserId());
        params.put("qmi_type", "B");
        // The same endpoint is called in both directions; after success, the local attentionFlag
        // decides which state the icon and text switch to.
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getGoodsApi().addGoodsCollection(params), new CommonObserver() {

            @Override
            public void onNext(Object o) {
                CommonEntity<Object> result = (CommonEntity<Object>) o;
                handleResult(result);
            }

            public void handleResult(CommonEntity<Object> entity) {
                super.onNext(entity);
                if (entity.status != null) {
                    if (entity.status.code.equals("0000")) {
                        // A success flips attentionFlag, so the next tap sends the opposite
                        // action.
                        if (attentionFlag.equals("N")) {
                            showToast(getString(R.string.collect_su));
                            collectIcon.setImageResource(R.mipmap.goods_collect_checked);
                            collectText.setText(R.string.goods_already_collect);
                            attentionFlag = "Y";
                            requestRunning = false;
                        } else {
                            showToast(getString(R.string.collect_cancel_su));
                            collectIcon.setImageResource(R.mipmap.goods_collect);
                            collectText.setText(R.string.goods_collect);
                            attentionFlag = "N";
                        }
                    } else {
                        showToast(entity.status.desc);
                    }
                } else {
                    showToast(getString(R.string.fail_request));
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // The busy flag is cleared when the request completes or fails, whatever the
                // status code was.
                requestRunning = false;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                requestRunning = false;
            }
        });
    }

    /**
     * 到货登记
     */
    private void submitArriveNotify(final String type) {
        // Logged-out users are sent to the register page, and nothing is registered on this tap.
        if (!(UserUtils.isLogin())) {
            Bundle bundle = new Bundle();
            bundle.putString("type", goodsType);
            bundle.putString("goodsId", goodsId);
            bundle.putString("otherGoodsId", otherGoodsId);
            RegisterActivity.start(GoodsDetailActivity.this, "good_detail_add_shopping_car", false);
        } else {
            // "A" means the tap came from the bottom button and "B" from the spec popup; the
            // success branch updates one or the other by this value.
            arriveType = type;
            Map<String, String> eventParams = new HashMap<>();
            eventParams.put("userID", UserUtils.getUserId());
            eventParams.put("eventName", "商品->到货登记");
            eventParams.put("eventDate", DateUtils.now());
            eventParams.put("eventDetailA", goodsId);
            if ("Y".equalsIgnoreCase(arriveFlag)) {
                eventParams.put("eventDetailB", "取消登记");
            } else if ("N".equalsIgnoreCase(arriveFlag)) {
                eventParams.put("eventDetailB", "添加登记");
            }
            DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", eventParams);

            Map<String, String> params = ApiClient.getCommonParams();
            params.put("qgi_id", goodsId);
            params.put("qmi_id", UserUtils.getUserId());
            params.put("sku_code", skuCode);
            // tag_flg is the opposite of the current state: arriveFlag "N" sends "Y" to register,
            // and "Y" sends "N" to cancel.
            if ("Y".equalsIgnoreCase(arriveFlag)) {
                params.put("tag_flg", "N");
            } else if ("N".equalsIgnoreCase(arriveFlag)) {
                params.put("tag_flg", "Y");
            }
            params.put("sys_info", UserUtils.getSysInfo());
            params.put("sys_flg", "A");
            RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getGoodsApi().updateGoodsTag(params), new CommonObserver() {

                @Override
                public void onNext(Object o) {
                    CommonEntity<Object> result = (CommonEntity<Object>) o;
                    handleResult(result);
                }

                public void handleResult(CommonEntity<Object> entity) {
                    super.onNext(entity);
                    if (entity.status != null) {
                        if (entity.status.code.equals("0000")) {
                            // nowMillis was captured at the tap, so the 3 s repeat guard in the
                            // click paths counts from the tap, not from the reply.
                            lastAddMillis = nowMillis;
                            lastAddSku = skuCode;
                            if ("Y".equalsIgnoreCase(arriveFlag)) {
                                if ("A".equalsIgnoreCase(arriveType)) {
                                    addCartText.setText(R.string.goods_arrive);
                                    arriveBookIcon.setVisibility(View.VISIBLE);
                                } else if ("B".equalsIgnoreCase(arriveType)) {
                                    // For type "B", skuPopup must still be the popup that sent the
                                    // tap, as its text and flag are changed here.
                                    skuPopup.setBuyButtonText(getHostContext().getResources().getString(R.string.goods_arrive));
                                    skuPopup.setArriveBookFlag("N");
                                }
                                // The local flag is flipped only on success, so a failed request
                                // keeps the old state for the next tap.
                                arriveFlag = "N";
                            } else if ("N".equalsIgnoreCase(arriveFlag)) {
                                if ("A".equalsIgnoreCase(arriveType)) {
                                    addCartText.setText(R.string.goods_arrive_booked);
                                    arriveBookIcon.setVisibility(View.VISIBLE);
                                } else if ("B".equalsIgnoreCase(arriveType)) {
                                    skuPopup.setBuyButtonText(getHostContext().getResources().getString(R.string.goods_arrive_booked));
                                    skuPopup.setArriveBookFlag("Y");
                                }
                                arriveFlag = "Y";
                            }
                        } else {
                            showToast(entity.status.desc);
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
    }

    /**
     * 添加购物车
     */
    private void addToCart() {
        // Any collect or cart request still running makes this tap do nothing.
        if (requestRunning) {
            return;
        } else {
            requestRunning = true;
        }
        if (!(UserUtils.isLogin())) {
            // Logged-out carts are saved to the local table on a worker thread, and the UI is
            // updated back on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UnLoginCartBean item = new UnLoginCartBean();
                    item.setGoods_code(goodsDetailBean.getQgi_code());
                    item.setQoc_sku(skuCode);
                    // quantity must hold a number here, as onClick sets "1" or the popup's value;
                    // any other value makes parseInt throw on the worker thread.
                    item.setGoods_nums(Integer.parseInt(quantity));
                    item.setQac_save_time(DateUtils.now());
                    DatabaseManager.getInstance(getHostContext()).addToCart(item);

                    requestRunning = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            carNumIcon.setVisibility(View.VISIBLE);
                            showToast(getString(R.string.add_su));
                            if (skuPopup != null) skuPopup.dismiss();
                        }
                    });
                }
            }).start();
        } else {
            Log.i("appdbg", "publishUserId=" + publishUserId);
            Map<String, String> params = ApiClient.getCommonParams();
            params.put("qmi_id", UserUtils.getUserId());
            params.put("qoc_sku", skuCode);
            params.put("goods_code", goodsDetailBean.getQgi_code());
            params.put("goods_nums", quantity);
            params.put("qoc_type", "P");
            // publishUserId is "0" when no publisher came with the intent.
            params.put("attentionids", publishUserId);
            RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getCartOrderApi().addToCart(params), new CommonObserver() {

                @Override
                public void onNext(Object o) {

                    CommonEntity<Object> result = (CommonEntity<Object>) o;
                    handleResult(result);
                }

                public void handleResult(CommonEntity<Object> entity) {
                    super.onNext(entity);
                    if (entity.status != null) {
                        if (entity.status.code.equals("0000")) {
                            showToast(getString(R.string.add_su));
                            if (skuPopup != null) skuPopup.dismiss();
                            // The sticky TitleEvent stays posted for subscribers that register
                            // later.
                            EventBusHelper.postStickyEvent(new TitleEvent());
                            carNumIcon.setVisibility(View.VISIBLE);
                            EventTracker.trackAddCart(getApplicationContext(), UserUtils.getUserId(),
                                    goodsDetailBean.getQgi_code(), quantity, skuCode);
                            CartRecordUtil.recordAddCart(getApplicationContext(), UserUtils.getUserId(), goodsId, quantity, skuCode);
                        }
                        //库存不足的错误提示，不需要吐司，现在用弹窗来显示库存不足错误提示
                        else if (!getString(R.string.stock_no).equals(entity.status.desc)) {
                            if (skuPopup != null) {
                                ToastUtil.makeText(getHostContext(), (ViewGroup) skuPopup.getContentView().getRootView(), entity.status.desc, Toast.LENGTH_LONG).show();
                            } else {
                                showToast(entity.status.desc);
                            }
                        }
                    } else {
                        if (skuPopup != null) {
                            ToastUtil.makeText(getHostContext(), (ViewGroup) skuPopup.getContentView().getRootView(), getString(R.string.fail_request), Toast.LENGTH_LONG).show();
                        } else {
                            showToast(getString(R.string.fail_request));
                        }
                    }
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    // The busy flag is cleared on completion or error, whatever the status code.
                    requestRunning = false;
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    requestRunning = false;
                    showToast(getString(R.string.fail_request));
                }
            });
        }
    }

    private boolean goToOrder() {
        // Only the logged-out path returns false; true means the real-name check has started, not
        // that the order page will open.
        if (!(UserUtils.isLogin())) {
            Bundle bundle = new Bundle();
            bundle.putString("type", goodsType);
            bundle.putString("goodsId", goodsId);
            bundle.putString("otherGoodsId", otherGoodsId);
            RegisterActivity.start(GoodsDetailActivity.this, "good_detail_add_shopping_car", false);
            return false;
        }
        // The loading view is dismissed in handleResult and again on completion or error, so no
        // path leaves it up.
        LoadingManager.getInstance().showLoading(getHostContext());
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qmi_id", UserUtils.getUserId());
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getCartOrderApi().checkUserRealName(params), new CommonObserver() {

            @Override
            public void onNext(Object o) {
                CommonEntity<OrderSureUserIsAuthBean> result = (CommonEntity<OrderSureUserIsAuthBean>) o;
                handleResult(result);
            }

            public void handleResult(CommonEntity<OrderSureUserIsAuthBean> entity) {
                super.onNext(entity);
                LoadingManager.getInstance().dismissLoading();
                if (entity.status != null) {
                    if (entity.status.code.equals("0000")) {
                        // A tel_status of "N" sends the user to phone binding instead of the order
                        // page.
                        if ("N".equals(entity.data.getTel_status())) {
                            Intent intent = new Intent(GoodsDetailActivity.this, PhoneBindActivity.class);
                            intent.putExtra("qmi_device", "");
                            intent.putExtra("qmi_open_id", entity.data.getQmi_acc() == null ? "" : entity.data.getQmi_acc());
                            intent.putExtra("qmi_username", "");
                            intent.putExtra("qmi_portrait", "");
                            startActivity(intent);
                            return;
                        }

                        // The list is cleared so the order holds exactly this one item.
                        orderParamsList.clear();
                        // The quantity is parsed with 1 as the fallback argument; the sku and the
                        // server type of the goods go with it.
                        OrderSureParamsBean paramsBean = new OrderSureParamsBean(NumberUtils.parseInt(quantity, 1), 0, skuCode, goodsDetailBean.getType());
                        orderParamsList.add(paramsBean);
                        Intent intent = new Intent(GoodsDetailActivity.this, ToOrderActivity.class);
                        intent.putExtra("data", toOrderJson(orderParamsList));
                        intent.putExtra("carIds", "0");
                        intent.putExtra("type", goodsType);
                        intent.putExtra("status", entity.data.getQmi_check_real());
                        intent.putExtra("tel", entity.data.getQmi_tel());
                        // groupBuyId is set only by joining an open group, so a plain group buy or
                        // normal purchase sends none.
                        if (groupBuyOrderId != 0) {
                            intent.putExtra("groupBuyId", groupBuyOrderId);
                        }
                        startActivity(intent);
                        if (skuPopup != null) {
                            skuPopup.dismiss();
                        }
                    } else {
                        ToastUtil.makeText(getHostContext(), entity.status.desc).show();
                    }
                } else {
                    ToastUtil.makeText(getHostContext(), getString(R.string.fail_request)).show();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                LoadingManager.getInstance().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LoadingManager.getInstance().dismissLoading();
            }
        });
        return true;
    }

    public String toOrderJson(List<OrderSureParamsBean> paramsList) {
        Gson gson = new Gson();
        // Gson turns the list into a JSON array string, which ToOrderActivity receives as "data".
        String paramJson = gson.toJson(paramsList);
        Log.i("appdbg", "json串param==" + paramJson);
        return paramJson;
    }

    /**
     * 设置顶部区域滚动的处理
     */
    private void setupScrollListener() {
        topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so the scroll setup below runs once, after the
                // header's height is known.
                topLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                final int screenWidth = ScreenUtils.getScreenWidth(getHostContext());
                final float topLayoutHeight = topLayout.getHeight();
                // Integer math runs before the float conversion: width 1080 gives 720, and with a
                // 150 px header the fade ends at 570.
                final float startFadeToolbarDist = screenWidth * 2 / 3;

                scrollView.setOnScrollListener(new ObservableScrollView.OnScrollListener() {
                    @Override
                    public void onScroll(int l, final int t, final boolean scrollingByUser) {
                        float startFadeDist = startFadeToolbarDist - topLayoutHeight;

                        // For a fling within the fade distance, alpha follows the offset: t = 285
                        // with 570 gives 285/570*255, cut to 127.
                        if (!scrollingByUser && t <= startFadeDist) {
                            topLayout.setBackgroundColor(ContextCompat.getColor(getHostContext(), R.color.white));
                            updateTitleAlpha(t, startFadeDist);
                        } else if (!scrollingByUser && t > startFadeDist) {//惯性滚动
                            // A fling past the fade distance makes the header fully opaque, with
                            // dark back and share icons.
                            updateTitleAlpha(1, 1.0f);
                            backIcon.setImageResource(R.mipmap.base_back_b);
                            shareIcon.setImageResource(R.mipmap.share);
                        } else if (scrollingByUser && t > startFadeDist) {//松开手时如果高于头部了（无效果）
                        } else if (scrollingByUser && t <= startFadeDist) {//手指操作拖动
                            // A finger drag inside the fade distance fades the header and switches
                            // to white icons for the image behind them.
                            updateTitleAlpha(t, startFadeDist);
                            backIcon.setImageResource(R.mipmap.base_back_w);
                            shareIcon.setImageResource(R.mipmap.share_white);
                        }


                        // Posted to run after this scroll callback has finished.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                // 如果页面往上滑已经看不见播放器视频了，则把当前播放视频的位置改为小窗口播放
                                if (!scrollingByUser && t > (screenWidth - topLayoutHeight)) {
                                    // currentState 2 is the player state this check requires
                                    // before it moves the video into the tiny window.
                                    if (videoPlayer != null && !videoPlayer.getTinyWindow() && videoPlayer.currentState == 2) {
                                        videoPlayer.startWindowTiny(bottomOffset);
                                        videoPlayer.setTinyWindow(true);
                                    }
                                } else if (scrollingByUser && t <= (screenWidth - topLayoutHeight)) {//页面完全显示播放器
                                    if (videoPlayer != null && videoPlayer.getTinyWindow()) {
                                        BannerJCVideoPlayerStandard.backPress();
                                        videoPlayer.setTinyWindow(false);
                                    }
                                }
                            }
                        });

                        //到详情的高度了，顶部选项卡切换为详情
                        if (t >= detailTop) {
                            updateScrollRange(ScrollRange.DETAIL);
                        } else if (t >= commentsTop) {//到评论的高度了，顶部选项卡切换为评论
                            updateScrollRange(ScrollRange.COMMENTS);
                        } else {
                            updateScrollRange(ScrollRange.GOODS);
                        }
                    }
                });
            }
        });
    }

    private void setAnimTranslationY(float offset) {
        scrollLayout.setTranslationY(-offset);
        scrollLayout.setTranslationY(offset / 2);
    }

    /**
     * 顶部商品，评论及详情区域滚动处理
     */
    private void updateTitleAlpha(int scrollY, float screenWidth) {
        // alpha is offset over fade distance scaled to 255: 285 over 570 gives 127;
        // updateTitleAlpha(1, 1.0f) gives 255.
        int alpha = (int) (Math.abs(scrollY) / Math.abs(screenWidth) * 255);
        topLayout.getBackground().setAlpha(alpha);
        // The round backgrounds behind the back and share icons fade out as the header fades in.
        backIcon.getBackground().setAlpha(255 - alpha);
        shareIcon.getBackground().setAlpha(255 - alpha);
        //叠加颜色，字体
        if (ScrollRange.GOODS.equals(scrollRange)) {
            goodsTab.setTextColor(Color.argb(alpha, 0x32, 0x32, 0x32));
            commentTab.setTextColor(Color.argb(alpha, 0x9f, 0x9f, 0x9f));
            detailTab.setTextColor(Color.argb(alpha, 0x9f, 0x9f, 0x9f));
        } else if (ScrollRange.COMMENTS.equals(scrollRange)) {
            goodsTab.setTextColor(Color.argb(alpha, 0x9f, 0x9f, 0x9f));
            commentTab.setTextColor(Color.argb(alpha, 0x32, 0x32, 0x32));
            detailTab.setTextColor(Color.argb(alpha, 0x9f, 0x9f, 0x9f));
        } else {
            goodsTab.setTextColor(Color.argb(alpha, 0x9f, 0x9f, 0x9f));
            commentTab.setTextColor(Color.argb(alpha, 0x9f, 0x9f, 0x9f));
            detailTab.setTextColor(Color.argb(alpha, 0x32, 0x32, 0x32));
        }
    }

    private void resetTitleColors() {
        // All tabs go back to the plain gray before updateScrollRange colours the current one.
        goodsTab.setTextColor(getResources().getColor(R.color.gray_text));
        commentTab.setTextColor(getResources().getColor(R.color.gray_text));
        detailTab.setTextColor(getResources().getColor(R.color.gray_text));
    }

    private void updateScrollRange(ScrollRange scrollRange) {
        // The work below runs only when the section changes, so the fade and the tab colours
        // change once per crossing, not on every scroll event.
        if (scrollRange.equals(this.scrollRange)) {
            return;
        }
        this.scrollRange = scrollRange;
        LogUtils.debug("ScrollDebug", "scrollRange Change" + this.scrollRange.toString());

        updateUpToTopVisibility();
        resetTitleColors();

        // The theme colour set here stays until the next updateTitleAlpha call, which sets the tab
        // colours again.
        int themeColor = getResources().getColor(R.color.main_base_color);
        switch (scrollRange) {
            case GOODS:
                goodsTab.setTextColor(themeColor);
                break;
            case COMMENTS:
                commentTab.setTextColor(themeColor);
                break;
            case DETAIL:
                detailTab.setTextColor(themeColor);
            default:
                break;
        }
    }

    private void updateUpToTopVisibility() {
        // The up-to-top icon shows only in the detail section; the visibility checks keep a show
        // or hide from starting twice.
        if (ScrollRange.DETAIL.equals(scrollRange) && upToTopIcon.getVisibility() == View.INVISIBLE) {
            showWithFade(upToTopIcon);
        }

        if (!ScrollRange.DETAIL.equals(scrollRange) && upToTopIcon.getVisibility() == View.VISIBLE) {
            hideWithFade(upToTopIcon);
        }
    }

    private void showWithFade(final View view) {
        // Fades in while sliding up 40 px; the view is made VISIBLE at the start so the fade can
        // be seen.
        ObjectAnimator disAlpha = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        ObjectAnimator disTransLationY = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 40f, 0f);
        createFadeSet(disAlpha, disTransLationY,
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        view.setAlpha(0f);
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
    }

    private void hideWithFade(final View view) {
        // Fades out while sliding down 40 px, and becomes INVISIBLE only at the end, so
        // updateUpToTopVisibility can show it again later.
        ObjectAnimator disAlpha = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f);
        ObjectAnimator disTransLationY = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, 40f);
        createFadeSet(disAlpha, disTransLationY,
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        view.setAlpha(1f);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
    }

    /**
     * Both animators run together for 200 ms with acceleration; the set comes back unstarted, and
     * callers start it.
     */
    private AnimatorSet createFadeSet(ObjectAnimator fadeAlpha, ObjectAnimator fadeTransLationY, Animator.AnimatorListener listener) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(fadeAlpha, fadeTransLationY);
        set.setDuration(200);
        set.addListener(listener);
        set.setInterpolator(new AccelerateInterpolator());
        return set;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key press acts; repeats and key-ups go on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            if (videoPlayer != null) {
                if (videoPlayer.getTinyWindow()) {
                    // A video in the tiny window is released and the page then closes.
                    videoPlayer.release();
                } else {
                    // When the player handles the back press itself, the page stays open.
                    if (BannerJCVideoPlayerStandard.backPress()) {
                        return false;
                    }
                }
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The remaining time is formatted on each tick of the countdown timer.
                String formatRemainingSeconds = PriceFormatter.formatTime(remainingSeconds);
                purchaseEndTimeText.setText(formatRemainingSeconds);
                break;
            case 2:
                // Message 2 marks the countdown finished and hides it.
                endTimeLayout.setVisibility(View.GONE);
                break;
        }
    }

    private SpannableString spanPriceText(String normalString, String specialString) {
        SpannableString spanString = new SpannableString(normalString);
        // The span starts at index 1, after the "¥", and ends where the label starts: in
        // "¥99.00\n拼团购买" the label starts at 7, so "99.00\n" is drawn 1.8 times larger.
        int startIndex = 1;
        int endIndex = normalString.indexOf(specialString);
        RelativeSizeSpan rs = new RelativeSizeSpan(1.8f);
        spanString.setSpan(rs, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartNoStockEvent event) {
        if (event != null) {
            // An empty message shows nothing; anything else is shown as a long toast.
            String message = event.getMessage();
            if (!StringUtils.isEmpty(message)) {
                ToastUtil.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }
}
