package com.melvivan.anaemall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Helpers the tests share: wait for the app's network replies, read what a screen shows. */
public final class Ui {

    private Ui() {
    }

    /** A member who logged in earlier: the values LoginActivity keeps (seed members of the stand-in). */
    public static void signIn(String userId, String token) {
        com.melvivan.anaemall.utils.UserUtils.save("user_id", userId);
        com.melvivan.anaemall.utils.UserUtils.save("token", token);
    }

    /** Runs the main looper until the condition holds (replies arrive on background threads). */
    public static void idleUntil(BooleanSupplier condition) {
        // Wall-clock limit, not looper time, because the replies come from real background
        // threads.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            // Idle before checking, so a condition that holds once pending tasks run returns
            // without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            try {
                // The sleep gives background threads time to post their replies to the main
                // looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending replies land: idles for a short while. */
    public static void settle() {
        // A fixed 700 ms that never fails; a reply slower than this shows up only in a later
        // assertion.
        long end = System.currentTimeMillis() + 700;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs anything posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first TextView under root whose text is the text (shown or not), or null. */
    public static View withText(View root, String text) {
        // contentEquals compares the characters of any CharSequence; the search is depth-first,
        // the first match wins, and hidden views count.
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

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A non-visible view hides its whole subtree, so its children are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are dropped, so list positions do not map to views.
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
