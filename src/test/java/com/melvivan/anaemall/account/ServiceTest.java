/*
 * Robolectric tests of feedback and customer service against the shared ShopServer and the Unicorn
 * API class. setUp resets the server and logs Unicorn out before each test. Feedback from a member
 * is checked in the server's feedback collection, while a guest is sent to registration and
 * nothing is stored. Customer service is checked through what Unicorn records: the consult source,
 * service title and stored user info built from the member's data, or a guest ID made without a
 * server call.
 */
package com.melvivan.anaemall.account;

import static com.melvivan.anaemall.account.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.login.RegisterActivity;
import com.melvivan.anaemall.activity.main.MainActivity;
import com.melvivan.anaemall.activity.user.CustomerServiceActivity;
import com.melvivan.anaemall.activity.user.UserFeedbackActivity;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.ShopServer;

/** Feedback (from the settings) and customer service (from the mine tab) through the Unicorn stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    @Before
    public void setUp() {
        ShopServer.shared().reset();
        // Logging out before each test means any stored user info a test reads was set by that
        // test's own click.
        Unicorn.logout();
    }

    @Test
    public void feedbackIsSentAndEmptyTextRefused() {
        Ui.signIn("1001", "token-1001");
        Activity feedback = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
        // An empty submission is refused with a toast; after typing, the screen finishes once the
        // server has the text, found by its qf_cont value together with the sender's qmi_id.
        feedback.findViewById(R.id.hh_ll_top_more).performClick();
        assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.feedback_edt, "希望多上一些有机辅食");
        feedback.findViewById(R.id.hh_ll_top_more).performClick();
        Ui.idleUntil(feedback::isFinishing);
        JsonObject sent = ShopServer.shared().find("feedback", "qf_cont", "希望多上一些有机辅食");
        assertEquals("1001", sent.get("qmi_id").getAsString());
    }

    @Test
    public void guestFeedbackGoesToRegister() {
        Activity feedback = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
        type(feedback, R.id.feedback_edt, "hello");
        // Without a sign-in the submit starts RegisterActivity, and the feedback collection
        // staying empty shows no request was stored.
        feedback.findViewById(R.id.hh_ll_top_more).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShopServer.shared().list("feedback").size() == 0);
    }

    @Test
    public void customerServiceOpensWithTheMembersInfo() {
        Ui.signIn("1002", "token-1002");
        // Two orders are seeded for 1002; only the later code is asserted below, so the user info
        // must carry the most recent order.
        ShopServer.shared().list("orders").add(ShopServer.obj("qmi_id", 1002, "qo_code", "SO20261201001", "qo_time", "2026-12-01 10:00"));
        ShopServer.shared().list("orders").add(ShopServer.obj("qmi_id", 1002, "qo_code", "SO20261210002", "qo_time", "2026-12-10 18:30"));
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        main.findViewById(R.id.rb_main_mine).performClick();
        Ui.idleUntil(() -> main.findViewById(R.id.cl_contact_customer) != null);
        main.findViewById(R.id.cl_contact_customer).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomerServiceActivity.class.getName(), open.getComponent().getClassName());

        Activity service = Robolectric.buildActivity(CustomerServiceActivity.class, open).setup().get();
        // The wait compares references, so any new ConsultSource object recorded after the click
        // counts as the chat opening.
        ConsultSource before = Unicorn.getLastConsultSource();
        service.findViewById(R.id.tv_customer_service_online).performClick();
        // The chat opens once the member's info has come back and been set.
        Ui.idleUntil(() -> Unicorn.getLastConsultSource() != before);
        assertTrue(Unicorn.getLastServiceTitle() != null);
        assertTrue(Unicorn.getStoredUserInfo() != null);
        assertEquals("1002", Unicorn.getStoredUserInfo().userId);
        String data = Unicorn.getStoredUserInfo().data;
        // The user info data must hold the member's name with its ID suffix, the phone number, the
        // latest order code and the address.
        assertTrue(data, data.contains("王星_1002") && data.contains("13800000002") && data.contains("SO20261210002")
                && data.contains("上海市上海市徐汇区漕溪北路18号"));
    }

    @Test
    public void guestCustomerServiceUsesADeviceIdWithoutAsking() {
        // Built without an intent or sign-in. The click sets the user info at once, without
        // waiting, with data holding "Guest_" followed by the generated user ID. No call to the
        // customer-service endpoint is recorded.
        Activity service = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        service.findViewById(R.id.tv_customer_service_online).performClick();
        assertTrue(Unicorn.getStoredUserInfo().data.contains("Guest_" + Unicorn.getStoredUserInfo().userId));
        assertTrue(ShopServer.shared().calls.stream().noneMatch(c -> c.getKey().equals("apiv1-1/customer-service")));
    }
}
