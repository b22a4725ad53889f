/*
 * Sends a fire-and-forget GET to a live channel's head advert tracking url. The type chooses
 * between the click url and the show url. A missing advert or an empty url sends nothing.
 */
package com.melvivan.anaemall.utils;

import com.easefun.polyvsdk.live.vo.PolyvLiveChannelVO;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 直播片头广告统计：type 1 为点击，访问广告的点击统计地址；type 0 为展示，访问展示统计地址
 */
public class AdvertReporter {

    public static final int TYPE_SHOW = 0;
    public static final int TYPE_CLICK = 1;

    /**
     * One shared client serves every report, so its connection pool is reused across calls.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void report(PolyvLiveChannelVO.ADMatter matter, int type) {
        if (matter == null) {
            return;
        }
        // Only TYPE_CLICK picks the click url, and every other value falls back to the show url.
        // For example, a type of 2 is reported as a show.
        String url = type == TYPE_CLICK ? matter.getHeadAdvertClickUrl() : matter.getHeadAdvertShowUrl();
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Request request;
        try {
            // OkHttp rejects malformed urls with IllegalArgumentException. That case is logged and
            // dropped instead of crashing the caller.
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            LogUtils.e("AdvertReporter", "bad url " + url);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("AdvertReporter", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is never read, but the response is closed so the connection is released
                // back to the shared client.
                response.close();
            }
        });
    }
}
