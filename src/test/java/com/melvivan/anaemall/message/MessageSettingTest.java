package com.melvivan.anaemall.message;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.main.SettingActivity;
import com.melvivan.anaemall.activity.msg.NewMessageSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.ShopServer;

/** Message settings, opened from the settings screen: the member's switches are read and changed on the server. */
@RunWith(RobolectricTestRunner.class)
public class MessageSettingTest {

    @Before
    public void setUp() {
        // Nobody is signed in here; each test signs in the member it needs.
        ShopServer.shared().reset();
    }

    private static Activity openFromSettings() {
        Activity settings = Msg.open(SettingActivity.class, new Intent());
        settings.findViewById(R.id.setting_msg_set_layout).performClick();
        Activity screen = Msg.follow(settings);
        assertTrue(screen instanceof NewMessageSettingActivity);
        return screen;
    }

    /**
     * Reads member 1001's stored settings row.
     */
    private static String stored(String field) {
        JsonObject settings = ShopServer.shared().find("messageSettings", "qmi_id", "1001");
        return settings.get(field).getAsString();
    }

    @Test
    public void switchesShowTheStoredSettingsAndATapChangesThem() {
        Ui.signIn("1001", "token-1001");
        Activity screen = openFromSettings();
        // Switches load after the screen opens, so this waits for the order one.
        Ui.idleUntil(() -> screen.findViewById(R.id.msg_setting_order_btn).isSelected());
        assertTrue(screen.findViewById(R.id.msg_setting_promotional_btn).isSelected());
        assertFalse(screen.findViewById(R.id.msg_setting_fans_btn).isSelected());
        assertFalse(screen.findViewById(R.id.msg_setting_service_btn).isSelected());

        screen.findViewById(R.id.msg_setting_fans_btn).performClick();
        Ui.idleUntil(() -> screen.findViewById(R.id.msg_setting_fans_btn).isSelected());
        screen.findViewById(R.id.msg_setting_order_btn).performClick();
        Ui.idleUntil(() -> !screen.findViewById(R.id.msg_setting_order_btn).isSelected());
        // Each tap flipped only its own flag. The promotion and service flags keep their stored
        // values.
        assertTrue("Y".equals(stored("is_fen")) && "N".equals(stored("is_order")));
        assertTrue("N".equals(stored("is_kefu")) && "Y".equals(stored("is_huo")));
    }

    @Test
    public void aGuestGetsTheRefusalShown() {
        openFromSettings();
        // valueOf, because the toast text is null until a toast is shown.
        Ui.idleUntil(() -> "请先登录".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
