/*
 * Opens LiveTelecastActivity with no extras over a reset ShopServer and checks the room built from
 * the server's "lives" list. It checks the intro text, the goods count and popup, and the chat
 * input. The chat server is not reachable, so the test expects the connection-failure text, the
 * empty-message toast, emoji paging with the delete cell, and no echo of a sent message. The
 * second test empties the first two lives to get the "暂无直播" toast.
 */
package com.melvivan.anaemall.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.video.LiveTelecastActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.ShopServer;

/** The live room (livebroadcast-readlist) on the Polyv stand-in: no stream, the chat connects to nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class LiveTelecastTest {

    @Before
    public void setUp() {
        ShopServer.shared().reset();
    }

    @Test
    public void liveRoomShowsIntroGoodsAndChatState() {
        Activity live = Robolectric.buildActivity(LiveTelecastActivity.class).setup().get();
        TextView intro = live.findViewById(R.id.tv_detail_content);
        Ui.idleUntil(() -> "主播教你给宝宝做冬季护肤".equals(intro.getText().toString()));
        // The count "2" agrees with the two goods the popup lists below.
        assertEquals("2", ((TextView) live.findViewById(R.id.tv_goods_market_num)).getText().toString());
        Ui.idleUntil(() -> Ui.texts(live.getWindow().getDecorView()).contains("连接失败(未连接到聊天服务器)"));

        live.findViewById(R.id.iv_goods_market).performClick();
        // The shadow application returns the popup the click just opened, and settling lets it
        // finish showing before the checks.
        PopupWindow goods = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Ui.settle();
        assertTrue(goods.isShowing());
        assertTrue(Ui.texts(goods.getContentView()).contains("儿童保温杯"));
        assertTrue(Ui.texts(goods.getContentView()).contains("婴儿纸尿裤"));
        goods.dismiss();

        live.findViewById(R.id.tv_write_comment).performClick();
        // Sending with an empty input is refused with a toast.
        live.findViewById(R.id.iv_send).performClick();
        assertEquals("发送信息不能为空!", ShadowToast.getTextOfLatestToast());
        EditText talk = live.findViewById(R.id.et_talk);
        talk.setText("主播好!");
        // The cursor sits at 4, the end of the four-character text, so the delete cell removes the
        // "!" before it.
        talk.setSelection(4);
        // The emoji pages: switch pages, and the last cell of a page deletes (inserting an emoji
        // builds a GifDrawable, whose native library Robolectric's host lacks).
        live.findViewById(R.id.iv_emoswitch).performClick();
        live.findViewById(R.id.iv_page2).performClick();
        ViewPager pages = live.findViewById(R.id.vp_emo);
        // The adapter has five emoji pages, and iv_page2 selects index 1.
        assertEquals(5, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        // An explicit 720x400 measure and layout makes the ViewPager create its page views, so
        // gv_emo can be found in the tree.
        pages.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 720, 400);
        GridView grid = pages.findViewById(R.id.gv_emo);
        // Position 20 is the delete cell here, and the text drops from "主播好!" to "主播好".
        grid.performItemClick(null, 20, 20);
        assertEquals("主播好", talk.getText().toString());
        live.findViewById(R.id.iv_send).performClick();
        Ui.settle();
        // The chat is not connected, so the sent text never appears anywhere in the window.
        assertTrue(!Ui.texts(live.getWindow().getDecorView()).toString().contains("主播好"));
    }

    @Test
    public void noLiveShowsTheDesc() {
        ShopServer.shared().list("lives").remove(1);
        // Index 1 is removed before index 0 so the second removal still hits the original first
        // entry.
        ShopServer.shared().list("lives").remove(0);
        Robolectric.buildActivity(LiveTelecastActivity.class).setup();
        Ui.idleUntil(() -> "暂无直播".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
