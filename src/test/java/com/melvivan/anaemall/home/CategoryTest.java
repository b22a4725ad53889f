/*
 * Exercises the category tab of MainActivity against ShopServer. This covers the primary class
 * list, its subclasses and brands, the brands page and the search bar. setUp resets the server,
 * builds MainActivity and switches to the class tab, whose fragment is found by tag "1". Helpers
 * wait for a text in that fragment, tap primary items or the nearest clickable ancestor of a text,
 * and read the next started intent. Because the chosen primary class outlives an activity, two
 * tests build a second MainActivity to check what a new start shows.
 */
package com.melvivan.anaemall.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.brand.BrandDetailActivity;
import com.melvivan.anaemall.activity.goods.GoodsListActivity;
import com.melvivan.anaemall.activity.main.KeyWordsActivity;
import com.melvivan.anaemall.activity.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.ShopServer;

/** The category tab: ClassFragment with its classes page (ClassAllFragment) and brands page (ClassBrandFragment). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CategoryTest {

    /**
     * Reassigned by tests that build a second activity, so the helpers always look at the newest
     * one.
     */
    private FragmentActivity main;

    @Before
    public void setUp() {
        ShopServer.shared().reset();
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        main.findViewById(R.id.rb_main_class).performClick();
        Ui.settle();
    }

    private View tab() {
        // setUp taps the class tab first, so the fragment with tag "1" exists before any helper
        // asks for its view.
        return main.getSupportFragmentManager().findFragmentByTag("1").getView();
    }

    private List<String> texts() {
        return Ui.texts(tab());
    }

    private void waitFor(String text) {
        Ui.idleUntil(() -> texts().contains(text));
    }

    /** Taps a primary class; the tab keeps the last one tapped (a static), even across starts. */
    private void pickPrimary(int position) {
        // Waits until both fixture classes are in the adapter, so the child at the position exists
        // to be clicked.
        Ui.idleUntil(() -> ((ListView) tab().findViewById(R.id.lv_class_one)).getCount() == 2);
        ListView primary = tab().findViewById(R.id.lv_class_one);
        primary.performItemClick(primary.getChildAt(position), position, position);
    }

    /** Taps the view showing the text, as a finger would: the nearest view that handles clicks. */
    private void tap(String text) {
        View view = Ui.withText(tab(), text);
        // Text views are often children of the clickable row, so the tap goes to the first
        // ancestor with a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private Intent next() {
        // Consumes the intent, so successive calls return successive starts.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void classesOpenGoodsListsAndBrands() {
        pickPrimary(0);
        waitFor("日用辅食");
        List<String> texts = texts();
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("母婴", "家居", "宝宝用品", "出行洗护", "贝乐宝", "小象家")));
        tap("出行洗护");
        Intent list = next();
        assertEquals(GoodsListActivity.class.getName(), list.getComponent().getClassName());
        // The subclass is passed on by its id and its display name.
        assertEquals("12", list.getStringExtra("classId"));
        assertEquals("出行洗护", list.getStringExtra("className"));
        tap("贝乐宝");
        Intent brand = next();
        assertEquals(BrandDetailActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("1", brand.getStringExtra("brandId"));

        // Picking the second class must replace the first one's subclasses, not add to them.
        pickPrimary(1);
        waitFor("餐具");
        assertTrue(!texts().contains("日用辅食") && texts().contains("厨房"));
    }

    /** A class remembered from an earlier start that the server no longer lists: the first one shows. */
    @Test
    public void rememberedClassNoLongerListedShowsTheFirst() {
        // Remembers the second class, then removes class qt_id 2 from the server before a fresh
        // start.
        pickPrimary(1);
        waitFor("餐具");
        com.google.gson.JsonArray classes = ShopServer.shared().list("classes");
        // The loop walks backwards so that a removal does not shift the next element past the
        // index.
        for (int i = classes.size() - 1; i >= 0; i--) {
            if (classes.get(i).getAsJsonObject().get("qt_id").getAsInt() == 2) {
                classes.remove(i);
            }
        }
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        main.findViewById(R.id.rb_main_class).performClick();
        // The first class's content shows, because the remembered class is no longer listed.
        waitFor("日用辅食");
    }

    private long classCalls() {
        return ShopServer.shared().calls.stream().filter(c -> c.getKey().equals("apiv1-1/primaryclass-list")).count();
    }

    /** The classes arrive once the app is in the background: they show when it comes back. */
    @Test
    public void classesArrivingInTheBackgroundShowOnReturn() throws InterruptedException {
        // Makes the first class the remembered one, so the expected content after the return is
        // known.
        pickPrimary(0);
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        main = second.get();
        long before = classCalls();
        main.findViewById(R.id.rb_main_class).performClick();
        // the app runs a step at a time until it has asked for the classes, so the reply waits
        long end = System.currentTimeMillis() + 20_000;
        // Runs the main looper one task at a time, with a 20-second cap, until a new class-list
        // request is recorded, so the reply has not yet been handled.
        while (classCalls() == before && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(2);
        }
        // Pause, stop and save put the activity in the background before the reply is processed.
        second.pause().stop().saveInstanceState(new Bundle());
        // The adapter is set while the activity is stopped, and the content must still show after
        // start and resume.
        Ui.idleUntil(() -> ((ListView) tab().findViewById(R.id.lv_class_one)).getAdapter() != null);
        second.start().resume();
        waitFor("日用辅食");
    }

    @Test
    public void brandsPageListsBrandsByClass() {
        waitFor("母婴");
        ((TabLayout) tab().findViewById(R.id.tablayout)).getTabAt(1).select();
        Ui.idleUntil(() -> tab().findViewById(R.id.lv_class_brand) != null
                && ((ListView) tab().findViewById(R.id.lv_class_brand)).getCount() == 2);
        Ui.settle();
        View brands = tab().findViewById(R.id.lv_class_brand);
        List<String> texts = Ui.texts(brands);
        // The list shows brand group names together with the brands under each.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("母婴", "家居", "贝乐宝", "小象家")));
        View brand = Ui.withText(brands, "小象家");
        while (!brand.hasOnClickListeners()) {
            brand = (View) brand.getParent();
        }
        brand.performClick();
        Intent next = next();
        assertEquals(BrandDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("brandId"));
        // The brand is passed on by id and name.
        assertEquals("小象家", next.getStringExtra("brandName"));
    }

    @Test
    public void searchBarOpensKeyWords() {
        tab().findViewById(R.id.et_search).performClick();
        Intent next = next();
        assertEquals(KeyWordsActivity.class.getName(), next.getComponent().getClassName());
        // The caller extra tells KeyWordsActivity which screen opened it.
        assertEquals("ClassPopKeyWordsEvent", next.getStringExtra("caller"));
    }
}
