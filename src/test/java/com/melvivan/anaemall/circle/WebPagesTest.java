/*
 * Drives the web screens without a real page. Each test opens a web activity or fragment, then
 * plays the page's part in one of two ways: it invokes the JS interface registered as
 * androidObject, or it passes a link to the WebView's client as a click would. Results are read
 * from the URL the shadow WebView loaded last and from the intents the screens start. The shop
 * backend is reset before each test, so records added in one test are gone in the next.
 */
package com.melvivan.anaemall.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.circle.CircleDetailActivity;
import com.melvivan.anaemall.activity.login.RegisterActivity;
import com.melvivan.anaemall.activity.video.VideoDetailActivity;
import com.melvivan.anaemall.activity.web.WebViewActivity;
import com.melvivan.anaemall.activity.web.WebViewFestivalActivity;
import com.melvivan.anaemall.activity.web.WebViewPayActivity;
import com.melvivan.anaemall.fragment.WebViewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import backend.ShopServer;

/**
 * Web pages. Robolectric's WebView loads nothing, so the tests act as the page would: they call
 * the JS bridge and hand links to the page's WebViewClient.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Before
    public void setUp() {
        ShopServer.shared().reset();
    }

    /**
     * Builds the intent the web screens read, with url and title extras, and runs the activity
     * through setup. By then the WebView is configured and has loaded its first URL, so the test
     * can inspect it right away.
     */
    private static <T extends Activity> T open(Class<T> type, String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("url", url).putExtra("title", title);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Drains the shadow's queue of started intents until it finds one that names a component,
     * skipping implicit intents that carry only an action and data. It returns null when the queue
     * runs out. Each intent it looks at is consumed, so successive calls walk forward through the
     * starts.
     */
    private static Intent nextStarted(Activity activity) {
        Intent started;
        do {
            started = shadowOf(activity).getNextStartedActivity();
        } while (started != null && started.getComponent() == null);
        return started;
    }

    /**
     * The bridge's class is known only at runtime through the registered object, so getUserInfo is
     * found and invoked by reflection. setAccessible lets the call through even when that class is
     * not public. The UI is then settled, because the assertions that follow read what the bridge
     * caused.
     */
    private static void callBridge(WebView webView) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("androidObject");
        Method getUserInfo = bridge.getClass().getMethod("getUserInfo");
        getUserInfo.setAccessible(true);
        getUserInfo.invoke(bridge);
        Ui.settle();
    }

    @Test
    public void pageLoadsWithTitleAndBridgeHandsTheMemberToThePage() throws Exception {
        Ui.signIn("1001", "token-1001");
        WebViewActivity activity = open(WebViewActivity.class, "http://127.0.0.1/invite", "邀请好友");
        WebView webView = activity.findViewById(R.id.wv_helper);
        // The url extra is loaded straight into the WebView, and the title extra appears among the
        // screen's texts.
        assertEquals("http://127.0.0.1/invite", shadowOf(webView).getLastLoadedUrl());
        assertTrue(Ui.texts(activity.getWindow().getDecorView()).contains("邀请好友"));
        callBridge(webView);
        // For signed-in member 1001, the bridge answers by loading a javascript: URL that calls
        // the page's setUserInfo with that member's invite id.
        assertEquals("javascript:setUserInfo('&invite_id=1001');", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void bridgeSendsAGuestToRegister() throws Exception {
        WebViewActivity activity = open(WebViewActivity.class, "http://127.0.0.1/invite", "邀请好友");
        callBridge(activity.findViewById(R.id.wv_helper));
        // No signIn call precedes this bridge call, so the bridge sees a guest and opens
        // registration instead of answering the page.
        assertEquals(RegisterActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void festivalLinksOpenScreens() {
        WebViewFestivalActivity activity = open(WebViewFestivalActivity.class, "http://127.0.0.1/festival", "");
        WebView webView = activity.findViewById(R.id.wv_helper);
        // The festival page's client reads the type and id query parameters of a link to choose a
        // native screen.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1/go?type=D&id=77");
        Intent page = nextStarted(activity);
        assertEquals(WebViewPayActivity.class.getName(), page.getComponent().getClassName());
        // Type D with id 77 opens the pay web screen on a product page url whose path ends in that
        // id.
        assertTrue(page.getStringExtra("url").endsWith("htmlview-pro/77"));

        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1/go?type=coupon&id=3");
        Intent register = nextStarted(activity);
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        // Type coupon sends this guest to registration, tagged my_coupon.
        assertEquals("my_coupon", register.getStringExtra("tag"));

        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1/next");
        // A link without type or id is not loaded in place; it becomes the url extra of a newly
        // started screen.
        assertEquals("http://127.0.0.1/next", nextStarted(activity).getStringExtra("url"));
    }

    @Test
    public void payPageHandsOtherSchemesToTheirApps() {
        WebViewPayActivity activity = open(WebViewPayActivity.class, "http://127.0.0.1/help", "帮助中心");
        WebView webView = activity.findViewById(R.id.wv_helper);
        // On the pay page an http link is loaded in the same WebView, and no screen is started.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1/help/2");
        assertEquals("http://127.0.0.1/help/2", shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?x=1");
        // A URL with another scheme is sent out as an implicit ACTION_VIEW intent carrying the
        // same URL as its data. getNextStartedActivity is used directly here because nextStarted
        // would skip this intent, which names no component.
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals("weixin://wap/pay?x=1", app.getDataString());
    }

    @Test
    public void fragmentNativeLinksOpenScreens() {
        // A bare FragmentActivity hosts the fragment, so only the fragment's own WebViewClient is
        // exercised. commitNow attaches the fragment synchronously, so its view exists before the
        // search below.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebViewFragment fragment = WebViewFragment.newInstance("http://127.0.0.1/home", 0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Ui.settle();
        WebView webView = findWebView(fragment.getView());
        // Type F with id 2 opens the video detail, and the id is passed under the extra name
        // vedioId.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://lfm-qrk/?type=F&id=2");
        Intent video = nextStarted(host);
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("2", video.getStringExtra("vedioId"));
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://lfm-qrk/?type=Y&id=1");
        // Type Y opens the circle detail.
        assertEquals(CircleDetailActivity.class.getName(), nextStarted(host).getComponent().getClassName());
        // An empty type together with register=1 opens registration.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://lfm-qrk/?type=&register=1");
        assertEquals(RegisterActivity.class.getName(), nextStarted(host).getComponent().getClassName());
    }

    /**
     * Depth-first search that returns the first WebView in child order, the root included, or null
     * when the tree has none.
     */
    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
