/*
 * Robolectric tests of the My reviews screen for member 1002, with one goods review and one circle
 * comment seeded after a server reset. page() waits for a fragment of a given class to show a
 * text, and clickRow climbs from a text to its list row and clicks a part of it. The test checks
 * what each fragment lists and excludes, and that a goods review opens GoodsDetailActivity for
 * goods 104 while a circle comment opens CircleDetailActivity for post 2.
 */
package com.melvivan.anaemall.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.circle.CircleDetailActivity;
import com.melvivan.anaemall.activity.goods.GoodsDetailActivity;
import com.melvivan.anaemall.activity.user.MineCommentActivity;
import com.melvivan.anaemall.fragment.MineGoodsCommentFragment;
import com.melvivan.anaemall.fragment.MineTalkingCommentFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.ShopServer;

/** My reviews (MineCommentActivity): my goods reviews and my circle comments, each opening its page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class MineCommentTest {

    @Before
    public void setUp() {
        ShopServer.shared().reset();
        Ui.signIn("1002", "token-1002");
        // The review targets goods 104 and the comment targets post qss_id 2, which reappear below
        // as the goodsId and circleId extras.
        ShopServer.shared().list("goodsComments").add(ShopServer.obj("qge_id", 950, "qgi_id", 104, "qmi_id", 1002,
                "qmi_username", "阿星", "qmi_portrait", "", "qge_content", "湿巾够厚", "qge_time", "2026-12-10",
                "qge_star", 5, "qss_sku_code", "G104-1", "qge_images", new String[0]));
        ShopServer.shared().list("circleComments").add(ShopServer.obj("qsc_id", 50, "qss_id", 2, "qmi_id", 1002,
                "qsc_cont", "看起来好好吃", "qsc_time", "2026-12-10 09:00"));
    }

    /**
     * Same polling as CouponTicketTest.page, but matched on the fragment's class, since both
     * fragments sit in one fragment manager.
     */
    static View page(Activity activity, Class<?> type, String shown) {
        View[] found = new View[1];
        Ui.idleUntil(() -> {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null && Ui.texts(f.getView()).contains(shown)) {
                    found[0] = f.getView();
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Clicks the clickable part (id) of the list row showing the text. */
    static void clickRow(View page, String text, int id) {
        // Climbs to the RecyclerView's direct child; the id'd view is clicked if it is the row
        // itself, otherwise found inside the row, and the climb throws if no ancestor is a
        // RecyclerView.
        View row = CartTest.withText(page, text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        (row.getId() == id ? row : row.findViewById(id)).performClick();
    }

    @Test
    public void myGoodsReviewsAndCircleComments() {
        Activity activity = Robolectric.buildActivity(MineCommentActivity.class).setup().get();
        View goods = page(activity, MineGoodsCommentFragment.class, "湿巾够厚");
        List<String> texts = Ui.texts(goods);
        // Either fixture review of this member may be the one laid out, while another text,
        // "回购第三次了", must not be listed.
        assertTrue(texts.toString(), texts.contains("商品就在下面") || texts.contains("很柔软，不红屁屁"));
        assertFalse(texts.contains("回购第三次了"));
        clickRow(goods, "湿巾够厚", R.id.goods_comment_layout);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("104", detail.getStringExtra("goodsId"));

        View talking = page(activity, MineTalkingCommentFragment.class, "看起来好好吃");
        // The comments page must include a fixture entry and exclude "求链接！"; clicking the seeded
        // comment opens post 2.
        assertTrue(Ui.texts(talking).contains("商品就在下面") && !Ui.texts(talking).contains("求链接！"));
        clickRow(talking, "看起来好好吃", R.id.comment_layout);
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(CircleDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("2", post.getStringExtra("circleId"));
    }
}
