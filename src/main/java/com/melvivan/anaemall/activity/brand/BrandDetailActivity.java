/*
 * Shows one brand's page: a scrolling header with cover, logo, counts, follow button, an optional
 * video and authorization image, a new-goods strip and a coupon strip, above a paged, sortable
 * list of the brand's goods. onPageLoad takes the brand id and name from intent extras, or from
 * deep-link query parameters when the extra is empty, then calls loadBrandDetail. A successful
 * brand reply flows into bindBrandInfo, which builds the header and the list adapter, and then
 * into loadGoodsList for the first page. Sort taps and load-more share sortType, sortOrder and
 * pageNum, and showGoodsList either replaces or extends relateGoodsList and advances pageNum. The
 * follow button and a matching SearchKeywordEvent both go through toggleAttention, which the
 * attentionPending flag keeps to one request at a time.
 */
package com.melvivan.anaemall.activity.brand;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvomex.baseui.util.DensityUtil;
import com.lanvomex.baseui.util.LoadingHelper;
import com.lanvomex.baseui.util.PermissionUtil;
import com.lanvomex.baseui.util.ScreenUtils;
import com.lanvomex.baseui.manger.TitleTopView;
import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.ui.HHBaseDataActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.goods.GoodsDetailActivity;
import com.melvivan.anaemall.activity.login.RegisterActivity;
import com.melvivan.anaemall.activity.main.MainActivity;
import com.melvivan.anaemall.activity.video.VideoViewActivity;
import com.melvivan.anaemall.adapter.brand.BrandCouponListAdapter;
import com.melvivan.anaemall.adapter.brand.BrandDetailNewGoodsListAdapter;
import com.melvivan.anaemall.adapter.brand.BrandDetailRelateGoodsListAdapter;
import com.melvivan.anaemall.db.RealmDao;
import com.melvivan.anaemall.bean.BrandCouponListBean;
import com.melvivan.anaemall.bean.BrandDetailBean;
import com.melvivan.anaemall.bean.BrandDetailNewGoodsListBean;
import com.melvivan.anaemall.bean.BrandDetailTopInfoBean;
import com.melvivan.anaemall.bean.CommonListBean;
import com.melvivan.anaemall.bean.CommonPagerBean;
import com.melvivan.anaemall.bean.GalleyListBean;
import com.melvivan.anaemall.bean.ShareCommonBean;
import com.melvivan.anaemall.callback.LoadStateCallback;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.net.api.GoodsApi;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.RecycleViewDivider;
import com.melvivan.anaemall.utils.ShareHelper;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.EventTracker;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.SearchKeywordEvent;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.TrackUtils;
import com.melvivan.anaemall.utils.MessageReadUtils;
import com.melvivan.anaemall.utils.PriceFormatter;
import com.melvivan.anaemall.view.HorizontalRecyclerView;
import com.melvivan.anaemall.view.MoreTextView;
import com.umeng.message.PushAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Brand Detail
 */

public class BrandDetailActivity extends HHBaseDataActivity implements View.OnClickListener, OnViewItemClickListener {

    /**
     * Sort and order codes sent as sort_type and sort_aod in the goods request; sortGoods picks
     * among them, and QMI_TYPE_CUSTOMER is sent as qmi_type by the follow request.
     */
    private static final String SORT_SALES = "X";
    private static final String SORT_NEWEST = "Z";
    private static final String SORT_PRICE = "J";
    private static final String ORDER_DESC = "D";
    private static final String ORDER_ASC = "A";
    private static final String QMI_TYPE_CUSTOMER = "C";

    /**
     * Side labels of the video/authorization row; bindBrandInfo shows them when only one of the
     * two is present and hides them when both are.
     */
    private TextView tvLeft, tvRight;

    private LinearLayout couponLayout;
    private HorizontalRecyclerView couponList;

    private HorizontalRecyclerView newGoodsList;

    private TextView salesSortView;
    private TextView newestSortView;

    private LinearLayout priceSortLayout;
    private TextView priceSortView;

    private XRecyclerView recyclerView;

    /**
     * Set from the brand reply; onCompleted picks SUCCESS or FAILED by whether this is non-null.
     */
    private BrandDetailBean brandDetail;
    private BrandDetailNewGoodsListAdapter newGoodsAdapter;
    private BrandCouponListAdapter couponAdapter;
    private BrandDetailRelateGoodsListAdapter relateGoodsAdapter;

