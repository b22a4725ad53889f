package com.melvivan.anaemall;

import backend.ShopServer;

/**
 * The app as the tests run it: before the app starts, its "api_base_url" setting points at the
 * backend stand-in on this machine (as a tester would set it), then the app's own onCreate runs.
 */
public class TestDaySeaAmoyApplication extends DaySeaAmoyApplication {

    @Override
    public void onCreate() {
        getSharedPreferences("user_info", MODE_PRIVATE).edit()
                .putString("api_base_url", ShopServer.shared().baseUrl()).commit();
        super.onCreate();
    }
}
