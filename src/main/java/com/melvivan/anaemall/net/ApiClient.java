/*
 * Builds the app's single Retrofit entry point. A static initializer picks the server root from
 * stored settings and derives the page URLs from it. The private constructor sets up one
 * OkHttpClient with TLS, timeouts, an Authorization header and logging. getInstance returns the
 * one instance, whose getters create each Retrofit service proxy on first use and cache it.
 * getCommonParams separately builds the device and user fields sent with requests, and the base
 * URL stays fixed once the class initializes.
 */
package com.melvivan.anaemall.net;

import android.util.Base64;

import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.net.api.CartOrderApi;
import com.melvivan.anaemall.net.api.CircleApi;
import com.melvivan.anaemall.net.api.GoodsApi;
import com.melvivan.anaemall.net.api.HomeApi;
import com.melvivan.anaemall.net.api.LiveApi;
import com.melvivan.anaemall.net.api.MemberApi;
import com.melvivan.anaemall.net.api.MessageApi;
import com.melvivan.anaemall.net.api.StartupApi;
import com.melvivan.anaemall.utils.LogUtils;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.UserUtils;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.tls.OkHostnameVerifier;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * HTTP请求服务入口封装类
 */
public class ApiClient {

    /**
     * Server roots for the two environments; the static initializer copies one of them into
     * baseUrl.
     */
    private static String releaseBaseUrl = "https://203.0.113.10:8080/";
    private static String debugBaseUrl = "http://203.0.113.20:8080/";
    public static String payUrl = "https://jppay2.alliexpay.com/gateway/wechat/customer.jsp";
    public static String registIconUrl = "https://cdn.shop.example/cdn/shop/regist/regist_icon.png";
    public static String registBannerUrl = "https://cdn.shop.example/cdn/shop/regist/regist_banner.png";

    public static String testMallUrl = "https://malltest.shop.example/";
    public static String mallUrl = "https://mall.shop.example/";

    private final static String LOG_TAG = "HttpRequest";
    /**
     * Applied separately to connect, read and write, so a whole call can take longer than 10
     * seconds.
     */
    private static final int TIMEOUT_SECONDS = 10;
    public static String baseUrl;
    public static String mallBaseUrl;
    public static String helpCenterUrl;
    public static String htmlViewUrl;
    public static String buyReadmeUrl;
    public static String registerProtocolUrl;
    public static String turnplateUrl;
    public static String inviteFriendsUrl;
    public static String enqueteInfoUrl;
    public static String htmlView36Url;
    public static String eTicketShowUrl;
    public static String newerPresentUrl;
    public static String goodShareViewUrl;
    public static String floatImageUrl;
    public static String floatLinkUrl;

    private static ApiClient instance;
    /**
     * Replaced on each getCommonParams call, so a caller keeps the map it was handed and later
     * calls never change it.
     */
    private static Map<String, String> commonParams;
    private static CallAdapter.Factory callAdapterFactory = RxJavaCallAdapterFactory.create();
    private Retrofit retrofit;
    private OkHttpClient okHttpClient;
    /**
     * Each field caches the proxy for the interface it is declared with; the getters below fill
     * them on first use.
     */
    private CartOrderApi userApi;
    private MessageApi addressApi;
    private StartupApi payApi;
    private GoodsApi goodsApi;
    private HomeApi cartApi;
    private MemberApi homeApi;
    private CircleApi orderApi;
    private LiveApi startPageApi;


