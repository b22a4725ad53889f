/*
 * Shows the circle feed: a banner header with two tabs above a paged list, plus a title-bar action
 * that opens a photo picker for a new post. onPageLoad reads the user id and calls requestList,
 * which sends qmi_id, type and pageNo. The response handler shows or hides the banner and passes
 * the items to updateRankingList, which replaces the data on page 1, appends on later pages and
 * then advances pageNo. Pull-to-refresh, tab clicks and ShowEvent all reset pageNo to 1 before
 * requesting. Follow and unfollow go through toggleAttention, which the requesting flag keeps to
 * one request at a time, and a successful toggle posts a sticky ShowEvent of the type
 * onEventMainThread reloads on.
 */
package com.melvivan.anaemall.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvomex.baseui.util.LoadingManager;
import com.lanvomex.baseui.util.PermissionUtil;
import com.lanvomex.baseui.util.ScreenUtils;
import com.lanvomex.baseui.fra.HHBaseImageFragment;
import com.lanvomex.baseui.manger.TitleTopView;
import com.lanvomex.baseui.model.HHLoadState;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.circle.CircleDetailActivity;
import com.melvivan.anaemall.activity.circle.CirclePublishAddGoodsActivity;
import com.melvivan.anaemall.activity.goods.GoodsDetailActivity;
import com.melvivan.anaemall.adapter.circle.CircleRankingListAdapter;
import com.melvivan.anaemall.bean.CircleIndexBean;
import com.melvivan.anaemall.bean.CircleRankingListBean;
import com.melvivan.anaemall.bean.CommonPagerBean;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.GlideImageLoader;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.TrackUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.ShowEvent;
import com.melvivan.anaemall.view.BannerViewPager;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.AccordionTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleNewFragment extends HHBaseImageFragment implements View.OnClickListener, OnViewItemClickListener {
    /**
     * Both permissions must be held before the photo picker opens; request code 3 links the
     * request to onRequestPermissionsResult.
     */
    private static String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private XRecyclerView recyclerView;
    /**
     * Next page to fetch. It starts at 1, is reset to 1 for every full reload, and only
     * updateRankingList advances it, after a page has been applied.
     */
    private int pageNo = 1;
    private CircleRankingListAdapter adapter;
    private String userId = "";
    /**
     * Paging info from the last successful response; getMore() == 1 keeps load-more enabled.
     */
    private CommonPagerBean pager;
    /**
     * Sent as the type parameter: "A" while the ranking tab is selected and "M" for the my tab.
     */
    private String listType = DEFAULT_TYPE;
    private static final String DEFAULT_TYPE = "A";
    private BannerViewPager bannerPager; // 轮播
    private TextView rankingTab;
    private TextView myTab;
    private View headView;
    /**
     * Start time of the tracked viewing span. onResume sets it and onPause reports it, then resets
     * it.
     */
    private String pageStartDate;
    private boolean requesting = false; // 是否正在提交关注
    private String evaluateState; // 当前用户关注状态
    /**
     * Author id of the tapped item, copied with evaluateState so the response handler can update
     * the adapter without reading the item again.
     */
    private int qmiId;
    private Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for ActivityCompat.requestPermissions on devices below Android M.
        activity = getActivity();
    }

    @Override
    protected void onPhotosSelected(ArrayList<String> photos) { // 从相册选择图片回调
        // Only the first selected path is used, passed on as coverImg, because startSelectPhoto is
        // always called with 1.
        if (photos != null && photos.size() > 0) { // 从相册选择了图片
            Intent intent = new Intent(getHostContext(), CirclePublishAddGoodsActivity.class);
            intent.putExtra("coverImg", photos.get(0));
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        pageStartDate = DateUtils.now();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the span since the last resume or pause, then starts a new span.
        TrackUtils.trackGamenEvent("说说页面", pageStartDate);
        pageStartDate = DateUtils.now();
    }

    @Override
    public void onPageLoad() {
        // Read on each page load so that later list and follow requests carry the current user.
        userId = UserUtils.getUserId();
        requestList();
    }

    @Override
    public View createContentView() {
        View contentView = View.inflate(getHostContext(), R.layout.fragment_circle_ranking, null);
        recyclerView = (XRecyclerView) findView(contentView, R.id.id_stickynavlayout_innerscrollview);
        // The header is inflated on its own and its views are looked up here; initValues attaches
        // it to the list.
        headView = View.inflate(getHostContext(),R.layout.head_circle_top,null);
        bannerPager = (BannerViewPager)findView(headView,R.id.banner);
        rankingTab = (TextView)findView(headView,R.id.tv_circle_ranking);
        myTab = (TextView)findView(headView,R.id.tv_circle_my);
        return contentView;
    }

    @Override
    public void initValues() {
        setTitleRes(R.string.circle);
        EventBusHelper.registerEvent(this);
        TextView tvTopMore = ((TitleTopView)getTopView()).getRightTextView();
        tvTopMore.setText(R.string.circle_publish);
        tvTopMore.setOnClickListener(this);

        int width = ScreenUtils.getScreenWidth(getHostContext());
        // Banner height is two thirds of the screen width, e.g. 1080 px wide gives 720 px high.
        bannerPager.setLayoutParams(new LinearLayout.LayoutParams(width,width*2/3));
        rankingTab.setTextColor(getResources().getColor(R.color.black_text));
        myTab.setTextColor(getResources().getColor(R.color.gray_text));
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
        // Header is added before the adapter is set, so it sits above all items.
        recyclerView.addHeaderView(headView);
        adapter = new CircleRankingListAdapter(getHostContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        rankingTab.setOnClickListener(this);
        myTab.setOnClickListener(this);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 so updateRankingList replaces the data; load more
                // keeps pageNo and appends.
                pageNo = 1;
                requestList();
            }

            @Override
            public void onLoadMore() {
                requestList();
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        // After the switch, every case, including the publish action, falls through to the page-1
        // reload at the end.
        switch (v.getId()) {
            case R.id.tv_circle_ranking: // 排行榜
                listType = DEFAULT_TYPE;
                rankingTab.setTextColor(getResources().getColor(R.color.black_text));
                myTab.setTextColor(getResources().getColor(R.color.gray_text));
                break;
            case R.id.tv_circle_my: // 我的
                listType = "M";
                rankingTab.setTextColor(getResources().getColor(R.color.gray_text));
                myTab.setTextColor(getResources().getColor(R.color.black_text));
                break;
            case R.id.hh_tv_top_more: // 发布
                HashMap<String, String> map = new HashMap<>();
                map.put("userID", UserUtils.getUserId());
                map.put("eventName", "说说->发布");
                map.put("eventDate", DateUtils.now());
                DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", map);
                // Below M, permissions are requested through the activity; from M on, through the
                // fragment itself.
                if (PermissionUtil.hasPermissions(getHostContext(), permissions)) {
                    startSelectPhoto(1);
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(permissions, 3);
                    } else {
                        ActivityCompat.requestPermissions(activity, permissions, 3);
                    }
                }
                break;
        }
        // A tab switch therefore shows page 1 of the newly selected type.
        pageNo = 1;
        requestList();
    }

    @Override
    public boolean initTopBar() {
        return false;
    }

    @Override
    public void onItemClick(View v, int position) {
        // tv_attention toggles follow, tv_buy opens the goods detail, and any other view opens the
        // post detail.
        if (v.getId() == R.id.tv_attention) {
            toggleAttention(position);
        } else if (v.getId() == R.id.tv_buy){
            //购买
            HashMap map = new HashMap<>();
            map.put("userID", UserUtils.getUserId());
            map.put("eventName", "说说->商品");
            map.put("eventDetailA", adapter.getItem(position).getGoods_id());
            map.put("eventDate", DateUtils.now());
            DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", map);

            Intent intent = new Intent(getHostContext(), GoodsDetailActivity.class);
            // Numeric ids are turned into strings by concatenation with an empty string.
            intent.putExtra("publishUserId", "" +adapter.getItem(position).getQmi_id());
            intent.putExtra("type", "P");
            intent.putExtra("goodsId", "" + adapter.getItem(position).getGoods_id());
            intent.putExtra("otherGoodsId", "" + adapter.getItem(position).getGoods_id());
            startActivity(intent);
        } else { // 说说详情
            HashMap<String, String> map = new HashMap<>();
            map.put("userID", UserUtils.getUserId());
            map.put("eventName", "说说->说说详情");
            map.put("eventDate", DateUtils.now());
            DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", map);
            Intent intent = new Intent(getHostContext(), CircleDetailActivity.class);
            intent.putExtra("circleId", "" +adapter.getItem(position).getQss_id());
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerEvent in initValues.
        EventBusHelper.unregisterEvent(this);
    }

    private void showBanner(ArrayList<String> imgList) {
        // The caller only passes a non-null, non-empty list.
        Log.i("dev_log", "imgList ==" + imgList.size());
        bannerPager.setImageLoader(new GlideImageLoader(ImageView.ScaleType.FIT_XY));
        bannerPager.setImages(imgList);
        bannerPager.setBannerAnimation(AccordionTransformer.class);
        bannerPager.isAutoPlay(true);
        // 3000 ms between slides.
        bannerPager.setDelayTime(3000);
        bannerPager.setIndicatorGravity(6);
        bannerPager.setBannerStyle(1);
        bannerPager.start();
        bannerPager.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });
    }

    private void updateRankingList(List<CircleRankingListBean> list){
        // pager must already hold the same response's paging info; the caller assigns it before
        // this call.
        if (pager.getMore() == 1) { // 显示加载更多
            recyclerView.loadMoreComplete();
            recyclerView.setLoadingMoreEnabled(true);
        } else {
            recyclerView.setLoadingMoreEnabled(false);
        }
        // Page 1 replaces the adapter data and later pages append. pageNo is then incremented, so
        // after page 1 loads the next load more asks for page 2.
        if (pageNo == 1) {
            adapter.setData(list);
        } else {
            adapter.addData(list);
        }
        adapter.setListener(this);
        pageNo++;
    }

    private void requestList() {
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qmi_id", userId);
        params.put("type", listType);
        params.put("pageNo", pageNo + "");
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getCircleApi().loadSnsSayIndex(params), new CommonObserver() {
            @Override
            public void onNext(Object t) {
                // The raw result is cast to the entity type this endpoint returns.
                handleIndexResponse((CommonEntity<CircleIndexBean>) t);
            }

            public void handleIndexResponse(CommonEntity<CircleIndexBean> entity) {
                super.onNext(entity);
                if (entity.status != null) {
                    // "0000" is the success code. refreshComplete ends the pull-to-refresh
                    // indicator.
                    if (entity.status.code.equals("0000")) {
                        CircleIndexBean indexBean = entity.data;
                        if (recyclerView != null) {
                            recyclerView.refreshComplete();
                        }
                        if (indexBean != null){
                            showLoadState(HHLoadState.SUCCESS);
                            pager = indexBean.getPager();
                            // The banner is hidden when the image list is null or empty and
                            // rebuilt from scratch otherwise.
                            if (indexBean.getImgList() == null) {
                                bannerPager.setVisibility(View.GONE);
                            } else if (indexBean.getImgList().size() == 0) {
                                bannerPager.setVisibility(View.GONE);
                            }else {
                                bannerPager.setVisibility(View.VISIBLE);
                                showBanner(indexBean.getImgList());
                            }
                            // A null item list leaves the adapter and pageNo unchanged.
                            if (indexBean.getList() != null){
                                Log.i("dev_log", "执行 ==");
                                updateRankingList(indexBean.getList());
                            }
                        }
                    } else {
                        // A non-success code shows the failed state and the server's description.
                        showLoadState(HHLoadState.FAILED);
                        showToast(entity.status.desc);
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
                Log.i("dev_log", "error==" + e.getMessage());
                showLoadState(HHLoadState.FAILED);
            }
        });
    }

    private void toggleAttention(final int position){
        // Taps are ignored while a toggle is in flight; onCompleted and onError clear the flag.
        if (requesting) {
            return;
        }
        // "N" means not yet followed. The same request is sent in both directions; only the
        // tracked label and the toast differ.
        evaluateState = adapter.getItem(position).getIsEvaluate();
        qmiId = adapter.getItem(position).getQmi_id();
        requesting = true;
        HashMap map = new HashMap<>();
        map.put("userID", UserUtils.getUserId());
        map.put("eventName", "说说->收藏");
        map.put("eventDate", DateUtils.now());
        map.put("eventDetailA", adapter.getItem(position).getQmi_id());
        if (evaluateState.equals("N")) {
            map.put("eventDetailB", "收藏");
            LoadingManager.getInstance().showLoading(getHostContext());
        } else {
            map.put("eventDetailB", "取消收藏");
            LoadingManager.getInstance().showLoading(getHostContext());
        }
        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", map);
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qgi_id", "" + adapter.getItem(position).getQmi_id());
        params.put("qmi_id", userId);
        params.put("qmi_type", "A");

        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getGoodsApi().addGoodsCollection(params), new CommonObserver() {
            @Override
            public void onNext (Object t){
                handleAttentionResponse((CommonEntity<Object>)t);
            }

            public void handleAttentionResponse(CommonEntity<Object> entity) {
                super.onNext(entity);
                LoadingManager.getInstance().dismissLoading();
                if (entity.status != null) {
                    if (entity.status.code.equals("0000")) {

                        // On success, setCurrentUser updates the author's state by id: "Y" after a
                        // follow, "N" after an unfollow.
                        if (qmiId > 0 && !StringUtils.isEmpty(evaluateState) ) {
                            if (evaluateState.equals("N")){
                                showToast(getString(R.string.attention_su));
                                requesting = false;
                                adapter.setCurrentUser(String.valueOf(qmiId), "Y");
                            } else {
                                showToast(getString(R.string.attention_cancel_su));
                                adapter.setCurrentUser(String.valueOf(qmiId), "N");
                            }
                            // ShowEvent is posted as a sticky event, and onEventMainThread below
                            // subscribes to the same type.
                            EventBusHelper.postStickyEvent(new ShowEvent());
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
                // Clears the in-flight flag and the loading dialog once the request finishes.
                requesting = false;
                LoadingManager.getInstance().dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                requesting = false;
                LoadingManager.getInstance().dismissLoading();
            }
        });
    }

    /**
     * EventBus回调方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowEvent showEvent) {
        // Any ShowEvent reloads the list from page 1.
        if (showEvent != null) {
            pageNo = 1;
            requestList();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3:
                // The picker opens only if every result is 0, which is
                // PackageManager.PERMISSION_GRANTED. An empty array, as after a cancelled dialog,
                // does nothing.
                if (grantResults.length > 0) {
                    boolean res = true; // true代表允许授权
                    for(int i : grantResults) {
                        if(i != 0){
                            res = false;
                            break;
                        }
                    }
                    if (res) {
                        startSelectPhoto(1);
                    }
                }
                break;
        }
    }
}
