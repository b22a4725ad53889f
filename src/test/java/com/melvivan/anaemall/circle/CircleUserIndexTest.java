package com.melvivan.anaemall.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.circle.CircleUserIndexActivity;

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

/** A user's circle page (memberInfoTalk-list): their posts, their fans (memberInfoFans-list), follow. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CircleUserIndexTest {

    @Before
    public void setUp() {
        ShopServer.shared().reset();
    }

    private static Activity userPage(int mark, String otherUserId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleUserIndexActivity.class)
                .putExtra("mark", mark).putExtra("otherUserId", otherUserId);
        return Robolectric.buildActivity(CircleUserIndexActivity.class, intent).setup().get();
    }

    @Test
    public void postsFansAndUnfollow() {
        ShopServer.shared().list("circlePosts").add(ShopServer.obj("qss_id", 3, "qmi_id", 1001,
                "qss_title", "第二篇", "qss_cont", "", "qss_path", "", "qgi_id", "", "qss_time", "2026-12-05 09:00"));
        ShopServer.shared().list("follows").add(ShopServer.obj("qpa_id", 1, "qmi_id", 1002, "qmi_type", "A", "target_id", "1001"));
        Ui.signIn("1002", "token-1002");
        Activity activity = userPage(0, "1001");
        Ui.idleUntil(() -> Ui.texts(activity.getWindow().getDecorView()).contains("第二篇"));
        List<String> shown = Ui.texts(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("周末烘焙") && shown.contains("小鹿妈妈"));
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.endsWith("的圈子 2")) && shown.contains("粉丝 1") && shown.contains("关注 0"));
        assertEquals(activity.getString(R.string.attention_yes), ((android.widget.TextView) activity.findViewById(R.id.tv_user_edit_info)).getText().toString());

        ((TabLayout) activity.findViewById(R.id.tablayout)).getTabAt(1).select();
        Ui.idleUntil(() -> Ui.texts(activity.getWindow().getDecorView()).contains("阿星"));

        activity.findViewById(R.id.tv_user_edit_info).performClick();
        Ui.idleUntil(() -> ShopServer.shared().list("follows").size() == 0);
        Ui.idleUntil(() -> activity.getString(R.string.attention_cancel_su).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(activity.getString(R.string.attention_add), ((android.widget.TextView) activity.findViewById(R.id.tv_user_edit_info)).getText().toString());
    }

    @Test
    public void unknownUserShowsTheDesc() {
        userPage(0, "4242");
        Ui.idleUntil(() -> "用户不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
