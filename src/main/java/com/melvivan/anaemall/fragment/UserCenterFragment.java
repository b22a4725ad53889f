package com.melvivan.anaemall.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvomex.baseui.util.ScreenUtils;
import com.lanvomex.baseui.fra.HHBaseFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.brand.AttentionBrandActivity;
import com.melvivan.anaemall.activity.circle.CircleUserIndexActivity;
import com.melvivan.anaemall.activity.goods.AttentionGoodsActivity;
import com.melvivan.anaemall.activity.goods.GoodsDetailActivity;
import com.melvivan.anaemall.activity.login.RegisterActivity;
import com.melvivan.anaemall.activity.main.SettingActivity;
import com.melvivan.anaemall.activity.order.LogisticsPagerActivity;
import com.melvivan.anaemall.activity.order.MyOrderListActivity;
import com.melvivan.anaemall.activity.order.TicketListActivity;
import com.melvivan.anaemall.activity.user.CouponListActivity;
import com.melvivan.anaemall.activity.user.CustomerServiceActivity;
import com.melvivan.anaemall.activity.user.MineCommentActivity;
import com.melvivan.anaemall.activity.user.UserAddressActivity;
import com.melvivan.anaemall.activity.user.UserInfoManagerActivity;
import com.melvivan.anaemall.activity.user.UserIntegrationActivity;
import com.melvivan.anaemall.activity.user.UserMessageNewActivity;
import com.melvivan.anaemall.activity.web.WebViewPayActivity;
import com.melvivan.anaemall.adapter.FestivalAdapter;
import com.melvivan.anaemall.adapter.FootprintAdapter;
import com.melvivan.anaemall.adapter.UserCenterBannerAdapter;
import com.melvivan.anaemall.db.RealmDao;
import com.melvivan.anaemall.db.FootprintRecord;
import com.melvivan.anaemall.bean.AloneBean;
import com.melvivan.anaemall.bean.FestivalItemBean;
import com.melvivan.anaemall.bean.OrderSureUserIsAuthBean;
import com.melvivan.anaemall.bean.UnReadMsgBean;
import com.melvivan.anaemall.bean.UserInfoBean;
import com.melvivan.anaemall.callback.OnViewItemClickListener;
import com.melvivan.anaemall.callback.MessageCallback;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.RefreshViewUtils;
import com.melvivan.anaemall.utils.ShareHelper;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.ShowEvent;
import com.melvivan.anaemall.utils.event.ResetEvent;
import com.melvivan.anaemall.utils.event.ReloadEvent;
import com.melvivan.anaemall.utils.event.CountEvent;
import com.melvivan.anaemall.utils.event.SearchKeywordEvent;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.TrackUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.PriceFormatter;
import com.melvivan.anaemall.helper.AuthStatusHelper;
import com.melvivan.anaemall.view.HHCircleImageView;
import com.melvivan.anaemall.view.PullRefreshView;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心界面
 */