    /**
     * Paging info from the latest goods reply; showGoodsList keeps load-more enabled only while
     * getMore() returns 1, so this must be assigned before showGoodsList runs.
     */
    private CommonPagerBean pager;

    /**
     * Follow state from the brand reply: "N" shows the add-follow text and any other value shows
     * the followed text. It stays null until the brand loads, and toggleAttention does nothing
     * while it is null.
     */
    private String attention;

    /*
    * Share
    * */
    private ShareAction shareAction;
    private ShareCommonBean shareBean;
    /**
     * Non-empty only when the page was opened from a push notification; back navigation then
     * starts MainActivity.
     */
    private String notificationMsgId;

    /**
     * Analytics
     */
    private String pageEnterDate;
    /**
     * Set in onResume and subtracted in onStop to report how long the page stayed visible.
     */
    private long enterTimeMillis;

    /**
     * Builds the same two extras as start but returns the Intent for the caller to launch.
     */
    public static Intent newIntent(Context context, String brandId, String brandName) {
        Intent intent = new Intent(context, BrandDetailActivity.class);
        intent.putExtra("brandId", brandId);
        intent.putExtra("brandName", brandName);
        return intent;
    }

    public static void start(Context context, String brandId, String brandName) {
        Intent intent = new Intent(context, BrandDetailActivity.class);
        intent.putExtra("brandId", brandId);
        intent.putExtra("brandName", brandName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Push Notification
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    public void onBackPressed() {
        // When opened from a notification, MainActivity is started and this activity finished;
        // super.onBackPressed still runs afterwards in both cases.
        if (!StringUtils.isEmpty(notificationMsgId)) {
            startActivity(new Intent(BrandDetailActivity.this, MainActivity.class));
            finish();
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both timestamps restart on every resume, so each resume-to-stop span is measured on its
        // own.
        pageEnterDate = DateUtils.now();
        enterTimeMillis = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports the page with the date of the last resume, then moves pageEnterDate to now for
        // the next span.
        TrackUtils.trackGamenEventWithParam("品牌页面", pageEnterDate, brandId);

        pageEnterDate = DateUtils.now();

        // Stay time is stop minus resume in milliseconds, e.g. resumed at 10,000 and stopped at
        // 25,000 reports 15,000.
        EventTracker.trackBrandStayTime(getApplicationContext(), userId, brandId, System.currentTimeMillis() - enterTimeMillis);
    }

    @Override
    public void onPageLoad() {
        // Refreshed on each load; before this, userId holds "0".
        userId = UserUtils.getUserId();

        brandId = getIntent().getStringExtra("brandId");
        brandName = getIntent().getStringExtra("brandName");

        // Intent extras win; the deep-link URI is read only when no brandId extra was given,
        // taking brandId and brandName from its query string.
        if (StringUtils.isEmpty(brandId)) {
            // Deep Link support
            Uri uri = getIntent().getData();
            if (uri != null) {
                brandId = uri.getQueryParameter("brandId");
                brandName = uri.getQueryParameter("brandName");
            }
        }

        // Falls back to a generic title; bindBrandInfo later swaps in the loaded brand name if
        // brandName was empty.
        if (!StringUtils.isEmpty(brandName))
            setTitleText(brandName);
        else
            setTitleText(getResources().getString(R.string.class_brand));

        // The goods list is asked for once the header is bound (its list and adapter exist then).
        loadBrandDetail();

        // Message ID for push notification
        notificationMsgId = getIntent().getStringExtra("notification_msg_id");
        // The "broadcast" id, in any letter case, is never marked as read.
        if (!StringUtils.isEmpty(notificationMsgId) && !"broadcast".equalsIgnoreCase(notificationMsgId)) {
            MessageReadUtils.markRead(notificationMsgId);
        }
    }

    /**
     * Inflated on its own and added as the XRecyclerView header in bindBrandInfo, so every header
     * view scrolls with the goods list.
     */
    private View headView;
    private FrameLayout headInfoLayout;
    private LinearLayout brandTopLayout;
    private ImageView brandTopImage;
    private ImageView brandLogo;
    private TextView brandNameView;
    private TextView attentionView;
    private TextView goodsNumView;
    private TextView attentionNumView;
    private MoreTextView descView;
    private FrameLayout videoLayout;
    private ImageView videoImage;
    private ImageView sqsImage;
    private LinearLayout videoSqsLayout;
    private ImageView loadingView;
    /**
     * Passed to the coupon adapter so coupon actions can show and hide the loading image.
     */
    private LoadStateCallback loadStateListener;

    /**
     * Backing data for relateGoodsAdapter; showGoodsList clears and refills this same list and
     * then notifies the adapter.
     */
    private List<BrandDetailNewGoodsListBean> relateGoodsList = new ArrayList<>();
    /**
     * Replaced by the reply's new-goods list in bindBrandInfo; onItemClick looks up tapped items
     * in it by position.
     */
    private List<BrandDetailNewGoodsListBean> newGoodsData = new ArrayList<>();
    private List<BrandCouponListBean> couponData = new ArrayList<>();

    /**
     * Starts as sales, descending, which matches the sales label highlighted in initValues.
     */
    private String sortType = SORT_SALES;
    private String sortOrder = ORDER_DESC;

    private String brandId;

    /**
     * Next page to request: sortGoods resets it to 1, and showGoodsList increments it after each
     * non-empty page.
     */
    private int pageNum = 1;
    String brandName;
    private String userId = "0";

    /**
     * Follower count as loaded; after a follow reply the view shows this plus one, after an
     * unfollow it shows this value, and the field itself is never changed.
     */
    private int attentionCount = 0;
    /**
     * True while a follow request is in flight, so repeated taps or events are ignored until it
     * completes or fails.
     */
    private boolean attentionPending = false;

    /**
     * 授权书和追视频
     */
    private String sqsUrl = "";
    /**
     * Empty until bindBrandInfo fills them; the video and authorization click handlers pass them
     * on unchanged.
     */
    private String videoUrl = "";
    private String videoImgUrl = "";


    @Override
    public View createContentView() {
        // The root layout holds the goods list and the loading image; the header is inflated with
        // no parent because it is attached later as a list header.
        View view = View.inflate(getHostContext(), R.layout.activity_brand_detail, null);
        recyclerView = (XRecyclerView) findView(view, R.id.recycleview);
        loadingView = (ImageView) findView(view, R.id.iv_loading);

        headView = View.inflate(getHostContext(), R.layout.head_brand_detail, null);

        headInfoLayout = (FrameLayout) findView(headView, R.id.fl_info);
        brandTopLayout = (LinearLayout) findView(headView, R.id.ll_brand_top);
        brandTopImage = (ImageView) findView(headView, R.id.iv_brand_top);
        brandLogo = (ImageView) findView(headView, R.id.iv_brand);
        brandNameView = (TextView) findView(headView, R.id.tv_brand_name);
        attentionView = (TextView) findView(headView, R.id.tv_brand_attention);
        goodsNumView = (TextView) findView(headView, R.id.tv_goods_num);
        attentionNumView = (TextView) findView(headView, R.id.tv_attention_num);
        descView = (MoreTextView) findView(headView, R.id.tv_brand_desc);
        videoLayout = (FrameLayout) findView(headView, R.id.fl_vedio);
        videoImage = (ImageView) findView(headView, R.id.iv_vedio);
        sqsImage = (ImageView) findView(headView, R.id.iv_sqs);
        videoSqsLayout = (LinearLayout) findView(headView, R.id.ll_v_s);
        tvLeft = (TextView) findView(headView, R.id.tv_left);
        tvRight = (TextView) findView(headView, R.id.tv_right);
        newGoodsList = (HorizontalRecyclerView) findView(headView, R.id.hlv_goods);
        couponList = (HorizontalRecyclerView) findView(headView, R.id.hlv_brand_coupon);
        couponLayout = (LinearLayout) findView(headView, R.id.ll_brand_coupon);

        salesSortView = (TextView) findView(headView, R.id.tv_goods_sales);
        newestSortView = (TextView) findView(headView, R.id.tv_goods_newest);
        priceSortView = (TextView) findView(headView, R.id.tv_goods_price);
        priceSortLayout = (LinearLayout) findView(headView, R.id.ll_goods_price);
        return view;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initValues() {
        // -1 is the default meaning no id; any id of 0 or more is marked read in the local
        // database.
        int messageId = getIntent().getIntExtra("message_id", -1);
        if (messageId >= 0) {
            RealmDao.markMessageRead(messageId);
        }

        // Paired with the unregister in onDestroy.
        EventBusHelper.registerEvent(this);

        TitleTopView titleTopView = (TitleTopView) getTopManager().getTopView();
        TextView view = titleTopView.getRightTextView();
        // The share icon is drawn on the title's right text, and the title's more layout is the
        // tap target handled as hh_ll_top_more in onClick.
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.share, 0);
        titleTopView.getMoreLayout().setOnClickListener(this);
        // Only load-more paging is used; onRefresh is left empty.
        recyclerView.setPullRefreshEnabled(false);
        salesSortView.setTextColor(getResources().getColor(R.color.main_base_color));

        // Same rule as onBackPressed: a notification launch goes to MainActivity before finishing.
        titleTopView.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtils.isEmpty(notificationMsgId)) {
                    Intent intent = new Intent(getHostContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });
        
        // Toggles the loading image for requests started from the coupon adapter.
        loadStateListener = new LoadStateCallback() {
            @Override
            public void onLoadStart() {
                LoadingHelper.setLoading(loadingView, true);
            }

            @Override
            public void onLoadFinish() {
                LoadingHelper.setLoading(loadingView, false);
            }
        };
    }

    @Override
    public void initListeners() {
        newestSortView.setOnClickListener(this);
        salesSortView.setOnClickListener(this);
        priceSortLayout.setOnClickListener(this);
        attentionView.setOnClickListener(this);

        // Video
        videoLayout.setOnClickListener(this);
        sqsImage.setOnClickListener(this);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Fetches page pageNum with the current sort, which showGoodsList then appends.
                loadGoodsList();
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void initBaseViews() {
        // With the permissions already held, the share action is built at once; otherwise it is
        // requested with code 3 and built in onRequestPermissionsResult.
        if (PermissionUtil.hasPermissions(getHostContext(), STORAGE_PERMISSIONS)) {
            //init share action
            shareAction = ShareHelper.getInstance().createShareAction(this, shareBean);
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(STORAGE_PERMISSIONS, 3);
            } else {
                ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, 3);
            }
        }
    }

    /**
     * Includes the camera permission; all three must be granted before the share action is built.
     */
    private static String[] STORAGE_PERMISSIONS = new String[]{"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 matches initBaseViews. The share action is built only if every result is granted,
        // and an empty result array leaves it unset.
        if (requestCode == 3) {
            if (grantResults.length > 0) {
                boolean result = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        result = false;
                        break;
                    }
                }
                if (result) {
                    shareAction = ShareHelper.getInstance().createShareAction(this, shareBean);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so its callbacks run after another app returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The share action only exists once the brand is loaded and permissions are granted
        if (shareAction != null) {
            shareAction.close();
        }
    }

    @Override
    public boolean initTopBar() {
        return false;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchKeywordEvent event) {
        // "brand_detail" is the same tag passed to RegisterActivity.start when a logged-out user
        // taps follow, so an event carrying it retries the follow.
        if (event != null && "brand_detail".equals(event.getKeyword())) {
            toggleAttention();
        }
    }

    @Override
    protected void onDestroy() {
        EventBusHelper.unregisterEvent(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Does nothing until a share action exists, which needs both loaded brand data and
            // granted permissions.
            case R.id.hh_ll_top_more:    //show the share dialog
                if (shareAction != null) {
                    shareAction.open();
                }
                break;

            case R.id.tv_goods_newest: // Newest
                sortGoods(1);
                break;

            case R.id.tv_goods_sales:  // Sales
                sortGoods(0);
                break;

            case R.id.ll_goods_price:   // Price sort
                sortGoods(2);
                break;

            case R.id.tv_brand_attention:   // Add/Remove from Attention List
                // Logged-out users are sent to registration with the "brand_detail" tag instead of
                // following.
                if (UserUtils.isLogin()) {
                    toggleAttention();
                } else {
                    RegisterActivity.start(BrandDetailActivity.this, "brand_detail", false);
                }
                break;

            case R.id.fl_vedio:
                try {
                    // Passes the bound video and cover URLs, which are empty strings when the
                    // brand has none.
                    Intent intent = new Intent(getHostContext(), VideoViewActivity.class);
                    intent.putExtra("url", videoUrl);
                    intent.putExtra("img", videoImgUrl);
                    startActivity(intent);
                } catch (Exception e) {
                }
                break;

            case R.id.iv_sqs:
                // Previews a single-image gallery with the authorization URL in all three fields,
                // opened at index 0.
                ArrayList<GalleyListBean> photos = new ArrayList<>();
                photos.add(new GalleyListBean(sqsUrl, sqsUrl, sqsUrl));
                PriceFormatter.previewImages(getHostContext(), photos, 0);

                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // Jump to goods detail page
        final Intent intent = new Intent(getHostContext(), GoodsDetailActivity.class);
        // The view id picks the source list: a new-goods tap at position 2 reads
        // newGoodsData.get(2), and a goods-list tap reads relateGoodsList.
        intent.putExtra("type", "P");
        Map<String, Object> map = new HashMap<>();
        map.put("userID", UserUtils.getUserId());
        map.put("eventName", "品牌->商品");
        map.put("eventDetailA", brandId);
        map.put("eventDate", DateUtils.now());
        // An out-of-range position or a null list throws here and returns early, so nothing is
        // tracked and no page opens.
        try {
            if (v.getId() == R.id.brand_new_goods) {
                map.put("eventDetailB", newGoodsData.get(position).getQgi_id());
                intent.putExtra("goodsId", "" + newGoodsData.get(position).getQgi_id());
            } else if (v.getId() == R.id.goods_list_itemview) {
                map.put("eventDetailB", relateGoodsList.get(position).getQgi_id());
                intent.putExtra("goodsId", "" + relateGoodsList.get(position).getQgi_id());
            }
        } catch (Exception e) {
            return;
        }
        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", map);
        // Sent as "0" for every tap from this page.
        intent.putExtra("otherGoodsId", "0");
        startActivity(intent);
    }

    private void resetSortViews() {
        // Grays all three sort labels and restores the neutral price icon before sortGoods
        // highlights the chosen one.
        TextView[] views = {salesSortView, newestSortView, priceSortView};
        int textColor = getResources().getColor(R.color.gray_text);
        for (TextView view : views) {
            view.setTextColor(textColor);
        }
        priceSortView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.mipmap.goods_price_filter, 0);
    }

    //-------Sorting goods------------
    //sortType:  0-Sales   1-Newest  2-Price
    private void sortGoods(int sortType) {
        resetSortViews();

        // Sales and newest always set descending. Price flips the order, so the first price tap
        // after sales or newest turns D into A with the up arrow, and the next tap goes back to D
        // with the down arrow.
        switch (sortType) {
            case 0:
                this.sortType = SORT_SALES;     // by sales
                this.sortOrder = ORDER_DESC;    // Descending order
                salesSortView.setTextColor(getResources().getColor(R.color.main_base_color));
                break;
            case 1:
                this.sortType = SORT_NEWEST;
                this.sortOrder = ORDER_DESC;    // Descending order
                newestSortView.setTextColor(getResources().getColor(R.color.main_base_color));
                break;
            case 2:
                this.sortType = SORT_PRICE;
                priceSortView.setTextColor(getResources().getColor(R.color.main_base_color));
                if (ORDER_DESC.equals(this.sortOrder)) {
                    this.sortOrder = ORDER_ASC;
                    priceSortView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.mipmap.goods_price_up, 0);
                } else {
                    this.sortOrder = ORDER_DESC;
                    priceSortView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.mipmap.goods_price_down, 0);
                }
                break;
            default:
                break;
        }
        // Resetting to page 1 makes showGoodsList replace the list rather than append, and the
        // loading image is hidden when the reply arrives.
        pageNum = 1;
        LoadingHelper.setLoading(loadingView, true);
        loadGoodsList();
    }


