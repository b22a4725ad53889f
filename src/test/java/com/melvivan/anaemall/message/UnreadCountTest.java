package com.melvivan.anaemall.message;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.ShopServer;

/** The unread badges of the home header and the mine tab: the server's count plus the unread promotions in Realm. */
@RunWith(RobolectricTestRunner.class)
public class UnreadCountTest {

    @Before
    public void setUp() {
        ShopServer.shared().reset();
    }

    private static boolean shown(Activity main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static long asked(String path) {
        return ShopServer.shared().calls.stream().filter(call -> call.getKey().equals(path)).count();
    }

    @Test
    public void homeHeaderAndMineTabShowTheMembersUnreadMessages() {
        Ui.signIn("1001", "token-1001");
        Activity main = Msg.open(MainActivity.class, new Intent());
        Ui.idleUntil(() -> shown(main, R.id.tv_message_num));
        main.findViewById(R.id.rb_main_mine).performClick();
        Ui.idleUntil(() -> shown(main, R.id.tv_my_message_num));
    }

    @Test
    public void badgesStayHiddenWhenAllIsReadUntilAnUnreadPromotionIsStored() {
        Ui.signIn("1002", "token-1002");
        Msg.message("506").addProperty("is_look", "Y");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.rb_main_mine).performClick();
        Ui.idleUntil(() -> asked("apiv1-1/messagenotchecked-count") >= 2);
        Ui.settle();
        assertEquals(View.GONE, main.findViewById(R.id.tv_my_message_num).getVisibility());
        main.findViewById(R.id.rb_main_home).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.tv_message_num).getVisibility());

        MessageCentreTest.savePromotion(0, "会员日", "P", "http://127.0.0.1/p/2.html", "2026-12-12 09:00:00");
        controller.pause().resume();
        Ui.idleUntil(() -> shown(main, R.id.tv_message_num));
    }
}