public class UserCenterFragment extends HHBaseFragment implements
        View.OnClickListener, OnViewItemClickListener {
    private PullRefreshView refreshView;
    private LinearLayout festivalLayout;
    private TextView userNickNameView;
    private TextView messageView;
    private TextView messageNumView;
    private HHCircleImageView headImageView;
    private TextView fansView;
    private TextView circleView;
    private TextView attentionView;
    private ConstraintLayout waitSendGoodsLayout;
    private ConstraintLayout waitCommentLayout;
    private ConstraintLayout allOrderLayout;
    private ConstraintLayout trackingLayout;
    private ConstraintLayout attentionGoodsLayout;
    private ConstraintLayout attentionBrandLayout;
    private ConstraintLayout myCommentLayout;
    private ConstraintLayout myIntegralLayout;
    private ConstraintLayout couponInfoLayout;
    private ConstraintLayout receiveInfoLayout;
    private ConstraintLayout contactCustomerLayout;
    private ConstraintLayout helpCenterLayout;
    private ConstraintLayout ticketLayout;

    private ConstraintLayout settingLayout;
    private TextView msgNumView;
    private LinearLayout orderLayoutOne;
    private LinearLayout orderLayoutTwo;
    private LinearLayout orderLayoutThree;
    private List<FestivalItemBean> festivalList;
    private FestivalAdapter festivalAdapter;
    private RecyclerView festivalRecyclerView;
    private ConstraintLayout inviteFriendLayout;
    private LinearLayout bannerLayout;
    private ViewPager bannerPager;
    private UserCenterBannerAdapter bannerAdapter;
    private TextView bannerTitleView;
    private XRecyclerView footprintRecyclerView;
    private TextView footprintTitleView;
    private RecyclerView.LayoutManager footprintLayoutManager;
    private FootprintAdapter footprintAdapter;
    private RealmResults<FootprintRecord> allFootprints;
    private RealmResults<FootprintRecord> pagedFootprints;
    private int pageNo = 1;
    private ImageView turnPlateView;
    private ImageView questionnaireView;
    private MessageCallback homeDataLoader;
    private ArrayList<AloneBean> aloneList;
    private ArrayList<ImageView> bannerViews = new ArrayList<>();
    private int bannerIndex;
    private String lastVisitTime;
    private static final int GRID_SPAN_COUNT = 2;

    private boolean firstLoad;
    private boolean pendingRefresh;

    @Override
    public View createContentView() {
        View view = View.inflate(getHostContext(), R.layout.fragment_user_center, null);
        userNickNameView = findView(view, R.id.tv_user_nick_name);
        messageView = findView(view, R.id.tv_my_message);
        messageNumView = findView(view, R.id.tv_my_message_num);
        headImageView = findView(view, R.id.iv_head);
        circleView = findView(view, R.id.tv_my_circle);
        attentionView = findView(view, R.id.tv_my_attention);
        fansView = findView(view, R.id.tv_my_fans);
        waitSendGoodsLayout = findView(view, R.id.cl_wait_send_goods);
        waitCommentLayout = findView(view, R.id.cl_wait_comment);
        allOrderLayout = findView(view, R.id.cl_all_order);
        trackingLayout = findView(view, R.id.cl_tracking);
        attentionGoodsLayout = findView(view, R.id.cl_attention_goods);
        attentionBrandLayout = findView(view, R.id.cl_attention_brand);
        myCommentLayout = findView(view, R.id.cl_my_comment);
        myIntegralLayout = findView(view, R.id.cl_my_integral);
        couponInfoLayout = findView(view, R.id.cl_my_coupon_info);
        receiveInfoLayout = findView(view, R.id.cl_my_receive_info);
        contactCustomerLayout = findView(view, R.id.cl_contact_customer);
        helpCenterLayout = findView(view, R.id.cl_help_center);
        settingLayout = findView(view, R.id.cl_setting);
        msgNumView = findView(view, R.id.iv_msg_num);
        orderLayoutOne = findView(view, R.id.ll_one);
        orderLayoutTwo = findView(view, R.id.ll_two);
        orderLayoutThree = findView(view, R.id.ll_three);
        festivalRecyclerView = findView(view, R.id.festival_recycler_view);
        festivalLayout = findView(view, R.id.festival_ll);
        ticketLayout=findView(view,R.id.cl_ticket);
        refreshView = findView(view, R.id.tv_refresh_view);
        inviteFriendLayout = findView(view, R.id.cl_invite_friend);
        bannerPager = findView(view, R.id.tv_my_banner);
        bannerLayout = findView(view, R.id.my_banner_layout);
        bannerTitleView = findView(view, R.id.tv_banner_title);
        footprintTitleView = findView(view, R.id.tv_my_footprint);
        footprintRecyclerView = findView(view, R.id.footprint_recycler_view);
        turnPlateView = findView(view, R.id.big_round);
        questionnaireView = findView(view, R.id.tv_questionnaire);
        return view;
    }

    @Override
    public void initValues() {
        bannerIndex = 0;
        firstLoad = true;
        pendingRefresh = false;
        getTopLayout().removeAllViews();
        EventBusHelper.registerEvent(this);
        RefreshViewUtils.setRefreshEnabled(refreshView, true, true);
        refreshView.setOnPullDownRefreshListener(new PullRefreshView.OnPullDownRefreshListener() {
            @Override
            public void onRefresh() {
                onResume();
                refreshView.finishRefresh();
            }
        });
        refreshView.setOnPullUpRefreshListener(new PullRefreshView.OnPullUpRefreshListener() {
            @Override
            public void onLoadMore() {
                pageNo += 1;
                reloadFootprints();
            }
        });
        int layoutWidth = ScreenUtils.getScreenWidth(getHostContext());

        int layoutHeight = layoutWidth / 4;
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(layoutWidth, layoutHeight);
        orderLayoutOne.setLayoutParams(layoutParams1);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(layoutWidth, layoutHeight);
        orderLayoutTwo.setLayoutParams(layoutParams2);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(layoutWidth, layoutHeight);
        orderLayoutThree.setLayoutParams(layoutParams3);
        festivalList = ShareHelper.getList(getActivity(), "festival_date");
        if(festivalList!=null&&festivalList.size()!=0){
            festivalRecyclerView.setVisibility(View.VISIBLE);
            festivalRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            festivalAdapter = new FestivalAdapter(getHostContext(), festivalList);
            festivalRecyclerView.setAdapter(festivalAdapter);
        }else{
            festivalLayout.setVisibility(View.GONE);
        }
        festivalLayout.setVisibility(View.GONE);
        loadFootprints();
    }

    private void reloadFootprints() {
        if (pageNo == 1) {
            loadFootprints();
        } else {
            Log.d("myCenter", "" + pageNo);
            allFootprints = RealmDao.getFootprintList();
            pagedFootprints = RealmDao.getFootprintPage(20 * pageNo);
            if (pagedFootprints != null && pagedFootprints.size() != 0) {
                footprintAdapter.setFootprints(pagedFootprints);
            }
        }
        if (refreshView != null) {
            refreshView.finishRefresh();
        }
    }

    private void loadFootprints() {
        allFootprints = RealmDao.getFootprintList();
        pagedFootprints = RealmDao.getFootprintPage(20);
        if (pagedFootprints != null && pagedFootprints.size() != 0) {
            footprintTitleView.setVisibility(View.VISIBLE);
            footprintRecyclerView.setVisibility(View.VISIBLE);
            footprintAdapter = new FootprintAdapter(getHostContext(), pagedFootprints);
            footprintLayoutManager = new GridLayoutManager(getHostContext(), GRID_SPAN_COUNT) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }

                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            footprintRecyclerView.setLoadingMoreEnabled(false);
            footprintRecyclerView.setLayoutManager(footprintLayoutManager);
            footprintRecyclerView.setAdapter(footprintAdapter);
            footprintAdapter.setItemClickListener(this);
        } else {
            footprintTitleView.setVisibility(View.GONE);
            footprintRecyclerView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemClick(View view, int position) {
        HashMap<String,Object> map1 = new HashMap<>();
        map1.put("userID",UserUtils.getUserId());
        map1.put("eventName", "分类->商品");
        map1.put("eventDetailB", allFootprints.get(position).getGoodsId());
        map1.put("eventDate", DateUtils.now());
        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent",map1);
        Intent intent = new Intent(getHostContext(), GoodsDetailActivity.class);
        intent.putExtra("type", "P");
        intent.putExtra("goodsId", "" + allFootprints.get(position).getGoodsId());
        intent.putExtra("otherGoodsId", "" + allFootprints.get(position).getGoodsId());
        startActivity(intent);
    }

    private void showBanner() {
        if (aloneList == null || aloneList.size() == 0) {
            bannerLayout.setVisibility(View.GONE);
            return;
        }
        bannerLayout.setVisibility(View.VISIBLE);
        for (final AloneBean alone : aloneList) {
            ImageView imageView = new ImageView(getHostContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader2.loadImage(getHostContext(), alone.getQah_thumb(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WebViewPayActivity.class);
                    intent.putExtra("url", alone.getQah_path());
                    intent.putExtra("title", alone.getQah_name());
                    startActivity(intent);
                    int num = 0;
                    for (AloneBean item : aloneList) {
                        if (item.equals(alone)) {
                            bannerIndex = num;
                            break;
                        }
                        num++;
                    }
                }
            });
            bannerViews.add(imageView);
        }
        bannerPager.setPageMargin(40);
        bannerAdapter = new UserCenterBannerAdapter(bannerViews);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setCurrentItem(bannerIndex);
        if(aloneList.size()!=1){
            if (bannerIndex == 0) {
                bannerPager.setTranslationX(-PriceFormatter.dpToPx(getHostContext(), 25));
            } else if (bannerIndex == (bannerViews.size() - 1)) {
                bannerPager.setTranslationX(PriceFormatter.dpToPx(getHostContext(), 25));
            }
        }else{
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) bannerPager.getLayoutParams();
            mlp.leftMargin = (PriceFormatter.dpToPx(getHostContext(), 10));
            mlp.rightMargin = (PriceFormatter.dpToPx(getHostContext(), 10));
            bannerPager.setLayoutParams(mlp);
        }

        bannerTitleView.setText(aloneList.get(bannerIndex).getQah_name());
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                bannerTitleView.setText(aloneList.get(position).getQah_name());
                bannerIndex = position;
                if (aloneList.size() == 1) {

                } else {
                    if (aloneList.size() == 2) {
                        if (bannerIndex == 0) {
                            bannerPager.setTranslationX(-PriceFormatter.dpToPx(getHostContext(), 25));
                        } else if (bannerIndex == 1) {
                            bannerPager.setTranslationX(PriceFormatter.dpToPx(getHostContext(), 25));
                        }
                    } else {
                        if (bannerIndex == 0) {
                            bannerPager.setTranslationX(-PriceFormatter.dpToPx(getHostContext(), 25));
                        } else if (bannerIndex == (bannerViews.size() - 1)) {
                            bannerPager.setTranslationX(PriceFormatter.dpToPx(getHostContext(), 25));
                        } else {
                            bannerPager.setTranslationX(PriceFormatter.dpToPx(getHostContext(), 0));
                        }

                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFootprints();

        lastVisitTime= DateUtils.now();

        int messageCount = Unicorn.getUnreadCount();
        Log.d("messageCount_kefu1", messageCount + "");
        if (messageCount > 99) {
            msgNumView.setText("99+");
            msgNumView.setVisibility(View.VISIBLE);
        } else {
            if (messageCount > 0) {
                msgNumView.setVisibility(View.VISIBLE);
                msgNumView.setText("" + messageCount);

            } else {
                msgNumView.setVisibility(View.GONE);
            }
        }
        registerUnreadListener(true);
        loadUnreadCount(UserUtils.getUserId());
        if (UserUtils.isLogin()) {
            loadUserInfo(UserUtils.getUserId());
        } else {
            loadUserInfo("");
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        TrackUtils.trackGamenEvent("我的",lastVisitTime);
        lastVisitTime=DateUtils.now();

    }


    @Override
    public void initListeners() {
        userNickNameView.setOnClickListener(this);
        messageView.setOnClickListener(this);
        headImageView.setOnClickListener(this);
        circleView.setOnClickListener(this);
        attentionView.setOnClickListener(this);
        fansView.setOnClickListener(this);
        waitCommentLayout.setOnClickListener(this);
        waitSendGoodsLayout.setOnClickListener(this);
        allOrderLayout.setOnClickListener(this);
        trackingLayout.setOnClickListener(this);
        attentionGoodsLayout.setOnClickListener(this);
        attentionBrandLayout.setOnClickListener(this);
        myCommentLayout.setOnClickListener(this);
        myIntegralLayout.setOnClickListener(this);
        couponInfoLayout.setOnClickListener(this);
        receiveInfoLayout.setOnClickListener(this);
        contactCustomerLayout.setOnClickListener(this);
        helpCenterLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        inviteFriendLayout.setOnClickListener(this);
        turnPlateView.setOnClickListener(this);
        questionnaireView.setOnClickListener(this);
        ticketLayout.setOnClickListener(this);
    }

    private void trackLoginEvent() {
        HashMap<String,Object> map1 = new HashMap<>();
        map1.put("userID",UserUtils.getUserId());
        map1.put("eventName", "我的->登录");
        map1.put("eventDate", DateUtils.now());
        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent",map1);
    }

    @Override
    public void onClick(View v) {
        HashMap<String,Object> map1 = new HashMap<>();
        map1.put("userID",UserUtils.getUserId());
        map1.put("eventDate", DateUtils.now());
        switch (v.getId()) {
            case R.id.tv_user_nick_name:
                if (!UserUtils.isLogin()) {
                    trackLoginEvent();
                    RegisterActivity.start(getActivity(), "", false);
                }
                break;
            case R.id.tv_my_message:
                map1.put("eventName", "查看消息");
                DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent",map1);
                UserMessageNewActivity.start(getActivity());
                break;
            case R.id.iv_head:
                if (UserUtils.isLogin()) {
                    map1.put("eventName", "编辑资料");
                    DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent",map1);
                    startActivity(new Intent(getActivity(), UserInfoManagerActivity.class));
                } else {
                    trackLoginEvent();
                    RegisterActivity.start(getActivity(), "my_tab", false);
                }
                break;
            case R.id.cl_attention_brand:
                if (UserUtils.isLogin()) {
                    map1.put("eventName", "我的->关注品牌");
                    DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent",map1);
                    AttentionBrandActivity.start(getHostContext());
                } else {
                    trackLoginEvent();
                    RegisterActivity.start(getActivity(), "my_brand_fork", false);
                }
                break;
            case R.id.cl_attention_goods:
                if (UserUtils.isLogin()) {
                    map1.put("eventName", "我的->关注商品");
                    DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent",map1);
                    AttentionGoodsActivity.start(getHostContext());
                } else {
                    trackLoginEvent();
                    RegisterActivity.start(getActivity(), "my_goods_fork", false);
                }
                break;
            case R.id.tv_my_circle:
                if (UserUtils.isLogin()) {
                    map1.put("eventName", "我的->说说");
                    DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent",map1);
                    CircleUserIndexActivity.start(getHostContext(), 0, "0");
                } else {
                    trackLoginEvent();
                    RegisterActivity.start(getActivity(), "my_tab", false);
                }
                break;
            case R.id.tv_my_fans:
                if (UserUtils.isLogin()) {
                    map1.put("eventName", "我的->粉丝");
                    DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent",map1);
                    CircleUserIndexActivity.start(getHostContext(), 1, "0");
                } else {
                    trackLoginEvent();
                    RegisterActivity.start(getActivity(), "my_tab", false);
                }
                break;
            case R.id.tv_my_attention:
                if (UserUtils.isLogin()) {
                    map1.put("eventName", "我的->关注");
                    DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent",map1);
                    CircleUserIndexActivity.start(getHostContext(), 2, "0");
                } else {
                    trackLoginEvent();
                    RegisterActivity.start(getActivity(), "my_tab", false);
                }
                break;
            case R.id.cl_wait_send_goods://待发货
                if (UserUtils.isLogin()) {
                    map1.put("eventName", "我的->待发货");
                    DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent",map1);
                    MyOrderListActivity.launch(getHostContext(), 1);
                } else {
                    trackLoginEvent();
                    RegisterActivity.start(getActivity(), "my_order_df", false);
                }
                break;
            case R.id.cl_wait_comment://待评价
                if (UserUtils.isLogin()) {
                    map1.put("eventName", "我的->待评价");
                    DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent",map1);
                    MyOrderListActivity.launch(getHostContext(), 2);
                } else {
                    trackLoginEvent();
                    RegisterActivity.start(getActivity(), "my_order_comments", false);
                }
                break;
            case R.id.cl_all_order:
                if (UserUtils.isLogin()) {
                    map1.put("eventName", "我的->所有订单");
                    DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent",map1);
                    MyOrderListActivity.launch(getActivity(), 0);
                } else {
                    trackLoginEvent();
                    RegisterActivity.start(getActivity(), "my_order_all", false);
                }
                break;
            case R.id.cl_tracking:
                if (UserUtils.isLogin()) {
                    map1.put("eventName", "我的->物流跟踪");
                    DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent",map1);
                    LogisticsPagerActivity.launch(getHostContext());
                } else {
                    trackLoginEvent();
                    RegisterActivity.start(getActivity(), "my_order_logistics", false);
                }
                break;
            case R.id.cl_my_comment:
                if (UserUtils.isLogin()) {
                    JSONObject jsonObject=new JSONObject();
                    try {
                        jsonObject.put("userID",UserUtils.getUserId());
                        jsonObject.put("eventName", "点击评论");
                        jsonObject.put("eventDate", DateUtils.now());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent",jsonObject);
                    MineCommentActivity.start(getActivity());
                } else {
                    trackLoginEvent();
                    RegisterActivity.start(getActivity(), "my_comments", false);
                }
                break;
            case R.id.cl_my_integral:
                if (UserUtils.isLogin()) {
                    map1.put("eventName", "我的->我的积分");
                    DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent",map1);
                    UserIntegrationActivity.start(getActivity());
                } else {
                    trackLoginEvent();
                    RegisterActivity.start(getActivity(), "my_comments_integration", false);
                }
                break;
            case R.id.cl_setting:
                map1.put("eventName", "我的->应用设置");
                DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent",map1);
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.cl_help_center:
                map1.put("eventName", "我的->帮助中心");
                DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent",map1);
                Intent intent2 = new Intent(getActivity(), WebViewPayActivity.class);
                intent2.putExtra("url", ApiClient.helpCenterUrl);
                intent2.putExtra("title", getString(R.string.help_center));
                startActivity(intent2);
                break;
            case R.id.cl_contact_customer:
                JSONObject jsonObject1=new JSONObject();
                try {
                    jsonObject1.put("userID",UserUtils.getUserId());
                    jsonObject1.put("eventName", "调用客服");
                    jsonObject1.put("eventDate", DateUtils.now());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent",jsonObject1);
                startActivity(new Intent(getActivity(), CustomerServiceActivity.class));
                break;
            case R.id.cl_ticket:
                if(UserUtils.isLogin()){
                    startActivity(new Intent(getActivity(), TicketListActivity.class));
                }else{
                    RegisterActivity.start(getActivity(), "webview", false);
                }

                break;
            case R.id.cl_my_receive_info:
                if (UserUtils.isLogin()) {
                    map1.put("eventName", "我的->收货信息");
                    DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent",map1);
                    UserAddressActivity.start(getActivity());
                } else {
                    trackLoginEvent();
                    RegisterActivity.start(getActivity(), "my_adrress", false);
                }
                break;
            case R.id.cl_my_coupon_info:
                if (UserUtils.isLogin()) {
                    map1.put("eventName", "我的->优惠券");
                    DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent",map1);
                    CouponListActivity.start(getActivity(), 0);
                } else {
                    trackLoginEvent();
                    RegisterActivity.start(getActivity(), "my_coupon", false);
                }
                break;
            case R.id.cl_invite_friend:
                if (UserUtils.isLogin()) {
                    Intent intent1 = new Intent(getActivity(), WebViewPayActivity.class);
                    intent1.putExtra("url", ApiClient.inviteFriendsUrl);
                    intent1.putExtra("title", getString(R.string.invite_friend));
                    startActivity(intent1);
                } else {
                    RegisterActivity.start(getActivity(), "webview", false);
                }
                break;
            case R.id.big_round:
                Intent intent1 = new Intent(getActivity(), WebViewPayActivity.class);
                intent1.putExtra("url", ApiClient.turnplateUrl);
                intent1.putExtra("title", getString(R.string.turn_plate));
                startActivity(intent1);
                break;
            case R.id.tv_questionnaire:
                Intent intent3 = new Intent(getActivity(), WebViewPayActivity.class);
                intent3.putExtra("url", ApiClient.enqueteInfoUrl);
                intent3.putExtra("title", "");
                startActivity(intent3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            onResume();
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchKeywordEvent event) {
        if (event != null) {
            if ("my_user_auth".equalsIgnoreCase(event.getKeyword())) {
                loadAuthStatus(event.getKeyword());
            } else if ("my_adrress".equalsIgnoreCase(event.getKeyword())) {
                UserAddressActivity.start(getActivity());
            }

        }

    }

    private void loadAuthStatus(final String keyword) {
        Map<String, String> paramsMap = ApiClient.getCommonParams();
        paramsMap.put("qmi_id", UserUtils.getUserId());
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getCartOrderApi().checkUserRealName(paramsMap), new CommonObserver<CommonEntity<OrderSureUserIsAuthBean>>() {
            @Override
            public void onNext(CommonEntity<OrderSureUserIsAuthBean> response) {
                super.onNext(response);
                if (response.status != null) {
                    if (response.status.code.equals("0000")) {
                        CommonEntity<OrderSureUserIsAuthBean> results = response;
                        AuthStatusHelper.handleCheckStatus(getHostContext(), results.data.getQmi_check_real(), keyword);

                    } else {
                        showToast(response.status.desc);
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

    private void loadUserInfo(final String isLogin) {

        Map<String, String> paramsMap = ApiClient.getCommonParams();
        paramsMap.put("qmi_id", isLogin);
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getMemberApi().getUserInfo(paramsMap, Build.SERIAL), new CommonObserver<CommonEntity<UserInfoBean>>() {

            @Override
            public void onNext(CommonEntity<UserInfoBean> response) {
                super.onNext(response);
                if (response.status != null) {
                    if (response.status.code.equals("0000")) {
                        CommonEntity<UserInfoBean> results = response;
                        UserInfoBean data = results.getData();
                        if(aloneList!=null&&aloneList.size()!=0){
                            aloneList.clear();
                        }
                        if(bannerViews!=null&&bannerViews.size()!=0){
                            bannerViews.clear();
                        }
                        aloneList = data.getAlone_list();

                        userNickNameView.setText("".equals(isLogin) ? getContext().getString(R.string.title_user_center) : data.getQmi_username());
                        showBanner();
                        if ("Y".equalsIgnoreCase(data.getEnquete_flg())) {
                            questionnaireView.setVisibility(View.VISIBLE);
                        } else {
                            questionnaireView.setVisibility(View.GONE);
                        }
                        if ("".equals(isLogin)) {
                            headImageView.setImageResource(R.mipmap.user_head);
                        } else {
                            ImageLoader2.loadImageDefaultH(getHostContext(), data.getQmi_portrait(), headImageView);
                        }
                        circleView.setText(String.format(getString(R.string.formate_my_circle), "".equals(isLogin) ? String.valueOf(0) : String.valueOf(data.getTalk_num())));
                        attentionView.setText(String.format(getString(R.string.formate_my_attention), "".equals(isLogin) ? String.valueOf(0) : String.valueOf(data.getAttention_num())));
                        fansView.setText(String.format(getString(R.string.formate_my_fans), "".equals(isLogin) ? String.valueOf(0) : String.valueOf(data.getFans_num())));
                    } else {
                        showToast(response.status.desc);
                    }
                } else {
                    showToast(getString(R.string.fail_request));
                }
            }
        });

    }
    private int getRightTextView() {
        return RealmDao.countUnreadMessages();
    }

    private void loadUnreadCount(final String isLogin) {

        Map<String, String> paramsMap = ApiClient.getCommonParams();
        paramsMap.put("qmi_id", isLogin);
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getMessageApi().countUnreadMessages(paramsMap), new CommonObserver<CommonEntity<UnReadMsgBean>>() {

            @Override
            public void onNext(CommonEntity<UnReadMsgBean> response) {
                super.onNext(response);
                if (response.status != null) {
                    if (response.status.code.equals("0000")) {
                        CommonEntity<UnReadMsgBean> results = response;
                        UnReadMsgBean data = results.getData();
                        int count = data.count + getRightTextView();
                        if (count > 0) {
                            messageNumView.setVisibility(View.VISIBLE);
                        } else {
                            messageNumView.setVisibility(View.GONE);
                        }
                        Log.d("messageCount_wode2", count + "");
                    } else {
                        showToast(response.status.desc);
                    }
                } else {
                    showToast(getString(R.string.fail_request));
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                super.onError(e);
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountEvent event) {
        if (event != null) {
            if (event.getCount() + getRightTextView()>0) {
                messageNumView.setVisibility(View.VISIBLE);
                Log.d("messageCount_wode1",(event.getCount() + getRightTextView())+"");
            } else {
                messageNumView.setVisibility(View.GONE);
            }

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReloadEvent event) {
        if (event != null) {
            Log.i("chh", "点击我的，更新页面，更新我的足迹");
            loadFootprints();

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowEvent event) {
        if (event != null) {
            loadUserInfo(UserUtils.getUserId());

        }

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregisterEvent(this);
        registerUnreadListener(false);
    }

    private void registerUnreadListener(boolean isRegister) {
        Unicorn.addUnreadCountChangeListener(unreadCountListener, isRegister);
    }

    private UnreadCountChangeListener unreadCountListener = new UnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int count) {
            if (count > 99) {
                msgNumView.setText("99+");
                msgNumView.setVisibility(View.VISIBLE);
            } else {
                if (count > 0) {
                    msgNumView.setText(count + "");
                    msgNumView.setVisibility(View.VISIBLE);
                } else {
                    msgNumView.setVisibility(View.GONE);
                }
            }

            Log.d("messageCount_kefu2", count + "");
            EventBusHelper.postStickyEvent(new ResetEvent());
        }
    };
}
