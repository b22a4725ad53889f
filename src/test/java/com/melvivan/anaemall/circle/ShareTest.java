/*
 * Checks the share panel on the circle detail, the video detail and the live room. Each screen's
 * share button opens a ShareAction, read back through getLastOpened. Picking a platform records
 * the share, read back through getLastShared, and shows a toast. The toast depends on the flag set
 * with UMShareAPI.setTestShareSucceeds. setUp resets the server and grants storage and camera
 * permissions. tearDown sets the flag back to false because a static setter holds it, so it would
 * otherwise leak into later tests.
 */
package com.melvivan.anaemall.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.circle.CircleDetailActivity;
import com.melvivan.anaemall.activity.video.LiveTelecastActivity;
import com.melvivan.anaemall.activity.video.VideoDetailActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.ShopServer;

/** Sharing through ShareHelper's panel and Umeng's stand-in (cancelled unless the test says it succeeds). */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Before
    public void setUp() {
        ShopServer.shared().reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        UMShareAPI.setTestShareSucceeds(false);
    }

    @Test
    public void circlePostShareCancelledThenShared() {
        // circleId "1" opens a seeded post, and the test waits for its title before sharing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleDetailActivity.class).putExtra("circleId", "1");
        Activity activity = Robolectric.buildActivity(CircleDetailActivity.class, intent).setup().get();
        Ui.idleUntil(() -> Ui.texts(activity.getWindow().getDecorView()).contains("宝宝第一次出游"));
        activity.findViewById(R.id.hh_ll_top_more).performClick();
        ShareAction panel = ShareAction.getLastOpened();
        assertTrue(panel.isOpened());
        // With the flag at its default of false, WEIXIN ends in "分享取消". The share is still
        // recorded with the post's text as its description and WEIXIN as its platform.
        panel.selectPlatform(SHARE_MEDIA.WEIXIN);
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
        assertEquals("纸尿裤很轻薄，出门一整天没问题", ShareAction.getLastShared().getWeb().getDescription());
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getLastShared().getPlatform());

        // With the flag true, reopening the panel and choosing WEIXIN_CIRCLE ends in "分享成功".
        UMShareAPI.setTestShareSucceeds(true);
        activity.findViewById(R.id.hh_ll_top_more).performClick();
        ShareAction.getLastOpened().selectPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoAndLiveShareTheirAddresses() {
        // The flag is set once up front, so both shares in this test succeed.
        UMShareAPI.setTestShareSucceeds(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("vedioId", "2");
        Activity video = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        Ui.idleUntil(() -> Ui.texts(video.getWindow().getDecorView()).contains("水温与比例"));
        video.findViewById(R.id.iv_share).performClick();
        ShareAction.getLastOpened().selectPlatform(SHARE_MEDIA.SINA);
        // The video share points at the video file's address on the local server and uses the
        // video title as its description.
        assertEquals("http://127.0.0.1/video/v2.mp4", ShareAction.getLastShared().getWeb().toUrl());
        assertEquals("辅食米粉冲调", ShareAction.getLastShared().getWeb().getDescription());

        Activity live = Robolectric.buildActivity(LiveTelecastActivity.class).setup().get();
        // The intro text is awaited so the live data has loaded before the share button is
        // pressed.
        Ui.idleUntil(() -> "主播教你给宝宝做冬季护肤".equals(((android.widget.TextView) live.findViewById(R.id.tv_detail_content)).getText().toString()));
        live.findViewById(R.id.iv_share).performClick();
        ShareAction.getLastOpened().selectPlatform(SHARE_MEDIA.QQ);
        // The live room shares a /live/1 address, unlike the video's file address.
        assertEquals("http://127.0.0.1/live/1", ShareAction.getLastShared().getWeb().toUrl());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
