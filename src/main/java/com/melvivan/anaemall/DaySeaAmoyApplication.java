/*
 * Application object that, when the process starts, sets up the app's shared services: fixed font
 * scale, local Realm storage, the API client, analytics and push, social sharing, the
 * customer-service SDK, image loaders, WeChat registration and install attribution. onCreate runs
 * this setup in a fixed order and stores the singleton that getInstance returns. The API getters
 * delegate to the ApiClient captured in onCreate, so they depend on it having run. Push callbacks
 * post their work through mainHandler, which initUmeng rebinds to the main looper. The video proxy
 * cache and the device id are built on first request and reused afterwards.
 */
package com.melvivan.anaemall;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.admaster.jicesdk.api.JiceConfig;
import com.admaster.jicesdk.api.JiceSDK;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lanvomex.baseui.HHApplication;
import com.lanvomex.baseui.manger.HHUiTopManager;
import com.lanvomex.baseui.model.HHLoadState;
import com.lanvomex.baseui.model.LabelCount;
import com.danikula.videocache.HttpProxyCacheServer;
import com.easefun.polyvsdk.live.chat.PolyvChatManager;
import com.melvivan.anaemall.net.api.CartOrderApi;
import com.melvivan.anaemall.net.api.CircleApi;
import com.melvivan.anaemall.net.api.GoodsApi;
import com.melvivan.anaemall.net.api.HomeApi;
import com.melvivan.anaemall.net.api.StartupApi;
import com.melvivan.anaemall.net.api.MemberApi;
import com.melvivan.anaemall.net.api.LiveApi;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.api.MessageApi;
import com.melvivan.anaemall.push.PushIntentService;
import com.melvivan.anaemall.service.ChangeAppIconService;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.LogUtils;
import com.melvivan.anaemall.utils.DeviceUtils;
import com.melvivan.anaemall.utils.DeviceIdProvider;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.SavePowerConfig;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.qiyukf.unicorn.api.YSFOptions;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.common.QueuedWork;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Map;

/**
 * Extends HHApplication, supplying its theme color and load-state views through the two protected
 * overrides near the end.
 */
public class DaySeaAmoyApplication extends HHApplication {

    public static final String sdkKey = "YOUR_SDK_KEY";

    /**
     * Passed to PolyvChatManager.initConfig from initImageLoader.
     */
    public static final String POLYV_APP_ID = "YOUR_POLYV_APP_ID";
    public static final String POLYV_APP_SECRET = "YOUR_POLYV_APP_SECRET";

    public static boolean isDebugMode = false;
    private static final String TAG = "DaySeaAmoyApplication";
    /**
     * Assigned in onCreate; null until then, so getInstance returns null if called earlier.
     */
    private static DaySeaAmoyApplication instance;

    /**
     * Filled only by initJice; while it is null, getJiceSdk falls back to a fresh lookup on each
     * call.
     */
    private JiceSDK jiceSdk = null;

    /**
     * Assigned in onCreate; every get...Api method below dereferences it.
     */
    private ApiClient apiManager;
    /**
     * Built by getProxy on first use and kept for the life of the process.
     */
    private HttpProxyCacheServer proxyCache;

    public static boolean isRealmReady = false;

    Realm realm;
    /**
     * Cached result of getAppDeviceId; an empty value counts as not yet computed.
     */
    private String deviceId;

