/*
 * Covers VideoWallListActivity and VideoDetailActivity against a ShopServer reset before each
 * test. detail opens a video by its "vedioId" extra, and texts gathers the window's visible
 * strings. The wall test clicks a row and checks the started intent. The long detail test signs in
 * as 1002 and walks through goods, comments and praise. It opens a goods item, checks comment
 * order, posts a comment, praises, and sees a repeat praise refused, then checks the first comment
 * on a video with none. The remaining tests cover goods without a shop price and a guest trying to
 * comment.
 */
package com.melvivan.anaemall.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.goods.GoodsDetailActivity;
import com.melvivan.anaemall.activity.login.RegisterActivity;
import com.melvivan.anaemall.activity.video.VideoDetailActivity;
import com.melvivan.anaemall.activity.video.VideoWallListActivity;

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

/** The video wall (video-readList) and a video's detail (video-info): its goods, comments, praise. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class VideoTest {

    @Before
    public void setUp() {
        ShopServer.shared().reset();
    }

    private static VideoDetailActivity detail(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("vedioId", id);
        return Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
    }

    private static List<String> texts(Activity activity) {
        // The helper reads the decor view, so popups outside the window are not included.
        return Ui.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void wallListsVideosAndOpensOne() {
        Activity wall = Robolectric.buildActivity(VideoWallListActivity.class).setup().get();
        Ui.idleUntil(() -> texts(wall).contains("辅食米粉冲调"));
        assertTrue(texts(wall).contains("纸尿裤怎么选"));
        // The click lands on the row that holds the matching tv_goods_name, not on the label
        // itself.
        for (View view : wall.getWindow().getDecorView().getTouchables()) {
            TextView title = view.findViewById(R.id.tv_goods_name);
            if (title != null && title.getText().toString().equals("辅食米粉冲调")) {
                view.performClick();
                break;
            }
        }
        Intent next = shadowOf(wall).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        // Clicking "辅食米粉冲调" starts the detail with vedioId "2".
        assertEquals("2", next.getStringExtra("vedioId"));
    }

    @Test
    public void detailShowsGoodsCommentsAndTakesCommentAndPraise() {
        Ui.signIn("1002", "token-1002");
        VideoDetailActivity activity = detail("1");
        Ui.idleUntil(() -> texts(activity).contains("三步看懂尺码与吸水"));
        assertTrue(texts(activity).contains("31"));
        // The goods list loads after the video's info, so it gets its own wait.
        Ui.idleUntil(() -> texts(activity).contains("婴儿湿巾 80抽"));
        assertTrue(texts(activity).contains("婴儿纸尿裤"));
        for (View view : activity.getWindow().getDecorView().getTouchables()) {
            TextView name = view.findViewById(R.id.tv_goods_name);
            if (name != null && name.getText().toString().equals("婴儿湿巾 80抽")) {
                view.performClick();
                break;
            }
        }
        Intent goods = shadowOf(activity).getNextStartedActivity();
        // Queued intents without a component are skipped until the explicit GoodsDetailActivity
        // start. "104" is the clicked item's goods id.
        while (goods.getComponent() == null) {
            goods = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("104", goods.getStringExtra("goodsId"));

        ((TabLayout) activity.findViewById(R.id.tablayout)).getTabAt(1).select();
        Ui.idleUntil(() -> texts(activity).contains("讲得很清楚"));
        List<String> shown = texts(activity);
        // The two seeded comments must appear in this order, with "收藏了" listed before "讲得很清楚".
        assertTrue(shown.indexOf("收藏了") < shown.indexOf("讲得很清楚"));

        ((EditText) activity.findViewById(R.id.et_circle_comment_content)).setText("学到了");
        activity.findViewById(R.id.tv_circle_comment_send).performClick();
        // Two comments are seeded, so the new one lands at index 2 and is tied to video 1 through
        // qv_id.
        Ui.idleUntil(() -> ShopServer.shared().list("videoComments").size() == 3);
        EditText input = activity.findViewById(R.id.et_circle_comment_content);
        // The input clears and the comment appears on screen, both without reopening the activity.
        Ui.idleUntil(() -> input.getText().length() == 0 && texts(activity).contains("学到了"));
        JsonObject comment = ShopServer.shared().list("videoComments").get(2).getAsJsonObject();
        assertEquals("学到了", comment.get("qge_content").getAsString());
        assertEquals(1, comment.get("qv_id").getAsInt());

        Ui.settle();
        activity.findViewById(R.id.iv_circle_praise).performClick();
        // A successful praise disables the button, and the server records one praise row for video
        // 1 by user 1002.
        Ui.idleUntil(() -> !activity.findViewById(R.id.iv_circle_praise).isEnabled());
        assertEquals(activity.getString(R.string.circle_praise_su), ShadowToast.getTextOfLatestToast());
        JsonObject praise = ShopServer.shared().list("videoPraises").get(0).getAsJsonObject();
        assertEquals(1, praise.get("qv_id").getAsInt());
        assertEquals(1002, praise.get("qmi_id").getAsInt());
        // A fresh detail for the same video still lets the user tap praise. The server answers
        // "已经赞过了", and the counts stay at one row in videoPraises and one in circleLikes.
        VideoDetailActivity again = detail("1");
        Ui.idleUntil(() -> texts(again).contains("三步看懂尺码与吸水"));
        again.findViewById(R.id.iv_circle_praise).performClick();
        Ui.idleUntil(() -> "已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ShopServer.shared().list("videoPraises").size());
        assertEquals(1, ShopServer.shared().list("circleLikes").size());

        // Video 2 has no comments: the first one replaces the no-data view.
        VideoDetailActivity empty = detail("2");
        // The tabs appear only after the detail loads, so tab 1 cannot be selected before this
        // wait.
        Ui.idleUntil(() -> ((TabLayout) empty.findViewById(R.id.tablayout)).getTabCount() > 1);
        ((TabLayout) empty.findViewById(R.id.tablayout)).getTabAt(1).select();
        Ui.idleUntil(() -> texts(empty).contains(empty.getString(R.string.hh_no_data)));
        EditText first = empty.findViewById(R.id.et_circle_comment_content);
        first.setText("第一条");
        empty.findViewById(R.id.tv_circle_comment_send).performClick();
        Ui.idleUntil(() -> first.getText().length() == 0 && texts(empty).contains("第一条"));
        assertFalse(texts(empty).contains(empty.getString(R.string.hh_no_data)));
    }

    @Test
    public void goodsWithoutShopPriceListsWithoutSpecialPrice() {
        // Blanking item 104's shop price keeps both goods in the list but drops the "¥25.0" price
        // from it.
        ShopServer.shared().find("goods", "qgi_id", "104").addProperty("qgi_shop_prices", "");
        VideoDetailActivity activity = detail("1");
        Ui.idleUntil(() -> texts(activity).contains("婴儿湿巾 80抽"));
        assertTrue(texts(activity).contains("婴儿纸尿裤"));
        assertFalse(texts(activity).contains("¥25.0"));
    }

    @Test
    public void guestCommentGoesToRegisterAndEmptyCommentIsRefused() {
        VideoDetailActivity activity = detail("1");
        Ui.idleUntil(() -> texts(activity).contains("三步看懂尺码与吸水"));
        ((TabLayout) activity.findViewById(R.id.tablayout)).getTabAt(1).select();
        // The empty-input check comes before any sign-in check, so a guest also gets the
        // input_circle_comment toast.
        activity.findViewById(R.id.tv_circle_comment_send).performClick();
        assertEquals(activity.getString(R.string.input_circle_comment), ShadowToast.getTextOfLatestToast());
        Ui.settle();
        ((EditText) activity.findViewById(R.id.et_circle_comment_content)).setText("学到了");
        // With text entered, the guest is sent to RegisterActivity, and videoComments stays at its
        // two seeded rows.
        activity.findViewById(R.id.tv_circle_comment_send).performClick();
        Intent started;
        do {
            started = shadowOf(activity).getNextStartedActivity();
        } while (started.getComponent() == null);
        assertEquals(RegisterActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, ShopServer.shared().list("videoComments").size());
    }
}
