package com.melvivan.anaemall;

import com.bumptech.glide.Glide;
import com.melvivan.anaemall.db.DatabaseManager;

import org.greenrobot.eventbus.EventBus;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

import backend.ShopServer;

/**
 * The app as the tests run it. Each test is a fresh start of the app: singletons left by the
 * previous test's process are dropped (EventBus subscribers, the SQLite manager and Glide holding
 * the old Context, ButterKnife's click debouncer), and before the app's own onCreate runs, its
 * "api_base_url" setting points at the backend stand-in on this machine, as a tester would set it. The backend keeps one address for
 * the whole run, because ApiClient reads the setting once.
 */
public class TestDaySeaAmoyApplication extends DaySeaAmoyApplication {

    @Override
    public void onCreate() {
        // These run before super.onCreate, so the app's own setup builds fresh instances against
        // this Context.
        clear(EventBus.class, "defaultInstance");
        clear(DatabaseManager.class, "instance");
        clear(Glide.class, "glide");
        enableClicks();
        // commit writes synchronously, so the address is stored before super.onCreate reads it.
        getSharedPreferences("user_info", MODE_PRIVATE).edit()
                .putString("api_base_url", ShopServer.shared().baseUrl()).commit();
        super.onCreate();
    }

    /** ButterKnife's click debouncer re-enables clicks on the next frame; a new process starts enabled. */
    private static void enableClicks() {
        try {
            Field field = DebouncingOnClickListener.class.getDeclaredField("enabled");
            field.setAccessible(true);
            // Static field, hence the null target; a renamed field fails the start with
            // IllegalStateException.
            field.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clear(Class<?> type, String staticField) {
        try {
            Field field = type.getDeclaredField(staticField);
            field.setAccessible(true);
            // Only a non-final static field can be set this way; any reflection failure becomes
            // IllegalStateException, so the app fails to start.
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
