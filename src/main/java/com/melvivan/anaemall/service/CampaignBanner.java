/*
 * Shows a campaign overlay on the main screen at most once a day. loadCampaigns requests campaign
 * data for the current user id and stores the festival list. It then fills the banner through
 * applyCampaign, or hides the container when no campaigns come back. The day of the last display
 * is written as a date string under "show_campain_date", and both applyCampaign and the image-load
 * callback test it through shouldShowToday. A click on either container dismisses the overlay. A
 * click on a banner page opens the campaign at the same index in campaignList. The activity is
 * held through a WeakReference.
 */
package com.melvivan.anaemall.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.login.RegisterActivity;
import com.melvivan.anaemall.activity.main.MainActivity;
import com.melvivan.anaemall.bean.CampainBean;
import com.melvivan.anaemall.bean.CampainItemBean;
import com.melvivan.anaemall.bean.FestivalItemBean;
import com.melvivan.anaemall.helper.EventHelper;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.GlideImageLoader;
import com.melvivan.anaemall.utils.ImageLoader2;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.ShareHelper;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.view.RoundBanner;
import com.youth.banner.listener.OnBannerListener;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CampaignBanner implements View.OnClickListener {
    private RoundBanner banner;

    private WeakReference<MainActivity> activityRef;

    private LinearLayout containerView;
    private LinearLayout secondaryContainer;
    private List imageList;
    private List<CampainItemBean> campaignList;
    private ArrayList<FestivalItemBean> festivalList;

    public CampaignBanner(MainActivity activity, View container, View secondaryContainer) {
        activityRef = new WeakReference<>(activity);
        containerView = (LinearLayout) container;
        containerView.setOnClickListener(this);
        this.secondaryContainer = (LinearLayout) secondaryContainer;
        this.secondaryContainer.setOnClickListener(this);
        banner = (RoundBanner) containerView.findViewById(R.id.campaign_banner);
        banner.setScaleX(1f);
        banner.setScaleY(1f);
    }

    private LinearLayout.LayoutParams createLayoutParams() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activityRef.get().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The width is 60% of the screen and the height is 1.5 times that. For a 1080 px wide
        // screen: 648 px wide, 648*3/2 = 972 px tall.
        int width = (int) (displayMetrics.widthPixels * 0.6);
        int height = (width * 3 / 2);
        return new LinearLayout.LayoutParams(width, height);
    }

    private void applyCampaign(CampainBean data) {
        // Shown at most once a day. The containers are made visible before checking the image
        // list, so a null list still shows an empty overlay.
        if (!shouldShowToday(activityRef.get())) {
            return;
        }
        // The date is saved before anything is shown, so a second load on the same day stops at
        // the check above.
        saveShowDate(activityRef.get(), todayDate());
        containerView.setVisibility(View.VISIBLE);
        secondaryContainer.setVisibility(View.VISIBLE);
        imageList = data.getCampainImageList();
        campaignList = data.getCampaignList();

        if (imageList != null) {
            banner.setLayoutParams(createLayoutParams());
            setupBanner(imageList);
        }
    }

    private void hideContainer() {
        containerView.setVisibility(View.GONE);
    }

    private void setupBanner(final List images) {
        // A null or empty list leaves the banner unconfigured and not started.
        if (null == images || images.size() <= 0)
            return;
        banner.setImageLoader(new GlideImageLoader(ImageView.ScaleType.CENTER_INSIDE, true,
                createBannerListener()))
                .setImages(images)
                .setDelayTime(3000)
                .setIndicatorGravity(6)
                .setBannerStyle(1)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // Images and campaigns come from separate lists. A page whose index is
                        // beyond campaignList does nothing on click.
                        if (position < campaignList.size()) {
                            onCampaignClicked(campaignList.get(position));
                        }
                    }
                })
                .start();

    }

    public void loadCampaigns() {
        Map<String, String> config = ApiClient.getCommonParams();
        config.put("qmi_id", UserUtils.getUserId());
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getStartupApi()
                        .loadCampaigns(config),
                new CommonObserver<CommonEntity<CampainBean>>() {
                    @Override
                    public void onNext(CommonEntity<CampainBean> dataEntity) {
                        super.onNext(dataEntity);
                        // Data is used only when the status code equals "0000" and the data is
                        // non-null. The festival list is saved before the campaign check, so it is
                        // stored even when no campaign is shown.
                        if (null != dataEntity.status &&
                                dataEntity.status.code.equals("0000")) {
                            CampainBean bean = dataEntity.data;
                            if (null == bean) return;
                            saveFestivalList(bean.getFestivalList());
                            if (null != bean.getCampaignList()
                                    && bean.getCampaignList().size() > 0) {
                                applyCampaign(bean);
                            } else { //开机一屏活动没有可展示的banner则隐藏
                                hideContainer();
                            }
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

    private ImageLoader2.ImageLoadCallback createBannerListener() {
        return new ImageLoader2.ImageLoadCallback() {
            @Override
            public void onLoaded() {
                // Shows the overlay only when the stored date differs from today and the container
                // is not already visible. It then stores today's date, so later loads the same day
                // skip this branch.
                if (CampaignBanner.shouldShowToday(activityRef.get())
                        && containerView.getVisibility() != View.VISIBLE) {
                    containerView.setVisibility(View.VISIBLE);
                    secondaryContainer.setVisibility(View.VISIBLE);
                    saveShowDate(activityRef.get(), todayDate());
                }
            }
        };
    }

    private void onCampaignClicked(CampainItemBean bean) {
        String type = bean.getQpc_skip_type();
        String targetId = bean.getQpc_skip_id();
        // Both the skip type and the skip id must be non-empty to open the event. Otherwise the
        // register screen opens with source "campaign" and the overlay is dismissed.
        if (!(StringUtils.isEmpty(type) || StringUtils.isEmpty(targetId))) {
            EventHelper.openEvent(activityRef.get(), type, targetId, bean.getReq_html_url(),
                    bean.getQpc_title());
        } else {
            // 活动没有设置点击效果时，登录页面
            RegisterActivity.start(activityRef.get(), "campaign", false);
            dismissCampaign();
        }
    }

    private void saveFestivalList(ArrayList<FestivalItemBean> festivalList) {
        ShareHelper.saveList(activityRef.get(), "festival_date", festivalList);
    }

    private static void saveShowDate(Context context, String date) {
        SharedPreferences preferences = context.getSharedPreferences("preference_file",
                Context.MODE_PRIVATE);
        preferences.edit().putString("show_campain_date", date).apply();
    }

    /**
     * Returns true whenever the stored date differs from today, including when nothing has been
     * stored yet.
     */
    public static boolean shouldShowToday(Context context) {
        String today = todayDate();
        if (!StringUtils.isEmpty(today)) {
            return !today.equals(ShareHelper.getPreference(context, "show_campain_date"));
        }
        return false;
    }

    private static String todayDate() {
        // Produces year, month and day joined by underscores in the device's time zone. Equal
        // strings mean the same calendar day.
        SimpleDateFormat dateDateFormat = new SimpleDateFormat("yyyy_MM_dd", Locale.CHINA);
        return dateDateFormat.format(new Date());
    }

    public void dismissCampaign() {
        // The main container becomes INVISIBLE and keeps its layout space, while the secondary one
        // becomes GONE. Either way isCampaignVisible then returns false.
        containerView.setVisibility(View.INVISIBLE);
        secondaryContainer.setVisibility(View.GONE);
    }

    public boolean isCampaignVisible() {
        return containerView.getVisibility() == View.VISIBLE;
    }

    /**
     * Re-shows both containers without checking or updating the stored date.
     */
    public void showCampaign() {
        containerView.setVisibility(View.VISIBLE);
        secondaryContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only the two container ids dismiss the overlay. Clicks from other views are ignored.
        switch (v.getId()) {
            case R.id.campaign_container:
            case R.id.hh_full_trans_container:
                dismissCampaign();
                break;
        }
    }
}
