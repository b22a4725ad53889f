package com.melvivan.anaemall.message;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvivan.anaemall.Ui;

import org.robolectric.Robolectric;

import backend.ShopServer;

/** What the message tests share: open a screen as its caller does, click a row by its text, read the store. */
final class Msg {

    private Msg() {
    }

    /**
     * Settles so work posted during creation runs before the caller looks at the screen.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Ui.settle();
        return activity;
    }

    /** The activity the screen started last, launched the way the app started it. */
    static Activity follow(Activity from) {
        // Consumes the start, so a later follow sees the next one.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return open(type, next);
        } catch (ClassNotFoundException e) {
            // A start naming no class on the test class path fails the test.
            throw new AssertionError(e);
        }
    }

    /** The visible view under root showing exactly this text, or null. */
    static View withText(View root, String text) {
        // Hidden subtrees are skipped, so text under a GONE or INVISIBLE parent is not found.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Exact match on the whole text, not a substring.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the list row (the direct child of list) that shows the text. */
    static void clickRow(ViewGroup list, String text) {
        View view = withText(list, text);
        if (view == null) {
            throw new AssertionError("no row shows " + text + ": " + Ui.texts(list));
        }
        // Climbs to the direct child, so the row's own click handler fires, not the text view's.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        view.performClick();
        Ui.settle();
    }

    static JsonObject message(String id) {
        // Null once the message is deleted on the server.
        return ShopServer.shared().find("messages", "qmm_id", id);
    }
}