    /**
     * Added as an application interceptor, so it sees each request before the network interceptor
     * adds the Authorization header.
     */
    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            LogUtils.log("RxJava", message);
        }
    });

    static {
        // The defaults stand when no environment value is stored or the stored value names neither
        // build; the comparison ignores case.
        baseUrl = debugBaseUrl;
        mallBaseUrl = testMallUrl;
        // For example, a stored value of assembleRelease selects the release server and the
        // production mall root.
        String buildTpye = UserUtils.getValue("api_env_config");
        if (!StringUtils.isEmpty(buildTpye)) {
            if ("assembleRelease".equalsIgnoreCase(buildTpye)) {
                baseUrl = releaseBaseUrl;
                mallBaseUrl = mallUrl;
            } else if ("assembleDebug".equalsIgnoreCase(buildTpye)) {
                baseUrl = debugBaseUrl;
                mallBaseUrl = testMallUrl;
            }
        }
        // A server of the tester's choice (e.g. the backend stand-in on this machine) overrides both.
        String apiBaseUrl = UserUtils.getValue("api_base_url");
        // The override must end with a slash, because the derived URLs append paths directly and
        // Retrofit rejects a base URL without one.
        if (!StringUtils.isEmpty(apiBaseUrl)) {
            baseUrl = apiBaseUrl;
            mallBaseUrl = apiBaseUrl;
        }
        // These URLs are computed once when the class initializes, so settings changed later do
        // not affect them in the running process; for example, a base ending in / plus helpcenter
        // gives base/helpcenter.
        helpCenterUrl = baseUrl + "helpcenter";
        htmlViewUrl = baseUrl + "htmlview-pro/37";
        buyReadmeUrl = baseUrl + "/static/staticpage/buy_readme.html";
        registerProtocolUrl = baseUrl + "/static/staticpage/register_protocol.html";
        turnplateUrl = baseUrl + "apiv1-1/turnplate";
        inviteFriendsUrl = baseUrl + "apiv1-1/invite-friends";
        enqueteInfoUrl = baseUrl + "apiv1-1/enquete-info";
        htmlView36Url = baseUrl + "htmlview-pro/36";
        eTicketShowUrl = baseUrl + "apiv1-1/e-ticket-show";
        newerPresentUrl = baseUrl + "apiv1-1/newer-present";
        // Only the share page uses the mall root, which follows the release or debug choice unless
        // the override replaces both roots.
        goodShareViewUrl = mallBaseUrl + "apiv1-1/goodShareView";
    }

    private ApiClient() {
        commonParams = new HashMap<>();

        // Server certificate chains are checked against the device's default trust store.
        final X509TrustManager trustManager = systemTrustManager();

        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager},
                    new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        // OkHttp's standard verifier matches the certificate's names against the requested host.
        HostnameVerifier VERIFIED = OkHostnameVerifier.INSTANCE;


        if (retrofit == null) {
            LogUtils.log(LOG_TAG, baseUrl);
            // The timeouts, the retry on connection failure, the TLS setup and the hostname check
            // all live on this one client, which Retrofit reuses for every service.
            okHttpClient = new OkHttpClient.Builder()
                    .addNetworkInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            String devicekeyStr = "USERNAME:PASSWORD";
                            byte[] devicekeyByte = devicekeyStr.getBytes();
                            String devicekey = Base64.encodeToString(devicekeyByte, Base64.NO_WRAP);
                            String e = "Basic " + devicekey;
                            Request originalRequest = chain.request();
                            Request.Builder requestBuilder = originalRequest.newBuilder();
                            requestBuilder.header("Authorization", e);
                            Request request = requestBuilder.build();
                            return chain.proceed(request);
                        }
                    })
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .sslSocketFactory(sslContext.getSocketFactory())
                    .hostnameVerifier(VERIFIED)
                    .addInterceptor(loggingInterceptor).build();

            // Retrofit resolves relative service paths against baseUrl, converts bodies with the
            // fastjson factory and adapts calls to RxJava Observables; the fastjson factory is the
            // only converter added.
            retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(baseUrl)
                    .addConverterFactory(JsonConverterFactory.create())
                    .addCallAdapterFactory(callAdapterFactory)
                    .build();
        }
    }

    /**
     * Initializing the default TrustManagerFactory with a null KeyStore selects the system CA
     * store, and its first manager is used. Any security failure becomes an IllegalStateException,
     * so constructing ApiClient fails rather than continuing.
     */
    private static X509TrustManager systemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            return (X509TrustManager) factory.getTrustManagers()[0];
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 公用参数
     */
    public static Map<String, String> getCommonParams() {
        // Each call builds a fresh map, so a token cleared since the last call is not carried
        // over; the token key appears only when a non-empty token is stored.
        commonParams = new HashMap<>();
        //Android来源
        commonParams.put("source", "A");
        //唯一标识符
        commonParams.put("android_id", DaySeaAmoyApplication.getInstance().getAppDeviceId());
        // Put even when there is no user id; HashMap stores a null value if getUserId returns one.
        commonParams.put("qmi_id", UserUtils.getUserId());
        String token = UserUtils.getToken();
        if (!StringUtils.isEmpty(token)) {
            commonParams.put("token", token);
        }
        return commonParams;
    }


    /**
     * Creates the ApiClient on first use, which also builds the whole HTTP stack; later calls
     * return the same object.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                instance = new ApiClient();
            }
        }

        return instance;
    }

    /**
     * Each getter creates its Retrofit proxy on the first call and returns that same cached proxy
     * afterwards.
     */
    public MemberApi getMemberApi() {
        if (homeApi == null) {
            homeApi = retrofit.create(MemberApi.class);
        }
        return homeApi;
    }

    public HomeApi getHomeApi() {
        if (cartApi == null) {
            cartApi = retrofit.create(HomeApi.class);
        }
        return cartApi;
    }

    public GoodsApi getGoodsApi() {
        if (goodsApi == null) {
            goodsApi = retrofit.create(GoodsApi.class);
        }
        return goodsApi;
    }

    public MessageApi getMessageApi() {
        if (addressApi == null) {
            addressApi = retrofit.create(MessageApi.class);
        }
        return addressApi;
    }

    public CircleApi getCircleApi() {
        if (orderApi == null) {
            orderApi = retrofit.create(CircleApi.class);
        }
        return orderApi;
    }

    public CartOrderApi getCartOrderApi() {
        if (userApi == null) {
            userApi = retrofit.create(CartOrderApi.class);
        }
        return userApi;
    }

    public LiveApi getLiveApi() {
        if (startPageApi == null) {
            startPageApi = retrofit.create(LiveApi.class);
        }
        return startPageApi;
    }

    public StartupApi getStartupApi() {
        if (payApi == null) {
            payApi = retrofit.create(StartupApi.class);
        }
        return payApi;
    }

}
