/*
 * Covers CircleUserIndexActivity, a user's circle page, against ShopServer, which is reset before
 * each test. userPage builds the page from a "mark" int and an "otherUserId" string. Tests seed
 * circlePosts and follows directly, sign in as the viewer, and wait for texts. They then check
 * header counts, the fans tab, unfollowing, and the state after a refresh. pull sends a synthetic
 * drag to the page's pull-to-refresh frame. fansPage finds the fans fragment by its "F" type
 * argument, so assertions read only that page's texts.
 */
package com.melvivan.anaemall.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.circle.CirclePublishActivity;
import com.melvivan.anaemall.activity.circle.CirclePublishAddGoodsActivity;
import com.melvivan.anaemall.activity.circle.CircleUserIndexActivity;
import com.melvivan.anaemall.fragment.CircleMyFansFragment;
import com.melvivan.anaemall.view.stickynavlayout.framelayout.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import backend.ShopServer;

/** A user's circle page (memberInfoTalk-list): their posts, their fans (memberInfoFans-list), follow. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CircleUserIndexTest {

    @Before
    public void setUp() {
        // No sign-in happens here, so unknownUserShowsTheDesc runs as a guest while the other
        // tests sign in themselves.
        ShopServer.shared().reset();
    }

    private static Activity userPage(int mark, String otherUserId) {
        // The tests pass mark 0 to land on posts and mark 1 to open with the fans list already
        // loading. With otherUserId "0" and user 1001 signed in, the header reads "我的圈子", the
        // viewer's own page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleUserIndexActivity.class)
                .putExtra("mark", mark).putExtra("otherUserId", otherUserId);
        return Robolectric.buildActivity(CircleUserIndexActivity.class, intent).setup().get();
    }

    @Test
    public void postsFansAndUnfollow() {
        // A second post by user 1001 joins the seeded one, which is why the header below ends in
        // "的圈子 2".
        ShopServer.shared().list("circlePosts").add(ShopServer.obj("qss_id", 3, "qmi_id", 1001,
                "qss_title", "第二篇", "qss_cont", "", "qss_path", "", "qgi_id", "", "qss_time", "2026-12-05 09:00"));
        // This follow row makes user 1002 the only follower of 1001. That gives the header "粉丝 1",
        // and the button shows attention_yes when 1002 views the page.
        ShopServer.shared().list("follows").add(ShopServer.obj("qpa_id", 1, "qmi_id", 1002, "qmi_type", "A", "target_id", "1001"));
        Ui.signIn("1002", "token-1002");
        Activity activity = userPage(0, "1001");
        Ui.idleUntil(() -> Ui.texts(activity.getWindow().getDecorView()).contains("第二篇"));
        List<String> shown = Ui.texts(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("周末烘焙") && shown.contains("小鹿妈妈"));
        // endsWith is used because the header puts the owner's name in front of "的圈子".
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.endsWith("的圈子 2")) && shown.contains("粉丝 1") && shown.contains("关注 0"));
        assertEquals(activity.getString(R.string.attention_yes), ((android.widget.TextView) activity.findViewById(R.id.tv_user_edit_info)).getText().toString());

        ((TabLayout) activity.findViewById(R.id.tablayout)).getTabAt(1).select();
        Ui.idleUntil(() -> Ui.texts(activity.getWindow().getDecorView()).contains("阿星"));

        // Pressing the button while following unfollows. The server's follows list empties, the
        // attention_cancel_su toast appears, and the label flips to attention_add.
        activity.findViewById(R.id.tv_user_edit_info).performClick();
        Ui.idleUntil(() -> ShopServer.shared().list("follows").size() == 0);
        Ui.idleUntil(() -> activity.getString(R.string.attention_cancel_su).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(activity.getString(R.string.attention_add), ((android.widget.TextView) activity.findViewById(R.id.tv_user_edit_info)).getText().toString());
    }

    /** Pulls the page's header down far enough to start a refresh. */
    private static void pull(Activity activity) {
        View frame = activity.findViewById(R.id.store_house_ptr_frame);
        long t = SystemClock.uptimeMillis();
        // All four events share downTime t, and their eventTime steps by 20 ms. y goes from 100 to
        // 200 and then to 1500, a 1400-pixel pull, and ACTION_UP releases at 1500.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 200, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, 1500, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 1500, 0));
    }

    private static View fansPage(Activity activity) {
        // Fragments are filtered by the "type" argument as well as by class, so a
        // CircleMyFansFragment of any other type is skipped.
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CircleMyFansFragment && "F".equals(fragment.getArguments().getString("type"))) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no fans page");
    }

    @Test
    public void fansEmptiedByAnUnfollowShowTheNoDataTipAfterRefresh() {
        // This is the same single follow row as above, and the page opens with mark 1.
        ShopServer.shared().list("follows").add(ShopServer.obj("qpa_id", 1, "qmi_id", 1002, "qmi_type", "A", "target_id", "1001"));
        Ui.signIn("1002", "token-1002");
        Activity activity = userPage(1, "1001");
        Ui.idleUntil(() -> Ui.texts(activity.getWindow().getDecorView()).contains("阿星"));
        // The unfollow empties the server's list, but the fans page already loaded keeps its row
        // until a refresh.
        activity.findViewById(R.id.tv_user_edit_info).performClick();
        Ui.idleUntil(() -> ShopServer.shared().list("follows").size() == 0);
        Ui.settle();

        // After the pull, the page must show hh_no_data and must no longer show the follower. An
        // empty reload has to replace the old rows, not just add the tip.
        pull(activity);
        Ui.idleUntil(() -> Ui.texts(fansPage(activity)).contains(activity.getString(R.string.hh_no_data)));
        Ui.settle();
        List<String> shown = Ui.texts(fansPage(activity));
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.hh_no_data)) && !shown.contains("阿星"));
    }

    @Test
    public void publishAfterARefreshUpdatesTheCount() throws Exception {
        Ui.signIn("1001", "token-1001");
        Activity activity = userPage(0, "0");
        Ui.idleUntil(() -> Ui.texts(activity.getWindow().getDecorView()).contains("周末烘焙"));
        assertTrue(Ui.texts(activity.getWindow().getDecorView()).contains("我的圈子 1"));
        // A refresh runs first, so the later count change has to reach a page that has already
        // reloaded once.
        pull(activity);
        Ui.idleUntil(() -> !((PtrFrameLayout) activity.findViewById(R.id.store_house_ptr_frame)).isRefreshing());
        Ui.settle();

        // As the page's publish button leads on after the photo picker.
        File photo = File.createTempFile("cover", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Activity addGoods = Robolectric.buildActivity(CirclePublishAddGoodsActivity.class,
                new Intent(activity, CirclePublishAddGoodsActivity.class).putExtra("coverImg", photo.getPath())).setup().get();
        // No goods are picked. The next action starts CirclePublishActivity, whose intent is taken
        // from the shadow.
        addGoods.findViewById(R.id.hh_tv_top_more).performClick();
        Activity publish = Robolectric.buildActivity(CirclePublishActivity.class, shadowOf(addGoods).getNextStartedActivity()).setup().get();
        ((EditText) publish.findViewById(R.id.et_circle_title)).setText("第二篇");
        ((EditText) publish.findViewById(R.id.et_circle_content)).setText("内容");
        publish.findViewById(R.id.hh_ll_top_more).performClick();
        Ui.idleUntil(() -> ShopServer.shared().list("circlePosts").size() == 3);
        // The header count goes from 1 to 2 after publishing, without another pull.
        Ui.idleUntil(() -> Ui.texts(activity.getWindow().getDecorView()).contains("我的圈子 2"));
    }

    @Test
    public void unknownUserShowsTheDesc() {
        // 4242 matches no seeded user, and the server's description comes back as a toast.
        userPage(0, "4242");
        Ui.idleUntil(() -> "用户不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
