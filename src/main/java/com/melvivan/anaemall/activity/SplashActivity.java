/*
 * Starts the app. Without stored privacy consent it first shows a consent popup; cancel closes the
 * app and confirm stores consent. It then fetches start-page data and either shows a previously
 * saved ad image for three seconds or goes straight to MainActivity. A newly fetched ad image is
 * downloaded on a plain thread and stored for a later start. The leaving flag lets the timer and
 * an ad tap together start MainActivity only once.
 */
package com.melvivan.anaemall.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.lanvomex.baseui.ui.HHBaseActivity;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.main.MainActivity;
import com.melvivan.anaemall.bean.StartPageBean;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;
import com.melvivan.anaemall.net.StartPageImageDownloader;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.view.WelcomePopup;

import java.io.File;
import java.util.Map;

/**
 * 启动页：首次启动的隐私弹窗、启动广告图，然后进入主页面
 */
public class SplashActivity extends HHBaseActivity {
    /**
     * Keys for values stored through UserUtils. The four start-page keys together describe the
     * last saved ad image and its tap target.
     */
    private static final String KEY_PRIVACY_AGREED = "privacy_agreed";
    private static final String KEY_START_PAGE_DATE = "start_page_date";
    private static final String KEY_START_PAGE_IMAGE = "start_page_image";
    private static final String KEY_START_PAGE_SKIP_TYPE = "start_page_skip_type";
    private static final String KEY_START_PAGE_SKIP_ID = "start_page_skip_id";
    private static final int MSG_GO_MAIN = 1;
    /**
     * Milliseconds the saved ad stays on screen before MSG_GO_MAIN moves on.
     */
    private static final int ADS_SHOW_TIME = 3000;

    private ImageView adsImage;
    private WelcomePopup welcomePopup;
    /**
     * Set once goMain has started MainActivity, so any later call returns at once.
     */
    private boolean leaving;

    @Override
    public View createContentView() {
        View view = View.inflate(getHostContext(), R.layout.activity_splash, null);
        adsImage = findView(view, R.id.iv_splash_ads);
        return view;
    }

    @Override
    public void initValues() {
        getTopManager().setVisibility(View.GONE);
        // Only the exact string "Y" counts as agreed. A missing or other value shows the popup.
        if ("Y".equals(UserUtils.getValue(KEY_PRIVACY_AGREED))) {
            startUp();
        } else {
            showPrivacyPopup();
        }
    }

    private void showPrivacyPopup() {
        welcomePopup = new WelcomePopup(this, new WelcomePopup.WelcomePopupCallback() {
            @Override
            public void onCancel() {
                // Dismissed before finish, so the popup window is not left over the closing
                // Activity.
                welcomePopup.dismiss();
                finish();
            }

            @Override
            public void onConfirm() {
                // Stored before startUp, so any later start skips the popup.
                UserUtils.save(KEY_PRIVACY_AGREED, "Y");
                startUp();
            }
        });
        // The popup needs the window token, which exists once the decor view is attached.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // The posted task may run after the Activity began finishing. Showing a popup then
                // would fail, so it is skipped.
                if (!isFinishing()) {
                    welcomePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
            }
        });
    }

    private void startUp() {
        // The fetch does not change this start: the path is read right after the fetch begins, so
        // the ad shown is one saved earlier.
        loadStartPages();
        String imagePath = UserUtils.getValue(KEY_START_PAGE_IMAGE);
        // The file check covers a stored path whose image has since been deleted.
        if (!StringUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
            adsImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));
            adsImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goMain(true);
                }
            });
            // The timer and a tap both lead to goMain, and whichever comes first wins. goMain then
            // removes the pending message.
            getHandler().sendEmptyMessageDelayed(MSG_GO_MAIN, ADS_SHOW_TIME);
        } else {
            goMain(false);
        }
    }

    /**
     * Fetches the start pages; a new ad image is saved for the next start, with its skip target.
     */
    private void loadStartPages() {
        Map<String, String> params = ApiClient.getCommonParams();
        RequestUtils.subscribeThrottled(DaySeaAmoyApplication.getInstance().getStartupApi().loadStartPages(params),
                new CommonObserver<CommonEntity<StartPageBean>>() {
                    @Override
                    public void onNext(CommonEntity<StartPageBean> entity) {
                        super.onNext(entity);
                        // Only status code 0000 with data saves anything. Any other reply keeps
                        // the current ad.
                        if (entity.status != null && "0000".equals(entity.status.code) && entity.data != null) {
                            saveStartPage(entity.data);
                        }
                    }
                });
    }

    private void saveStartPage(final StartPageBean startPage) {
        // An empty list clears the image path, so the next start skips the ad. The stored date and
        // tap target are left as they were.
        if (startPage.getStartpagelist() == null || startPage.getStartpagelist().isEmpty()) {
            UserUtils.save(KEY_START_PAGE_IMAGE, "");
            return;
        }
        String savedPath = UserUtils.getValue(KEY_START_PAGE_IMAGE);
        // Skips the download when the server's date, as a string, matches the stored one and that
        // stored file still exists.
        if (String.valueOf(startPage.getDate()).equals(UserUtils.getValue(KEY_START_PAGE_DATE))
                && !StringUtils.isEmpty(savedPath) && new File(savedPath).exists()) {
            return;
        }
        // The download runs on its own thread with the application context, not this Activity. The
        // listener stores the date, path and tap target once the image is saved.
        new Thread(new StartPageImageDownloader(getApplicationContext(), startPage,
                new StartPageImageDownloader.ImageSavedListener() {
                    @Override
                    public void onImageSaved(String date, String imagePath) {
                        UserUtils.save(KEY_START_PAGE_DATE, date);
                        UserUtils.save(KEY_START_PAGE_IMAGE, imagePath);
                        // The tap target comes from the startPage captured here, so it belongs to
                        // the image just saved.
                        UserUtils.save(KEY_START_PAGE_SKIP_TYPE, startPage.getSkipType());
                        UserUtils.save(KEY_START_PAGE_SKIP_ID, startPage.getSkipId());
                    }
                })).start();
    }

    /**
     * @param withAdsTarget true when the ad was tapped: MainActivity gets the ad's skip target
     */
    private void goMain(boolean withAdsTarget) {
        if (leaving) {
            return;
        }
        leaving = true;
        // Removing the pending message stops a queued timer from reaching goMain again after an ad
        // tap.
        getHandler().removeMessages(MSG_GO_MAIN);
        Intent intent = new Intent(this, MainActivity.class);
        if (withAdsTarget) {
            // Both extras are read from storage at the moment of the tap.
            intent.putExtra(MainActivity.EXTRA_START_ADS_IMAGE_ID, UserUtils.getValue(KEY_START_PAGE_SKIP_ID));
            intent.putExtra(MainActivity.EXTRA_START_ADS_IMAGE_TYPE, UserUtils.getValue(KEY_START_PAGE_SKIP_TYPE));
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_GO_MAIN) {
            goMain(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the popup's window from outliving an Activity destroyed while it
        // shows.
        if (welcomePopup != null && welcomePopup.isShowing()) {
            welcomePopup.dismiss();
        }
        super.onDestroy();
    }
}
