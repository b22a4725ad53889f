/*
 * Tests the sign-in screens against ShopServer: registration, password login, WeChat login through
 * UMShareAPI's test hooks with phone binding, and password reset. Verification codes are read
 * straight from the server's "verifyCodes" records rather than from an SMS. Sign-in success is
 * checked through the ids and token that UserUtils stores. The static helpers type, server and
 * requestCode are shared with AddressTest and other tests. The UMShareAPI hooks are static, so
 * tearDown puts them back to not-installed with no auth result after every test.
 */
package com.melvivan.anaemall.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.login.EditPasswordActivity;
import com.melvivan.anaemall.activity.login.LoginActivity;
import com.melvivan.anaemall.activity.login.PhoneBindActivity;
import com.melvivan.anaemall.activity.login.RegisterActivity;
import com.melvivan.anaemall.activity.main.MainActivity;
import com.melvivan.anaemall.activity.order.MyOrderListActivity;
import com.melvivan.anaemall.goods.GoodsDetailTest;
import com.melvivan.anaemall.utils.UserUtils;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.ShopServer;

/** Register (the login gate), password login, third-party login with phone binding, reset password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The phone-state permission is granted up front, so any check for it in the screens sees it
     * as granted.
     */
    @Before
    public void setUp() {
        ShopServer.shared().reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * The UMShareAPI hooks outlive a test, and weChatLoginAnswersNotInstalledOrCancelled depends
     * on them starting as not-installed with no auth result.
     */
    @After
    public void tearDown() {
        UMShareAPI.setTestInstalled(false);
        UMShareAPI.setTestAuthResult(null);
    }

    /**
     * Sets the text directly, with no key events and no focus change.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns the first record in the collection whose field equals the value, or null; several
     * tests treat null as "not created" or "deleted".
     */
    static JsonObject server(String collection, String field, String value) {
        return ShopServer.shared().find(collection, field, value);
    }

    /** Asks the screen for a code and returns the one the stand-in issued for the phone (the SMS). */
    static String requestCode(Activity activity, int phoneField, String phone) {
        type(activity, phoneField, phone);
        activity.findViewById(R.id.tv_get_code).performClick();
        Ui.idleUntil(() -> server("verifyCodes", "qmi_tel", phone) != null);
        Ui.settle();
        return server("verifyCodes", "qmi_tel", phone).get("code").getAsString();
    }

    /**
     * Only clicks login; callers wait for the outcome themselves. An empty tag is passed when no
     * after-login destination is wanted.
     */
    static Activity login(String tag, String phone, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("tag", tag);
        Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.et_log_name, phone);
        type(login, R.id.et_log_pwd, password);
        login.findViewById(R.id.tv_login).performClick();
        return login;
    }

    /**
     * The tag "my_order_all" routes the new member to MyOrderListActivity after registering.
     */
    @Test
    public void registerWithTheIssuedCodeSignsInAndGoesWhereTheTagSays() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("tag", "my_order_all");
        Activity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        String code = requestCode(register, R.id.et_log_name, "13911112222");
        type(register, R.id.et_log_verify_code, code);
        type(register, R.id.et_log_pwd, "pass1234");
        ((CheckBox) register.findViewById(R.id.cb_agree)).setChecked(true);
        register.findViewById(R.id.tv_login).performClick();

        Ui.idleUntil(register::isFinishing);
        JsonObject member = server("members", "mobile", "13911112222");
        assertEquals("pass1234", member.get("password").getAsString());
        assertEquals(member.get("qmi_id").getAsString(), UserUtils.getUserId());
        assertEquals(member.get("token").getAsString(), UserUtils.getToken());
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(MyOrderListActivity.class.getName(), next.getComponent().getClassName());
        // A successful registration consumes the code, so its record is gone from the server.
        assertNull(server("verifyCodes", "qmi_tel", "13911112222"));
    }

    @Test
    public void registerRefusesAMissingPhoneAndAWrongCode() {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.tv_get_code).performClick();
        // Requesting a code with no phone shows the input_phone_num string and makes no request.
        assertEquals(register.getString(R.string.input_phone_num), ShadowToast.getTextOfLatestToast());

        String code = requestCode(register, R.id.et_log_name, "13911113333");
        // Picks a code certain to differ from the issued one: "111111" if the server happened to
        // issue "000000", otherwise "000000".
        type(register, R.id.et_log_verify_code, code.equals("000000") ? "111111" : "000000");
        type(register, R.id.et_log_pwd, "pass1234");
        ((CheckBox) register.findViewById(R.id.cb_agree)).setChecked(true);
        register.findViewById(R.id.tv_login).performClick();
        Ui.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server("members", "mobile", "13911113333"));
        assertTrue(UserUtils.getUserId().isEmpty());
    }

    @Test
    public void passwordLoginFromTheGateKeepsTheMemberAndRoutesOnTheTag() {
        Intent gate = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("tag", "my_order_all");
        Activity register = Robolectric.buildActivity(RegisterActivity.class, gate).setup().get();
        // The top-right action on the register gate opens LoginActivity with an intent the test
        // then builds by hand.
        register.findViewById(R.id.hh_ll_top_more).performClick();
        Intent loginIntent = shadowOf(register).getNextStartedActivity();
        Activity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        type(login, R.id.et_log_name, "13800000002");
        type(login, R.id.et_log_pwd, "abc12345");
        login.findViewById(R.id.tv_login).performClick();
        Ui.idleUntil(() -> "token-1002".equals(UserUtils.getToken()));
        // Robolectric does not route results between activities, so the login's result code is
        // handed to the register screen by hand; the register screen finishing proves it reacts to
        // that result.
        shadowOf(register).receiveResult(loginIntent, shadowOf(login).getResultCode(), null);
        assertTrue(register.isFinishing());
        assertEquals("1002", UserUtils.getUserId());
        assertEquals("阿星", UserUtils.getValue("user_name"));
        assertEquals("王星", UserUtils.getRealName());
        // Besides the id and token, the login stores the member's display name, real name and id
        // number from the reply.
        assertEquals("110101199003076632", UserUtils.getIdNumber());
        assertTrue(login.isFinishing());
        assertEquals(MyOrderListActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefusedAndShown() {
        Activity login = login("", "13800000002", "nope");
        Ui.idleUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(UserUtils.getUserId().isEmpty());
        // A refused login keeps the screen open so the user can try again.
        assertTrue(!login.isFinishing());
    }

    @Test
    public void weChatLoginOfANewAccountBindsAPhoneThenOpensMain() {
        // With the install hook on and a profile set, the WeChat button gets this profile as its
        // auth result without leaving the app.
        UMShareAPI.setTestInstalled(true);
        Map<String, String> profile = new HashMap<>();
        profile.put("uid", "wx-open-new");
        profile.put("name", "微信小白");
        profile.put("iconurl", "http://img.example/wx.png");
        UMShareAPI.setTestAuthResult(profile);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_login_wx).performClick();
        Ui.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent bindIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(PhoneBindActivity.class.getName(), bindIntent.getComponent().getClassName());
        // The open id "wx-open-new" has no member yet, so login goes to phone binding and passes
        // the open id along.
        assertEquals("wx-open-new", bindIntent.getStringExtra("qmi_open_id"));

        Activity bind = Robolectric.buildActivity(PhoneBindActivity.class, bindIntent).setup().get();
        String code = requestCode(bind, R.id.et_log_phone, "13722223333");
        type(bind, R.id.et_log_verify_code, code);
        type(bind, R.id.et_log_pwd, "wxpass1");
        ((CheckBox) bind.findViewById(R.id.cb_agree)).setChecked(true);
        bind.findViewById(R.id.pwd_commit_btn).performClick();
        Ui.idleUntil(bind::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        JsonObject member = server("members", "open_id", "wx-open-new");
        assertEquals("13722223333", member.get("mobile").getAsString());
        // The new member's nick_name comes from the profile's "name" entry.
        assertEquals("微信小白", member.get("nick_name").getAsString());
        assertEquals(member.get("token").getAsString(), UserUtils.getToken());

        // the bound account now logs in at once
        UserUtils.save("user_id", "");
        // user_id was cleared just above, so a login that finishes here proves the bound open id
        // is recognised without binding again.
        Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.findViewById(R.id.iv_login_wx).performClick();
        Ui.idleUntil(again::isFinishing);
        assertEquals(member.get("qmi_id").getAsString(), UserUtils.getUserId());
    }

    /** A member without a phone who buys now binds one under their open id and stays that member. */
    @Test
    public void memberWithoutAPhoneBuyingNowBindsOneToTheirAccount() {
        // The member's phone is emptied so that buying leads to binding; the test relies on this
        // change showing up in what the server returns.
        server("members", "qmi_id", "1002").addProperty("mobile", "");
        Ui.signIn("1002", "token-1002");
        Activity detail = GoodsDetailTest.open("G", "104");
        // For goods "104" of type "G" the tv_group_buy button, with no phone on file, opens
        // PhoneBindActivity carrying the member's open id.
        detail.findViewById(R.id.tv_group_buy).performClick();
        Intent bindIntent = GoodsDetailTest.started(detail, PhoneBindActivity.class);
        assertEquals("wx-open-1002", bindIntent.getStringExtra("qmi_open_id"));
        Activity bind = Robolectric.buildActivity(PhoneBindActivity.class, bindIntent).setup().get();
        type(bind, R.id.et_log_verify_code, requestCode(bind, R.id.et_log_phone, "13744445555"));
        type(bind, R.id.et_log_pwd, "newpass1");
        ((CheckBox) bind.findViewById(R.id.cb_agree)).setChecked(true);
        bind.findViewById(R.id.pwd_commit_btn).performClick();
        Ui.idleUntil(bind::isFinishing);
        // Binding under an existing open id keeps member 1002 instead of creating a new one.
        assertEquals("1002", UserUtils.getUserId());
        assertEquals("13744445555", server("members", "qmi_id", "1002").get("mobile").getAsString());
    }

    @Test
    public void weChatLoginAnswersNotInstalledOrCancelled() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With the hooks as tearDown left them, the click reports WeChat as not installed.
        login.findViewById(R.id.iv_login_wx).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        UMShareAPI.setTestInstalled(true);
        // Installed but with no auth result set, the auth is treated as cancelled and no one is
        // signed in.
        login.findViewById(R.id.iv_login_wx).performClick();
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
        assertTrue(UserUtils.getUserId().isEmpty());
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeAndTheNewOneLogsIn() {
        // intent_edit_pwd 1 opens the screen for resetting a forgotten password.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPasswordActivity.class).putExtra("intent_edit_pwd", 1);
        Activity edit = Robolectric.buildActivity(EditPasswordActivity.class, intent).setup().get();
        String code = requestCode(edit, R.id.et_log_phone, "13800000001");
        // Picks a code certain to differ from the issued one, so the first save is refused.
        type(edit, R.id.et_log_verify_code, "999999".equals(code) ? "000000" : "999999");
        type(edit, R.id.et_log_pwd, "newpass9");
        edit.findViewById(R.id.hh_ll_top_more).performClick();
        Ui.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // The issued code is still valid after the refused try, so retyping it lets the reset go
        // through.
        type(edit, R.id.et_log_verify_code, code);
        edit.findViewById(R.id.hh_ll_top_more).performClick();
        Ui.idleUntil(edit::isFinishing);
        assertEquals("newpass9", server("members", "qmi_id", "1001").get("password").getAsString());

        // Logging in with the new password must give member 1001's token, showing that the new
        // password is the one the server checks.
        login("", "13800000001", "newpass9");
        Ui.idleUntil(() -> "token-1001".equals(UserUtils.getToken()));
    }
}