    //-------------Bind banner image and information for the brand
    private void bindBrandInfo(BrandDetailBean brandBean) {
        // Set up width/height for cover image
        int screenWidth = ScreenUtils.getScreenWidth(getHostContext());
        // Cover height is two thirds of the screen width, e.g. 1080 px gives 720 px, and the info
        // frame is that plus 65dp.
        int coverHeight = (screenWidth * 2) / 3;
        FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(screenWidth, coverHeight);
        brandTopLayout.setLayoutParams(videoParams);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(screenWidth, coverHeight + DensityUtil.dip2px(getHostContext(), 65.0F)); // 65dp extra height
        headInfoLayout.setLayoutParams(textViewParams);

        // With no brand object, none of the header fields are bound, but the goods list below is
        // still set up.
        BrandDetailTopInfoBean brand = brandBean.getBrand();
        if (brand != null) {
            // Share info
            shareBean = new ShareCommonBean();
            shareBean.shareTitle = brand.getQcb_name();
            shareBean.shareUrl = brand.getBrandShareURL();
            shareBean.shareDesc = brand.getQcb_des();
            shareBean.thumb_img = brand.getQcb_logo();
            shareBean.shareEventName = "品牌分享";
            shareBean.eventDetailA = brandId;

            if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
                initBaseViews();
            }

            // Cover image
            ImageLoader2.loadImage(getHostContext(), brand.getQcb_cover(), brandTopImage); // cover
            ImageLoader2.loadImage(getHostContext(), brand.getQcb_logo(), brandLogo);      // logo
            brandNameView.setText(brand.getQcb_name());

            // Title changed with brand name after load data if previous it was empty
            if (StringUtils.isEmpty(brandName))
                setTitleText(brand.getQcb_name());

            // The goods count is formatted into the string resource and parsed as HTML before
            // display.
            Spanned goodsCount = Html.fromHtml(String.format(getString(R.string.formate_goods_num),
                    String.valueOf(brand.getGood_count())));
            goodsNumView.setText(goodsCount);
            attentionCount = brand.getAttention_count();
            attentionNumView.setText(String.format(getString(R.string.formate_attention_num),
                    String.valueOf(attentionCount)));

            attention = brand.getAttention();
            if (attention.equals("N")) {
                attentionView.setText(R.string.attention_add);
            } else {
                attentionView.setText(R.string.attention_yes);
            }
            descView.setText(brand.getQcb_des());

            /**
             * 视屏和授权书,再没有视屏和授权书的情况下影藏,
             * 有视屏的话只显示视屏
             * 有授权书的情况下再检测视频 如果有则两个都显示
             */
            videoUrl = brand.getQcb_video();
            videoImgUrl = brand.getQcb_video_img();
            sqsUrl = brand.getQcb_shou();
            // Neither URL hides the whole row. Only authorization shows the image and side labels.
            // Only video shows its cover and the side labels. Both show the video and hide the
            // side labels.
            if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(sqsUrl)) {
                videoSqsLayout.setVisibility(View.GONE);
            } else {
                videoSqsLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(videoUrl) && (!TextUtils.isEmpty(sqsUrl))) {
                    videoLayout.setVisibility(View.GONE);
                    sqsImage.setVisibility(View.VISIBLE);
                    tvLeft.setVisibility(View.VISIBLE);
                    tvRight.setVisibility(View.VISIBLE);

                } else if ((!TextUtils.isEmpty(videoUrl)) && TextUtils.isEmpty(sqsUrl)) {
                    videoLayout.setVisibility(View.VISIBLE);
                    sqsImage.setVisibility(View.GONE);
                    tvLeft.setVisibility(View.VISIBLE);
                    tvRight.setVisibility(View.VISIBLE);
                    ImageLoader2.loadImage(getHostContext(), brand.getQcb_video_img(), videoImage);
                } else if ((!TextUtils.isEmpty(videoUrl)) && !TextUtils.isEmpty(sqsUrl)) {
                    tvLeft.setVisibility(View.GONE);
                    tvRight.setVisibility(View.GONE);
                    videoLayout.setVisibility(View.VISIBLE);
                    ImageLoader2.loadImage(getHostContext(), brand.getQcb_video_img(), videoImage);
                }

            }


            // New Goods List
            newGoodsData = brandBean.getNew_list();
            if (newGoodsData != null && newGoodsData.size() != 0) {
                newGoodsList.setVisibility(View.VISIBLE);
                newGoodsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                newGoodsAdapter = new BrandDetailNewGoodsListAdapter(getHostContext(), newGoodsData);
                newGoodsList.setAdapter(newGoodsAdapter);
                newGoodsAdapter.setListener(this);

            } else
                newGoodsList.setVisibility(View.GONE);

            // An empty or null coupon list hides the whole coupon block, not just the strip.
            couponData = brandBean.getBrandCouponList();
            if (couponData != null && couponData.size() != 0) {
                couponList.setVisibility(View.VISIBLE);
                couponList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                couponAdapter = new BrandCouponListAdapter(this, couponData, loadStateListener);
                couponList.setAdapter(couponAdapter);
                couponAdapter.setListener(this);
            } else
                couponLayout.setVisibility(View.GONE);
        }

        // Runs whether or not the brand object was present, so the header and goods adapter exist
        // before loadGoodsList delivers data.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(getHostContext(), LinearLayoutManager.VERTICAL, DensityUtil.dip2px(getHostContext(), 1.0F), getResources().getColor(R.color.background)));
        recyclerView.addHeaderView(headView);
        // The adapter is built on relateGoodsList, the list that showGoodsList later fills.
        relateGoodsAdapter = new BrandDetailRelateGoodsListAdapter(getHostContext(), relateGoodsList);
        recyclerView.setAdapter(relateGoodsAdapter);//使用头部head
    }

    //-------------Show goods list data
    private void showGoodsList(List<BrandDetailNewGoodsListBean> goodsList) {
        // A null list turns load-more off. An empty first page does the same, while an empty later
        // page only shows a toast. A non-empty page replaces the list on page 1 or appends
        // otherwise, then advances pageNum; e.g. 20 items on page 1 with more=1 leaves 20 rows and
        // pageNum 2.
        if (recyclerView != null)
            recyclerView.refreshComplete();

        if (goodsList == null) {
            recyclerView.setLoadingMoreEnabled(false);
        } else if (goodsList.size() == 0) {
            if (pageNum == 1) {
                recyclerView.setLoadingMoreEnabled(false);
            } else {
                showToast(getString(R.string.hh_no_data));
            }
        } else {
            if (pager.getMore() == 1) {
                recyclerView.loadMoreComplete();
                recyclerView.setLoadingMoreEnabled(true);
            } else {
                recyclerView.setLoadingMoreEnabled(false);
            }
            if (pageNum == 1) {
                if (relateGoodsList == null)
                    relateGoodsList = new ArrayList<>();
                else
                    relateGoodsList.clear();
                relateGoodsList.addAll(goodsList);
                relateGoodsAdapter.notifyDataSetChanged();

            } else {
                relateGoodsList.addAll(goodsList);
                relateGoodsAdapter.notifyDataSetChanged();
            }
            relateGoodsAdapter.setItemClickListener(this);
            pageNum++;
        }
    }


    //-------------- API
    //--load brand detail
    private void loadBrandDetail() {
        // Sends the brand id and the current user id, which is "0" when no user was read.
        Map<String, String> map = ApiClient.getCommonParams();
        map.put("qcb_id", brandId);
        map.put("qmi_id", userId);
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getGoodsApi().loadBrandInfo(map),
                new CommonObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleBrandDetail((CommonEntity<BrandDetailBean>) o);
                    }

                    public void handleBrandDetail(CommonEntity<BrandDetailBean> obj) {
                        super.onNext(obj);
                        if (obj.status != null) {
                            // The status code "0000" means success. A successful reply with null
                            // data binds nothing, and onCompleted then shows the load as failed.
                            if (obj.status.code.equals("0000")) {
                                brandDetail = obj.data;
                                if (obj.data != null) {
                                    showLoadState(HHLoadState.SUCCESS);
                                    bindBrandInfo(brandDetail);
                                    // The first goods page is requested only after a successful
                                    // reply with data has been bound.
                                    loadGoodsList();
                                }
                            } else {
                                showToast(obj.status.desc);
                                showLoadState(HHLoadState.FAILED);
                            }
                        } else {
                            showLoadState(HHLoadState.FAILED);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Runs after onNext. SUCCESS is kept only when brand data was loaded,
                        // otherwise the page shows FAILED.
                        showLoadState(brandDetail != null ? HHLoadState.SUCCESS : HHLoadState.FAILED);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showLoadState(HHLoadState.FAILED);
                    }
                });
    }

    //--load goods list
    private void loadGoodsList() {
        // Each request carries the current sort code, order and page number, so changing sort and
        // paging both read the same fields.
        GoodsApi goodsApi = DaySeaAmoyApplication.getInstance().getGoodsApi();
        Map<String, String> map = ApiClient.getCommonParams();
        map.put("qcb_id", brandId);
        map.put("sort_type", sortType);
        map.put("sort_aod", sortOrder);
        map.put("pageNum", "" + pageNum);
        RequestUtils.subscribeThrottled(goodsApi.loadBrandGoods(map), new CommonObserver() {
            @Override
            public void onNext(Object o) {
                handleGoodsList((CommonEntity<CommonListBean<List<BrandDetailNewGoodsListBean>>>) o);
            }

            public void handleGoodsList(CommonEntity<CommonListBean<List<BrandDetailNewGoodsListBean>>> obj) {
                super.onNext(obj);
                // Clears the loading image set by sortGoods, whatever the reply says.
                if (loadingView != null)
                    LoadingHelper.setLoading(loadingView, false);
                if (obj.status != null) {
                    if (obj.status.code.equals("0000")) {
                        List<BrandDetailNewGoodsListBean> newGoodsList = obj.getData().getList();
                        pager = obj.getData().pager;
                        showGoodsList(newGoodsList);
                    } else {
                        showToast(obj.status.desc);
                    }
                } else {
                    // Reached only when status is null, so a generic failure message is shown.
                    showToast(getString(R.string.fail_request));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed page leaves pageNum and the list unchanged, so the next load-more asks
                // for the same page again.
                e.printStackTrace();
                if (loadingView != null)
                    LoadingHelper.setLoading(loadingView, false);
            }

        });
    }

    //------add/remove from attention list
    private void toggleAttention() {
        // Does nothing while a request is pending or before the brand's follow state is known.
        if (attentionPending || attention == null)
            return;
        attentionPending = true;

        Map<String, Object> map = new HashMap<>();
        map.put("userID", UserUtils.getUserId());
        map.put("eventName", "品牌关注");
        map.put("eventDate", DateUtils.now());
        map.put("eventDetailA", brandId);
        // The tracked action is chosen from the state before the request: "N" is logged as a
        // follow and anything else as an unfollow.
        if (attention.equals("N")) {
            map.put("eventDetailB", "关注");
        } else {
            map.put("eventDetailB", "取消关注");
        }
        LoadingHelper.setLoading(loadingView, true);
        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", map);
        Map<String, String> para = ApiClient.getCommonParams();
        // The same request is sent for both follow and unfollow, with the brand id as qgi_id; the
        // local attention value decides how the reply is shown.
        para.put("qgi_id", brandId);
        para.put("qmi_id", UserUtils.getUserId());
        para.put("qmi_type", QMI_TYPE_CUSTOMER);
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getGoodsApi().addGoodsCollection(para),
                new CommonObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleAttentionResult((CommonEntity<Object>) o);
                    }

                    public void handleAttentionResult(CommonEntity<Object> obj) {
                        super.onNext(obj);

                        LoadingHelper.setLoading(loadingView, false);
                        if (obj.status != null) {
                            if (obj.status.code.equals("0000")) {
                                // On success the button text, count and attention flip together:
                                // "N" becomes "Y" with the count shown plus one, and otherwise it
                                // goes back to "N" with the loaded count.
                                if (attention.equals("N")) {
                                    showToast(getString(R.string.attention_su));
                                    attentionView.setText(R.string.attention_yes);
                                    attentionNumView.setText(String.format(getString(R.string.formate_attention_num), String.valueOf(attentionCount + 1)));
                                    attention = "Y";
                                    attentionPending = false;
                                } else {
                                    showToast(getString(R.string.attention_cancel_su));
                                    attentionView.setText(R.string.attention_add);
                                    attentionNumView.setText(String.format(getString(R.string.formate_attention_num), String.valueOf(attentionCount)));
                                    attention = "N";
                                }
                            } else {
                                showToast(obj.status.desc);
                            }
                        } else {
                            showToast(getString(R.string.fail_request));
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Clears the pending flag after every completed request, including the
                        // unfollow and non-success replies.
                        attentionPending = false;

                        LoadingHelper.setLoading(loadingView, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        // A failed request also releases the guard, so the user can tap follow
                        // again.
                        attentionPending = false;

                        LoadingHelper.setLoading(loadingView, false);
                    }
                });
    }
}
