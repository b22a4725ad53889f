/*
 * Drives the app from its manifest launcher to the main screen against the local ShopServer
 * backend, then prints each bottom tab's visible texts and saves a PNG of the home tab. launch()
 * is the shared entry path: it resolves the launcher activity, waits for and confirms the privacy
 * popup, then builds whatever activity the splash screen started. StartTest reuses launch(), so
 * changes to that sequence affect both classes.
 */
package com.melvivan.anaemall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

import backend.ShopServer;

/**
 * The start: `mvn -q test -Dtest=AppStart`. The backend stand-in runs on this machine and the app's
 * setting points at it (TestDaySeaAmoyApplication); the manifest's LAUNCHER activity starts, the
 * privacy popup is accepted, MainActivity opens. Prints what each tab shows and saves
 * target/screen.png of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    private static final int[] TABS = {R.id.rb_main_home, R.id.rb_main_class, R.id.rb_main_circle,
            R.id.rb_main_car, R.id.rb_main_mine};

    @Test
    public void start() throws Exception {
        Activity main = launch();
        System.out.println("backend stand-in: " + ShopServer.shared().baseUrl());
        // Each tab is clicked and then given time to settle, so the printed texts include replies
        // that arrived for that tab rather than for the previous one.
        for (int tab : TABS) {
            main.findViewById(tab).performClick();
            Ui.settle();
            System.out.println("== " + ((android.widget.TextView) main.findViewById(tab)).getText() + " ==");
            System.out.println(String.join(" | ", Ui.texts(main.getWindow().getDecorView())));
        }
        main.findViewById(TABS[0]).performClick();
        Ui.settle();
        View decor = main.getWindow().getDecorView();
        // The decor view has a real size only after layout, which settle() lets run; with the
        // w360dp-h640dp-xhdpi qualifiers (2x density) this gives a 720x1280 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so FileOutputStream throws if there is no
        // target folder there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The count covers every request ShopServer has recorded so far in this run, including
        // those made during launch().
        System.out.println("calls to the backend: " + ShopServer.shared().calls.size() + ", screen: target/screen.png");
    }

    /** Starts the manifest's launcher activity, accepts the privacy popup, returns MainActivity. */
    public static Activity launch() throws Exception {
        // Restricting the intent to this app's package keeps launcher activities from other
        // packages out of the query.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcherClass = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        Activity splash = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        // The popup can appear after the splash screen's own asynchronous work, so the loop idles
        // until one exists rather than checking once.
        Ui.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow privacy = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        privacy.getContentView().findViewById(R.id.tv_confirm).performClick();
        // peek leaves the intent recorded, so getNextStartedActivity on the next line can still
        // take it.
        Ui.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> nextClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // Robolectric only records started intents, so the next activity is built here from that
        // intent, keeping its extras.
        Activity main = Robolectric.buildActivity(nextClass, next).setup().get();
        Ui.settle();
        return main;
    }
}
