/*
 * Tests the address screens of signed-in member 1001 against ShopServer: the list, the add or edit
 * form with its area picker, setting the default, deleting, and pick mode for an order. Each test
 * resets the server and then adds address 50 ("周二"). The list also shows an address 1 ("李小鹿"),
 * which is expected from the server's own data. Helpers find list rows by their visible text,
 * confirm the latest dialog, and click the wheel picker. Results are checked both on screen and by
 * reading the server's "addresses" records through LoginTest.server.
 */
package com.melvivan.anaemall.account;

import static com.melvivan.anaemall.account.LoginTest.server;
import static com.melvivan.anaemall.account.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.view.WheelList;
import com.melvivan.anaemall.R;
import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.user.AddAddressActivity;
import com.melvivan.anaemall.activity.user.UserAddressActivity;
import com.melvivan.anaemall.bean.AddressBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.ShopServer;

/** Addresses: list, add with the area picker, edit, set default, delete, pick for an order. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * The user id and token are saved before any activity starts, so the address requests carry
     * member 1001.
     */
    @Before
    public void setUp() {
        ShopServer.shared().reset();
        Ui.signIn("1001", "token-1001");
        // Address 50 stores its area as codes 310000, 310100 and 310115, which the screens show as
        // 上海市上海市浦东新区, as pickModeReturnsTheTappedAddress checks.
        ShopServer.shared().list("addresses").add(ShopServer.obj("qma_id", 50, "qmi_id", 1001, "qma_name", "周二",
                "qma_tel", "13700000002", "qma_sheng", "310000", "qma_shi", "310100", "qma_qu", "310115",
                "qma_address", "世纪大道100号", "qma_default", "N"));
    }

    /**
     * Waiting until address 50 shows ensures the list reply has landed before the test touches the
     * rows.
     */
    private static Activity list(Intent intent) {
        Activity list = Robolectric.buildActivity(UserAddressActivity.class, intent).setup().get();
        Ui.idleUntil(() -> texts(list).contains("周二"));
        return list;
    }

    private static List<String> texts(View root) {
        return Ui.texts(root);
    }

    private static List<String> texts(Activity activity) {
        return Ui.texts(activity.getWindow().getDecorView());
    }

    /** The list row that shows the text. */
    private static View row(Activity activity, String text) {
        View view = Ui.withText(activity.getWindow().getDecorView(), text);
        while (view.getId() != R.id.address_content_layout) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Assumes the latest dialog is the confirmation the previous click opened, so it must be
     * called right after that click.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
    }

    /**
     * The settle after the field appears lets an edit form's fetched values fill in before the
     * test types over them.
     */
    private static Activity form(Intent intent) {
        Activity form = Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();
        Ui.idleUntil(() -> form.findViewById(R.id.address_user_name) != null);
        Ui.settle();
        return form;
    }

    /**
     * Opens the area picker and clicks one index on each wheel in layout order (province, city,
     * district), then presses the picker's 确定 button. For example, indexes 2, 1, 0 produce
     * 广东省深圳市南山区, saved with qma_qu 440305. Indexes beyond the wheel count would fail at
     * wheels.get.
     */
    private static void pickArea(Activity form, int... indexes) {
        form.findViewById(R.id.address_area).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<WheelList> wheels = new ArrayList<>();
        collectWheels(picker.getWindow().getDecorView(), wheels);
        for (int i = 0; i < indexes.length; i++) {
            // Position and id are both passed as the index, so the wheel sees the same row
            // whichever of the two it reads.
            wheels.get(i).performItemClick(null, indexes[i], indexes[i]);
        }
        Ui.withText(picker.getWindow().getDecorView(), "确定").performClick();
    }

    /**
     * The search does not go below a WheelList, so each wheel is added once, in the order the
     * picker lays them out.
     */
    private static void collectWheels(View view, List<WheelList> out) {
        if (view instanceof WheelList) {
            out.add((WheelList) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWheels(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void addressAddedWithTheAreaPickerJoinsTheList() {
        Activity list = list(new Intent());
        // The list of texts is the failure message, so a failed check shows what the screen
        // actually held.
        assertTrue(texts(list).toString(), texts(list).containsAll(java.util.Arrays.asList("李小鹿", "北京市北京市朝阳区建国路88号2栋1201")));
        // The add action opens the form with an intent that the test then builds by hand.
        list.findViewById(R.id.hh_tv_top_more).performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(AddAddressActivity.class.getName(), addIntent.getComponent().getClassName());

        Activity form = form(addIntent);
        type(form, R.id.address_user_name, "张三");
        type(form, R.id.address_phone, "13912345678");
        pickArea(form, 2, 1, 0);
        assertEquals("广东省深圳市南山区", ((TextView) form.findViewById(R.id.address_area)).getText().toString());
        type(form, R.id.address_detail, "科苑路15号");
        // hh_ll_top_more is the form's save action; the test treats the form finishing as the sign
        // that the save succeeded.
        form.findViewById(R.id.hh_ll_top_more).performClick();
        Ui.idleUntil(form::isFinishing);
        assertEquals("440305", server("addresses", "qma_name", "张三").get("qma_qu").getAsString());
        // The list refreshes when the form returns, and it shows the area names joined with the
        // street text as one line.
        Ui.idleUntil(() -> texts(list).contains("广东省深圳市南山区科苑路15号"));
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("张三", "李小鹿", "周二")));
    }

    /**
     * The form checks the fields in a fixed order (name, then an 11-digit phone, then the area),
     * so each click surfaces only the first missing value; the 10-digit phone triggers the second
     * toast.
     */
    @Test
    public void addressFormRefusesMissingNamePhoneAndArea() {
        Activity form = form(new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class));
        form.findViewById(R.id.hh_ll_top_more).performClick();
        assertEquals("请输入您的名字", ShadowToast.getTextOfLatestToast());
        type(form, R.id.address_user_name, "张三");
        type(form, R.id.address_phone, "1391234567");
        form.findViewById(R.id.hh_ll_top_more).performClick();
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        type(form, R.id.address_phone, "13912345678");
        form.findViewById(R.id.hh_ll_top_more).performClick();
        assertEquals("请选择您所在的地区", ShadowToast.getTextOfLatestToast());
        // None of the refused saves may create a record on the server.
        assertNull(server("addresses", "qma_name", "张三"));
    }

    @Test
    public void editedAddressIsSavedOverTheOld() {
        Activity list = list(new Intent());
        row(list, "李小鹿").findViewById(R.id.item_modify_address).performClick();
        Intent editIntent = shadowOf(list).getNextStartedActivity();
        // The modify button marks the intent as an edit, which makes the form load address 1
        // instead of starting empty.
        assertTrue(editIntent.getBooleanExtra("edit_address", false));
        Activity form = form(editIntent);
        Ui.idleUntil(() -> "李小鹿".contentEquals(((TextView) form.findViewById(R.id.address_user_name)).getText()));
        assertEquals("北京市北京市朝阳区", ((TextView) form.findViewById(R.id.address_area)).getText().toString());
        type(form, R.id.address_detail, "光华路9号");
        // Indexes 1, 0, 0 give district code 310104. The name is not retyped, so the saved name
        // must stay 李小鹿.
        pickArea(form, 1, 0, 0);
        form.findViewById(R.id.hh_ll_top_more).performClick();
        Ui.idleUntil(form::isFinishing);
        assertEquals("光华路9号", server("addresses", "qma_id", "1").get("qma_address").getAsString());
        assertEquals("310104", server("addresses", "qma_id", "1").get("qma_qu").getAsString());
        assertEquals("李小鹿", server("addresses", "qma_id", "1").get("qma_name").getAsString());
    }

    /**
     * Both actions go through a confirmation dialog; without confirm() no request is sent.
     */
    @Test
    public void defaultIsMovedAndAnAddressDeleted() {
        Activity list = list(new Intent());
        row(list, "周二").findViewById(R.id.item_address_default_layout).performClick();
        confirm();
        // Moving the default to address 50 must also clear the flag on address 1, so both records
        // are checked.
        Ui.idleUntil(() -> "Y".equals(server("addresses", "qma_id", "50").get("qma_default").getAsString()));
        assertEquals("N", server("addresses", "qma_id", "1").get("qma_default").getAsString());

        // The list rebuilds after the default change, so the test settles before looking up a row
        // that would otherwise be a stale view.
        Ui.settle();
        row(list, "李小鹿").findViewById(R.id.item_address_del_img).performClick();
        confirm();
        Ui.idleUntil(() -> !texts(list).contains("李小鹿"));
        assertNull(server("addresses", "qma_id", "1"));
        assertTrue(texts(list).contains("周二"));
    }

    /**
     * Runs the form through pause, stop, start and resume to check that coming back to the
     * foreground keeps typed text and does not reload the server's name over it.
     */
    @Test
    public void editsStayWhenTheFormComesBackToTheForeground() {
        Activity list = list(new Intent());
        row(list, "李小鹿").findViewById(R.id.item_modify_address).performClick();
        ActivityController<AddAddressActivity> controller =
                Robolectric.buildActivity(AddAddressActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        Activity form = controller.get();
        Ui.idleUntil(() -> form.findViewById(R.id.address_user_name) != null
                && "李小鹿".contentEquals(((TextView) form.findViewById(R.id.address_user_name)).getText()));
        type(form, R.id.address_user_name, "李大鹿");
        controller.pause().stop().start().resume();
        Ui.settle();
        assertEquals("李大鹿", ((TextView) form.findViewById(R.id.address_user_name)).getText().toString());
    }

    /**
     * Address 51 has empty area codes and empty street text. Setting it as default must not delete
     * it.
     */
    @Test
    public void addressWithoutAddressTextIsMadeDefaultNotDeleted() {
        ShopServer.shared().list("addresses").add(ShopServer.obj("qma_id", 51, "qmi_id", 1001, "qma_name", "周三",
                "qma_tel", "13700000003", "qma_sheng", "", "qma_shi", "", "qma_qu", "",
                "qma_address", "", "qma_default", "N"));
        Activity list = list(new Intent());
        Ui.idleUntil(() -> texts(list).contains("周三"));
        row(list, "周三").findViewById(R.id.item_address_default_layout).performClick();
        confirm();
        // The wait ends on either outcome, deleted or made default, so the asserts below decide
        // which one happened instead of the wait timing out.
        Ui.idleUntil(() -> server("addresses", "qma_id", "51") == null
                || "Y".equals(server("addresses", "qma_id", "51").get("qma_default").getAsString()));
        Ui.settle();
        assertNotNull(server("addresses", "qma_id", "51"));
        assertEquals("N", server("addresses", "qma_id", "1").get("qma_default").getAsString());
    }

    /**
     * request_code 1 puts the list in pick mode, where tapping a row returns it to the caller
     * instead of opening it.
     */
    @Test
    public void pickModeReturnsTheTappedAddress() {
        Activity list = list(new Intent().putExtra("request_code", 1));
        row(list, "周二").performClick();
        assertTrue(list.isFinishing());
        // The tapped address comes back as the serializable "model" extra; its address field joins
        // the area names and the street, as the expected 上海市上海市浦东新区世纪大道100号 shows.
        AddressBean picked = (AddressBean) shadowOf(list).getResultIntent().getSerializableExtra("model");
        assertEquals("50", picked.qma_id);
        assertEquals("上海市上海市浦东新区世纪大道100号", picked.address);
    }
}
