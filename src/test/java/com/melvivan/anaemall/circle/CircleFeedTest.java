/*
 * Robolectric tests for the circle tab of MainActivity, reading the feed the ShopServer returns
 * for snsSay-list. circleTab opens the main screen, switches to the circle tab and waits for a
 * known post title; withText then finds a clickable view by id and exact text. Follow and unfollow
 * are checked through the server's follows list and the toasts, and post opening through the
 * intent the shadow activity recorded.
 */
package com.melvivan.anaemall.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.main.MainActivity;
import com.melvivan.anaemall.activity.circle.CircleDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.ShopServer;

/** The circle tab of the main screen: the feed from snsSay-list, follow an author, open a post. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class CircleFeedTest {

    @Before
    public void setUp() {
        ShopServer.shared().reset();
    }

    /**
     * Waits for 周末烘焙 so the feed has loaded before any test reads or clicks it.
     */
    private Activity circleTab() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_circle).performClick();
        Ui.idleUntil(() -> Ui.texts(main.getWindow().getDecorView()).contains("周末烘焙"));
        return main;
    }

    /**
     * Searches only touchable views, so a matching but non-clickable text is not returned; fails
     * with an AssertionError when nothing matches.
     */
    private static View withText(View root, int id, String text) {
        for (View view : root.getTouchables()) {
            if (view.getId() == id && ((android.widget.TextView) view).getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError("no view showing " + text);
    }

    @Test
    public void feedShowsPostsMostLikedFirstAndOpensDetail() {
        // A post with empty content, image and goods fields must still show in the feed.
        ShopServer.shared().list("circlePosts").add(ShopServer.obj("qss_id", 3, "qmi_id", 1001,
                "qss_title", "新的一篇", "qss_cont", "", "qss_path", "", "qgi_id", "", "qss_time", "2026-12-05 09:00"));
        Activity main = circleTab();
        List<String> texts = Ui.texts(main.getWindow().getDecorView());
        // 宝宝第一次出游 is listed before 周末烘焙, the order the test name calls most liked first.
        assertTrue(texts.toString(), texts.indexOf("宝宝第一次出游") < texts.indexOf("周末烘焙"));
        assertTrue(texts.contains("阿星") && texts.contains("婴儿纸尿裤") && texts.contains("新的一篇"));
        assertTrue(ShopServer.shared().calls.stream().anyMatch(call -> call.getKey().equals("apiv1-1/snsSay-list")));

        View title = null;
        for (View view : main.getWindow().getDecorView().getTouchables()) {
            // Keeps the last touchable whose subtree holds the title view showing 周末烘焙, the row
            // that opens the post.
            if (view.findViewById(R.id.tv_circle_title) != null
                    && "周末烘焙".equals(((android.widget.TextView) view.findViewById(R.id.tv_circle_title)).getText().toString())) {
                title = view;
            }
        }
        title.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(CircleDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row for 周末烘焙 opens the detail with circleId 2 as a string extra.
        assertEquals("2", detail.getStringExtra("circleId"));
    }

    @Test
    public void followAndUnfollowAnAuthorThenOwnPosts() {
        Ui.signIn("1001", "token-1001");
        Activity main = circleTab();
        // Member 1001 taps the only follow button offered, which targets author 1002.
        withText(main.getWindow().getDecorView(), R.id.tv_attention, main.getString(R.string.attention_add)).performClick();
        Ui.idleUntil(() -> ShopServer.shared().list("follows").size() == 1);
        JsonObject follow = ShopServer.shared().list("follows").get(0).getAsJsonObject();
        assertEquals(1001, follow.get("qmi_id").getAsInt());
        // The follow is stored with qmi_type A.
        assertEquals("A", follow.get("qmi_type").getAsString());
        assertEquals("1002", follow.get("target_id").getAsString());
        Ui.idleUntil(() -> main.getString(R.string.attention_su).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        Ui.idleUntil(() -> Ui.texts(main.getWindow().getDecorView()).contains(main.getString(R.string.attention_yes)));

        // The same button now shows attention_yes, and tapping it removes the follow.
        withText(main.getWindow().getDecorView(), R.id.tv_attention, main.getString(R.string.attention_yes)).performClick();
        Ui.idleUntil(() -> ShopServer.shared().list("follows").size() == 0);
        Ui.idleUntil(() -> main.getString(R.string.attention_cancel_su).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // "我的": only the member's own posts (after the reload the follow change asked for).
        Ui.settle();
        main.findViewById(R.id.tv_circle_my).performClick();
        // In 我的 the other author's post 宝宝第一次出游 disappears while member 1001's 周末烘焙 remains.
        Ui.idleUntil(() -> !Ui.texts(main.getWindow().getDecorView()).contains("宝宝第一次出游"));
        assertTrue(Ui.texts(main.getWindow().getDecorView()).contains("周末烘焙"));
    }

    @Test
    public void guestFollowShowsTheRefusal() {
        Activity main = circleTab();
        withText(main.getWindow().getDecorView(), R.id.tv_attention, main.getString(R.string.attention_add)).performClick();
        // Without sign-in the server answers with 请先登录 and nothing is stored.
        Ui.idleUntil(() -> "请先登录".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, ShopServer.shared().list("follows").size());
    }
}
