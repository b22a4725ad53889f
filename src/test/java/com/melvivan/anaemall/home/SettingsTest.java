/*
 * Tests SettingActivity for a signed-in member against the ShopServer backend. setUp re-enables
 * ButterKnife's static debounce flag by reflection, resets the backend and signs in. click
 * performs a click and then idles the main looper, so the work the click posted has run before the
 * assertions. publish adds an Android version record to the backend's appVersions list, which the
 * update check reads. The tests cover the update check with no new version, a forced version and
 * an optional one, as well as cache clearing, the entries leading to other screens, logout, the
 * rate-us link and the guest layout.
 */
package com.melvivan.anaemall.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.alibaba.fastjson.JSON;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.login.EditPasswordActivity;
import com.melvivan.anaemall.activity.main.SettingActivity;
import com.melvivan.anaemall.activity.msg.NewMessageSettingActivity;
import com.melvivan.anaemall.activity.start.CustomVersionDialogActivity;
import com.melvivan.anaemall.bean.GoodsDetailBean;
import com.melvivan.anaemall.db.RealmDao;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.event.CloseEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import backend.ShopServer;

/** SettingActivity, as the mine tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        // ButterKnife's debounced clicks stay disabled until the looper of a click runs; a test
        // ending right after a click leaves them off for the next one.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The flag is static, so the field is set on null rather than on an instance.
        enabled.set(null, true);
        ShopServer.shared().reset();
        // Every test starts as member 1001; guestHasNoLogout clears this login itself.
        Ui.signIn("1001", "token-1001");
    }

    private static Activity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling here also lets a second click in the same test get past the debounce.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void publish(String code, String type) {
        // ver_code repeats the id, and the download URL is built from it. For example, "51" yields
        // the app-51.apk URL that the forced test expects.
        ShopServer.shared().list("appVersions").add(ShopServer.obj("ver_id", code, "dev_type", "android",
                "ver_code", code, "ver_type", type, "ver_detail", "修复若干问题", "ver_url", "https://example.com/app-" + code + ".apk"));
    }

    @Test
    public void currentVersionIsTheLatest() {
        Activity activity = settings();
        click(activity, R.id.setting_check_update);
        // With no version published, the update check only toasts. The last app-version request
        // must have sent type "android".
        Ui.idleUntil(() -> "您当前的版本已是最新了呢~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("android", ShopServer.shared().calls.stream().filter(call -> call.getKey().equals("apiv1-1/app-version")).reduce((a, b) -> b).get().getValue().get("type"));
    }

    @Test
    public void forcedUpdateShowsADialogThatCannotBeClosed() {
        // Per this test, type "001" gives a dialog with no "later" button that ignores back.
        publish("51", "001");
        Activity activity = settings();
        click(activity, R.id.setting_check_update);
        // The dialog activity's intent is recorded on the application's shadow, not the settings
        // activity's, so the wait and the read use the application.
        Ui.idleUntil(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        Intent dialog = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(CustomVersionDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals("https://example.com/app-51.apk", dialog.getStringExtra("downloadUrl"));
        Activity shown = Robolectric.buildActivity(CustomVersionDialogActivity.class, dialog).setup().get();
        assertTrue(Ui.texts(shown.getWindow().getDecorView()).contains("修复若干问题"));
        assertEquals(View.GONE, shown.findViewById(R.id.tv_version_later).getVisibility());
        // Back leaves a forced-update dialog open.
        shown.onBackPressed();
        assertFalse(shown.isFinishing());
    }

    @Test
    public void optionalUpdateCanBePutOff() {
        // Type "002" is the optional case: its "later" button finishes the dialog.
        publish("52", "002");
        Activity activity = settings();
        click(activity, R.id.setting_check_update);
        Ui.idleUntil(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        Activity shown = Robolectric.buildActivity(CustomVersionDialogActivity.class,
                shadowOf(activity.getApplication()).getNextStartedActivity()).setup().get();
        shown.findViewById(R.id.tv_version_later).performClick();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void clearCacheDeletesFilesAndFootprints() throws Exception {
        Activity activity = settings();
        File cached = new File(activity.getCacheDir(), "image.tmp");
        assertTrue(cached.createNewFile());
        // Two footprints are parsed from JSON into GoodsDetailBean and saved under ids 101 and
        // 103. The count of 2 is checked first, so the later 0 is due to the clear.
        RealmDao.addFootprint(JSON.parseObject("{\"qgi_name\":\"婴儿纸尿裤\",\"qgi_path\":[\"a.png\"]}", GoodsDetailBean.class), "101");
        RealmDao.addFootprint(JSON.parseObject("{\"qgi_name\":\"儿童保温杯\",\"qgi_path\":[\"b.png\"]}", GoodsDetailBean.class), "103");
        assertEquals(2, RealmDao.getFootprintList().size());
        click(activity, R.id.setting_clear_cache_layout);
        // Checked directly after click's looper idle, with no further wait: the toast, the deleted
        // file and the empty footprint list.
        assertEquals("清除完毕", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
        assertEquals(0, RealmDao.getFootprintList().size());
    }

    @Test
    public void entriesOpenPasswordResetAndMessageSettings() {
        Activity activity = settings();
        click(activity, R.id.setting_reset_pwd_layout);
        Intent reset = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditPasswordActivity.class.getName(), reset.getComponent().getClassName());
        // The password entry opens EditPasswordActivity with intent_edit_pwd set to 2.
        assertEquals(2, reset.getIntExtra("intent_edit_pwd", 0));
        click(activity, R.id.setting_msg_set_layout);
        assertEquals(NewMessageSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The environment switch row stays hidden on this screen.
        assertEquals(View.GONE, activity.findViewById(R.id.switch_env_layout).getVisibility());
    }

    @Test
    public void logoutClearsTheMemberAfterConfirming() {
        Activity activity = settings();
        // The first confirm dialog is cancelled and must leave the member signed in; the second is
        // confirmed.
        click(activity, R.id.setting_exist_layout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_dialog_cancel).performClick();
        assertTrue(UserUtils.isLogin());

        click(activity, R.id.setting_exist_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        Ui.settle();
        assertFalse(UserUtils.isLogin());
        // Logout leaves a sticky CloseEvent on the default EventBus and finishes settings.
        assertNotNull(EventBus.getDefault().getStickyEvent(CloseEvent.class));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateUsWithoutAStoreAppLeavesTheSettingsOpen() {
        Activity activity = settings();
        // No app handles market: links here, as on a device without an app store.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(activity, R.id.comment_us_layout);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void guestHasNoLogout() {
        // Login state is cleared before the activity is built, so it lays out as for a guest and
        // hides the logout area.
        UserUtils.clearLoginState();
        assertEquals(View.GONE, settings().findViewById(R.id.unlogin_ll).getVisibility());
    }
}
