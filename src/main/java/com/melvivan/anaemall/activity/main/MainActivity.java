package com.melvivan.anaemall.activity.main;

import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanvomex.baseui.ui.HHBaseActivity;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.bean.UnReadMsgBean;
import com.melvivan.anaemall.db.RealmDao;
import com.melvivan.anaemall.fragment.CarFragment;
import com.melvivan.anaemall.fragment.CircleNewFragment;
import com.melvivan.anaemall.fragment.ClassFragment;
import com.melvivan.anaemall.fragment.MainFragment;
import com.melvivan.anaemall.fragment.UserCenterFragment;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.service.CampaignBanner;
import com.melvivan.anaemall.utils.MessageReadUtils;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.event.CountEvent;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.ReloadEvent;
import com.melvivan.anaemall.utils.event.SearchKeywordEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面：首页、分类、圈子、购物车、我的 五个标签
 */
public class MainActivity extends HHBaseActivity implements RadioGroup.OnCheckedChangeListener {
    public static final String EXTRA_START_ADS_IMAGE_ID = "startAdsImageId";
    public static final String EXTRA_START_ADS_IMAGE_TYPE = "startAdsImageType";
    private static final int TAB_HOME = 0;
    private static final int TAB_CLASS = 1;
    private static final int TAB_CIRCLE = 2;
    private static final int TAB_CAR = 3;
    private static final int TAB_MINE = 4;
    private static final int[] TAB_IDS = {R.id.rb_main_home, R.id.rb_main_class, R.id.rb_main_circle,
            R.id.rb_main_car, R.id.rb_main_mine};

    private RadioGroup tabGroup;
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    private int currentTab = -1;
    private CampaignBanner campaignBanner;
    private String startAdsImageId = "";
    private String startAdsImageType = "";

    @Override
    public View createContentView() {
        View view = View.inflate(getHostContext(), R.layout.activity_main_tabs, null);
        tabGroup = findView(view, R.id.rg_main_tab);
        campaignBanner = new CampaignBanner(this, view.findViewById(R.id.campaign_container),
                view.findViewById(R.id.hh_full_trans_container));
        return view;
    }

    @Override
    public void initValues() {
        getTopManager().setVisibility(View.GONE);
        EventBusHelper.registerEvent(this);
        Intent intent = getIntent();
        if (intent.getStringExtra(EXTRA_START_ADS_IMAGE_ID) != null) {
            startAdsImageId = intent.getStringExtra(EXTRA_START_ADS_IMAGE_ID);
            startAdsImageType = intent.getStringExtra(EXTRA_START_ADS_IMAGE_TYPE);
        }
        handleIntent(intent, TAB_HOME);
        campaignBanner.loadCampaigns();
    }

    @Override
    public void initListeners() {
        tabGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadUnreadCount();
    }

    /** The server's unread message count, handed to the badges as a CountEvent (they add the Realm count). */
    private void loadUnreadCount() {
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getMessageApi().countUnreadMessages(ApiClient.getCommonParams()),
                new CommonObserver<CommonEntity<UnReadMsgBean>>() {
                    @Override
                    public void onNext(CommonEntity<UnReadMsgBean> entity) {
                        if (entity.status != null && "0000".equals(entity.status.code) && entity.data != null) {
                            EventBusHelper.postStickyEvent(new CountEvent(entity.data.count));
                        }
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent, currentTab);
    }

    /**
     * Marks the message a notification opened as read and switches to the tab in seeMorePosition.
     */
    private void handleIntent(Intent intent, int defaultTab) {
        String notificationMsgId = intent.getStringExtra("notification_msg_id");
        if (!StringUtils.isEmpty(notificationMsgId) && !"broadcast".equalsIgnoreCase(notificationMsgId)) {
            MessageReadUtils.markRead(notificationMsgId);
        }
        int messageId = intent.getIntExtra("message_id", -1);
        if (messageId >= 0) {
            RealmDao.markMessageRead(messageId);
        }
        selectTab(intent.getIntExtra("seeMorePosition", defaultTab));
    }

    public void selectTab(int position) {
        if (position < 0 || position >= TAB_IDS.length) {
            position = TAB_HOME;
        }
        ((RadioButton) tabGroup.findViewById(TAB_IDS[position])).setChecked(true);
        showTab(position);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                showTab(i);
                if (i == TAB_MINE) {
                    EventBusHelper.postEvent(new ReloadEvent());
                }
            }
        }
    }

    private void showTab(int position) {
        if (position == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0 && fragments[currentTab] != null) {
            transaction.hide(fragments[currentTab]);
        }
        if (fragments[position] == null) {
            fragments[position] = createTab(position);
            transaction.add(R.id.fl_main_content, fragments[position], String.valueOf(position));
        } else {
            transaction.show(fragments[position]);
        }
        transaction.commitAllowingStateLoss();
        currentTab = position;
    }

    private Fragment createTab(int position) {
        switch (position) {
            case TAB_CLASS:
                return new ClassFragment();
            case TAB_CIRCLE:
                return new CircleNewFragment();
            case TAB_CAR:
                return new CarFragment();
            case TAB_MINE:
                return new UserCenterFragment();
            default:
                return new MainFragment();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchKeywordEvent event) {
        if (event == null) {
            return;
        }
        if ("shopping_car".equals(event.getKeyword())) {
            selectTab(TAB_CAR);
        } else if ("circle".equals(event.getKeyword())) {
            selectTab(TAB_CIRCLE);
        }
    }

    @Override
    public void onBackPressed() {
        if (campaignBanner.isCampaignVisible()) {
            campaignBanner.dismissCampaign();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        EventBusHelper.unregisterEvent(this);
        super.onDestroy();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    public String getStartAdsImageId() {
        return startAdsImageId;
    }

    public void setStartAdsImageId(String startAdsImageId) {
        this.startAdsImageId = startAdsImageId;
    }

    public String getStartAdsImageType() {
        return startAdsImageType;
    }

    public void setStartAdsImageType(String startAdsImageType) {
        this.startAdsImageType = startAdsImageType;
    }
}
