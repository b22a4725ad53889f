/*
 * Robolectric tests for a circle post's detail screen and its full comment list, against the reset
 * ShopServer. detail opens CircleDetailActivity for a circle id, and texts gathers every text in
 * its window for waits and asserts. Praising and commenting are checked on the server's
 * circleLikes and circleComments lists, and an empty comment is checked to send no request by
 * comparing the server's call count.
 */
package com.melvivan.anaemall.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.circle.CircleAllCommentListActivity;
import com.melvivan.anaemall.activity.circle.CircleDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.ShopServer;

/** A post's detail (snsSay-details): praise, comment, and all its comments (snsSayEvaluate-list). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class CircleDetailTest {

    @Before
    public void setUp() {
        ShopServer.shared().reset();
    }

    private static Activity detail(String circleId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleDetailActivity.class).putExtra("circleId", circleId);
        return Robolectric.buildActivity(CircleDetailActivity.class, intent).setup().get();
    }

    private static List<String> texts(Activity activity) {
        return Ui.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void detailPraiseAndComment() {
        Ui.signIn("1002", "token-1002");
        Activity activity = detail("1");
        Ui.idleUntil(() -> texts(activity).contains("宝宝第一次出游"));
        List<String> shown = texts(activity);
        assertTrue(shown.toString(), shown.contains("婴儿纸尿裤") && shown.contains("求链接！") && shown.contains("商品就在下面"));
        // The texts 1 and 2 must both be among the values shown on the post.
        assertTrue(shown.toString(), shown.contains("1") && shown.contains("2"));

        activity.findViewById(R.id.iv_circle_praise).performClick();
        // Post 1 starts with one like, so a second entry means this praise was stored.
        Ui.idleUntil(() -> ShopServer.shared().list("circleLikes").size() == 2);
        // The praise button is disabled once the member has praised.
        Ui.idleUntil(() -> !activity.findViewById(R.id.iv_circle_praise).isEnabled());
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_circle_comment_content)).setText(" 好可爱 ");
        activity.findViewById(R.id.tv_circle_comment_send).performClick();
        Ui.idleUntil(() -> texts(activity).contains("好可爱"));
        // Index 2 because two comments are seeded before this one.
        JsonObject comment = ShopServer.shared().list("circleComments").get(2).getAsJsonObject();
        assertEquals("好可爱", comment.get("qsc_cont").getAsString());
        assertEquals(1002, comment.get("qmi_id").getAsInt());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyCommentIsRefusedAndMissingPostShowsTheDesc() {
        Activity activity = detail("1");
        Ui.idleUntil(() -> texts(activity).contains("宝宝第一次出游"));
        // Call count before the click, so an empty comment must leave it unchanged.
        int calls = ShopServer.shared().calls.size();
        activity.findViewById(R.id.tv_circle_comment_send).performClick();
        assertEquals(activity.getString(R.string.input_circle_comment), ShadowToast.getTextOfLatestToast());
        // Settles first so any request the click might send would already be counted.
        Ui.settle();
        assertEquals(calls, ShopServer.shared().calls.size());

        detail("99");
        // String.valueOf turns a missing toast into "null" so the comparison never fails on null.
        Ui.idleUntil(() -> "说说不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void allComments() {
        // A comment on post 2, which the list for post 1 must not show.
        ShopServer.shared().list("circleComments").add(ShopServer.obj("qsc_id", 3, "qss_id", 2, "qmi_id", 1001,
                "qsc_cont", "别的说说", "qsc_time", "2026-12-04 08:00"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleAllCommentListActivity.class)
                .putExtra("isLike", "N").putExtra("circleId", "1");
        Activity activity = Robolectric.buildActivity(CircleAllCommentListActivity.class, intent).setup().get();
        Ui.idleUntil(() -> texts(activity).contains("商品就在下面"));
        List<String> shown = texts(activity);
        // Comments are listed with 商品就在下面 before 求链接！.
        assertTrue(shown.toString(), shown.indexOf("商品就在下面") < shown.indexOf("求链接！"));
        assertTrue(!shown.contains("别的说说"));
    }
}