    private static final String APPSFLYER_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    /**
     * Shared by the share-platform setup in the constructor and the IWXAPI registration in
     * onCreate.
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * Registers share-platform credentials with PlatformConfig while the application object is
     * being constructed, so they are already set when onCreate calls UMShareAPI.get.
     */
    public DaySeaAmoyApplication() {
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        PlatformConfig.setWeixin(WX_APP_ID, "YOUR_WX_APP_SECRET");

        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com/");

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after the base context is attached, so classes in secondary dex files can
        // load before onCreate.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //禁止字体随系统变化
        Resources res = super.getResources();
        // A fresh Configuration reset to defaults has a font scale of 1.0, so applying it keeps
        // text sizes fixed whatever the system font-size setting is.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());// 取消字体随着系统的设置而改变

        Realm.init(this);
        // deleteRealmIfMigrationNeeded drops the local database instead of migrating it when the
        // schema changes, so stored data does not survive a model change.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("ananemall.realm").deleteRealmIfMigrationNeeded().build());
        // From here on getInstance returns this object, including from callbacks triggered by the
        // SDK setup below.
        instance = this;
        apiManager = ApiClient.getInstance();
        // Tells the share library's queued work not to run on a thread pool.
        QueuedWork.isUseThreadPool = false;
        initUmeng();

        UMShareAPI.get(this);


        // Static defaults read by the base UI library's top bar; they are set before any activity
        // is created.
        HHUiTopManager.Config.titleTextSize=18;
        HHUiTopManager.Config.titleTextColor=getResources().getColor(R.color.black_text);
        HHUiTopManager.Config.backIconId = R.mipmap.base_back;
        HHUiTopManager.Config.topBackgroundColor=getResources().getColor(R.color.background);

        //判断Build.VERSION.SDK_INT >= 24
        if (Build.VERSION.SDK_INT >= 24) {
            // Installs an empty VM policy, replacing any earlier one, so no VM-level StrictMode
            // checks are active on API 24 and above.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        // The customer-service SDK receives its options from buildYsfOptions and an image loader
        // backed by Glide.
        Unicorn.init(this, "YOUR_UNICORN_APP_KEY", buildYsfOptions(), new UnicornImageLoader() {
            @Override
            @Nullable
            public Bitmap loadImageSync(String uri, int width, int height) {
                return null;
            }

            @Override
            public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
                // Loads the uri as a bitmap and forwards either the bitmap or the failure to the
                // listener; with a null listener, both outcomes do nothing.
                Glide
                        .with(getBaseContext())
                        .load(uri)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource,
                                          GlideAnimation<? super Bitmap> glideAnimation) {
                                if (listener != null) {
                                    listener.onLoadComplete(resource);
                                }

                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                if (listener != null) {
                                    listener.onLoadFailed(e);
                                }

                            }

                        });

            }
        });

        // Besides the image loader, this also sets the live-chat credentials.
        initImageLoader();

        // Registers the app id with the WeChat open SDK.
        IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), null);
        api.registerApp(WX_APP_ID);

        // Starts ChangeAppIconService on every launch.
        startService(new Intent(getApplicationContext(), ChangeAppIconService.class));

        // The attribution callbacks only log which event fired; their payloads are ignored.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {

            @Override
            public void onInstallConversionDataLoaded(Map<String, String> map) {
                Log.d("AppsFlyer_4.9.0", "onInstallConversionDataLoaded");
            }

            @Override
            public void onInstallConversionFailure(String s) {
                Log.d("AppsFlyer_4.9.0", "onInstallConversionFailure");
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                Log.d("AppsFlyer_4.9.0", "onAppOpenAttribution");
            }

            @Override
            public void onAttributionFailure(String s) {
                Log.d("AppsFlyer_4.9.0", "onAttributionFailure");
            }
        };

        // Order matters: init with the key and listener, then set the out-of-store channel, then
        // startTracking begins reporting.
        AppsFlyerLib.getInstance().init(APPSFLYER_DEV_KEY, conversionListener, getApplicationContext());
        AppsFlyerLib.getInstance().setOutOfStore("anaemall");
        AppsFlyerLib.getInstance().startTracking(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // UI_HIDDEN clears Glide's whole memory cache; every level, including this one, is then
        // passed to trimMemory so Glide can shrink further according to severity.
        if (level == TRIM_MEMORY_UI_HIDDEN)
            Glide.get(this).clearMemory();//清除内存缓存
        Glide.get(this).trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();//清除内存缓存
    }

    /**
     * Creates and caches the analytics SDK, so that getJiceSdk afterwards returns this same
     * instance.
     */
    public void initJice() {
        Log.d("initJice", "initJice: mac_id= " + DeviceUtils.getMacAddress());
        JiceConfig config = new JiceConfig(false, false, true, false, null, null);
        jiceSdk = JiceSDK.getInstance(this, config);
    }


    /**
     * Returns the cached instance when initJice has run; otherwise it calls JiceSDK.getInstance
     * with the same config on every call and does not store the result.
     */
    public JiceSDK getJiceSdk() {
        if (jiceSdk != null) {
            return jiceSdk;
        } else {
            JiceConfig config = new JiceConfig(false, false, true, false, null, null);
            return JiceSDK.getInstance(this, config);
        }
    }


    /**
     * Computes the device id through DeviceIdProvider on first call; if the provider yields an
     * empty string, the empty check fails again and the provider runs on the next call too.
     */
    public String getAppDeviceId() {

        if (TextUtils.isEmpty(deviceId)) {
            DeviceIdProvider idProvider = new DeviceIdProvider(this);
            this.deviceId = idProvider.getDeviceId().toString();
        }

        return deviceId;
    }


    /**
     * Initialises Universal Image Loader with default settings and, through this same entry point,
     * the live-chat credentials.
     */
    public void initImageLoader() {
        ImageLoaderConfiguration ilc = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(ilc);
        PolyvChatManager.initConfig(POLYV_APP_ID, POLYV_APP_SECRET);
    }

    /**
     * This initial handler is replaced in initUmeng by one on the main looper; push callbacks post
     * their work through whichever handler is current.
     */
    Handler mainHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    /**
     * Configures analytics and push: sets push display options, posts device registration to the
     * main thread, and installs handlers for arriving messages and notification clicks.
     */
    private void initUmeng() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(false);
        //获取消息推送代理示例
        final PushAgent mPushAgent = PushAgent.getInstance(this);

        // Rebinds mainHandler to the main looper, so the posts below and in the message handler
        // run on the UI thread.
        mainHandler = new Handler(getMainLooper());
        mPushAgent.setNotificaitonOnForeground(true);
        mPushAgent.setNotificationPlaySound(1);
        mPushAgent.setNotificationPlayLights(1);
        // Routes push intents to PushIntentService.
        mPushAgent.setPushIntentServiceClass(PushIntentService.class);

        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_DUM_NORMAL);
        MobclickAgent.openActivityDurationTrack(false);
        // Registration is posted rather than called directly; on success the device token is saved
        // under the push_token key through UserUtils, and on failure it is only logged.
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                mPushAgent.register(new IUmengRegisterCallback() {

                    @Override
                    public void onSuccess(String deviceToken) {
                        LogUtils.i("device_token", deviceToken);
                        UserUtils.save("push_token", deviceToken);
                    }

                    @Override
                    public void onFailure(String s, String s1) {
                        LogUtils.i("device_token", "error -> " + s + ", " + s1);
                    }
                });
            }
        });

        UmengMessageHandler messageHandler = new UmengMessageHandler() {

            /**
             * 通知的回调方法（通知送达时会回调） 用友盟推送做通知提示消息时会调到这里处理
             */
            @Override
            public void dealWithNotificationMessage(Context context,
                                                    final UMessage msg) {
                // The default handling displays the notification; this override only adds a log
                // line.
                super.dealWithNotificationMessage(context, msg);
                LogUtils.debug(TAG, "deal    Notification   ");
            }

            /**
             * 自定义消息的回调方法
             */
            @Override
            public void dealWithCustomMessage(final Context context,
                                              final UMessage msg) {
                LogUtils.debug(TAG, "deal    Custom");
                // Records a click for every custom message on the main thread and does nothing
                // else with it.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 对自定义消息的处理方式，点击或者忽略
                        UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                    }
                });
            }

            /**
             * 自定义通知栏样式的回调方法
             */
            @Override
            public Notification getNotification(Context context,
                                                UMessage msg) {
                LogUtils.i(TAG, "getNotification ==" + msg.builder_id);
                // builder_id 1 builds a custom RemoteViews layout filled with the title, text and
                // both icons; any other id falls back to the library's default notification.
                switch (msg.builder_id) {
                    case 1:
                        Notification.Builder builder = new Notification.Builder(context);
                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
                                R.layout.notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon,
                                getLargeIcon(context, msg));
                        myNotificationView.setImageViewResource(R.id.notification_small_icon,
                                getSmallIconId(context, msg));
                        // setAutoCancel removes the notification once it is tapped.
                        builder.setContent(myNotificationView)
                                .setSmallIcon(getSmallIconId(context, msg))
                                .setTicker(msg.ticker)
                                .setAutoCancel(true);
                        return builder.getNotification();
                    default:
                        return super.getNotification(context, msg);
                }
            }
        };
        mPushAgent.setMessageHandler(messageHandler);

        /**
         * 自定义行为的回调处理
         */
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
                LogUtils.i(TAG, "launchApp");
            }

            //打开网页
            @Override
            public void openUrl(Context context, UMessage msg) {
                super.openUrl(context, msg);
                LogUtils.i(TAG, "openUrl");
            }

            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);
                LogUtils.i(TAG, "openActivity");
            }

            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                super.dealWithCustomAction(context, msg);
                LogUtils.i(TAG, "dealWithCustomAction");
            }
        };
        // Each click callback runs the default action from super first and only logs afterwards.
        mPushAgent.setNotificationClickHandler(notificationClickHandler);


    }

    /**
     * Starts from default power, UI and status-bar configs and changes only one thing: the title
     * is centered.
     */
    private YSFOptions buildYsfOptions() {
        YSFOptions options = new YSFOptions();
        options.savePowerConfig = new SavePowerConfig();
        options.uiCustomization = new UICustomization();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        options.uiCustomization.titleCenter = true;

        return options;
    }

    /**
     * Gives HHApplication white as the theme color.
     */
    @Override
    protected int getThemeColor() {
        return getResources().getColor(R.color.white);
    }

    /**
     * Returns the object stored in onCreate, or null before onCreate has run.
     */
    public static synchronized DaySeaAmoyApplication getInstance() {
        return instance;
    }

    public static DaySeaAmoyApplication getOrCreateInstance() {
        if (instance == null) {
            instance = new DaySeaAmoyApplication();
        }
        return instance;
    }

    /**
     * Throws ClassCastException if the context's application is not this class; otherwise it
     * builds the proxy on the first call and returns the same one afterwards.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        DaySeaAmoyApplication app = (DaySeaAmoyApplication) context.getApplicationContext();
        return app.proxyCache == null ? (app.proxyCache = app.buildProxyCache()) : app.proxyCache;
    }

    /**
     * Caps the video cache at 10 files and 200L * 1024 * 1024 = 209,715,200 bytes; the L keeps the
     * product in long arithmetic.
     */
    private HttpProxyCacheServer buildProxyCache() {
        return new HttpProxyCacheServer.Builder(this)
                .maxCacheFilesCount(10)
                .maxCacheSize(200L * 1024 * 1024).build();
    }

    /**
     * Each API getter delegates to the ApiClient captured in onCreate and throws
     * NullPointerException if called before onCreate.
     */
    public MemberApi getMemberApi() {
        return apiManager.getMemberApi();
    }

    public HomeApi getHomeApi() {
        return apiManager.getHomeApi();
    }

    public GoodsApi getGoodsApi() {
        return apiManager.getGoodsApi();
    }

    public MessageApi getMessageApi() {
        return apiManager.getMessageApi();
    }

    public CircleApi getCircleApi() {
        return apiManager.getCircleApi();
    }

    public CartOrderApi getCartOrderApi() {
        return apiManager.getCartOrderApi();
    }

    public LiveApi getLiveApi() {
        return apiManager.getLiveApi();
    }

    public StartupApi getStartupApi() {
        return apiManager.getStartupApi();
    }

    /**
     * Returns null as the load-state view map that HHApplication asks for.
     */
    @Override
    protected Map<HHLoadState, LabelCount> getLoadStateViews() {
        return null;
    }


}
