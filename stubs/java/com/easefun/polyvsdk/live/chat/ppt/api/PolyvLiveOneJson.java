// Stand-in for the Polyv live SDK (not served): the PPT document request. There is no PPT server,
// so every request answers its listener with a failure.
package com.easefun.polyvsdk.live.chat.ppt.api;

import com.easefun.polyvsdk.live.chat.ppt.api.listener.PolyvLiveOneJsonListener;

public class PolyvLiveOneJson {
    public static final int ERROR_NO_SERVER = 2005;

    private boolean shutdown;

    public void getPPTPictures(long autoId, PolyvLiveOneJsonListener listener) {
        if (!shutdown && listener != null) {
            listener.fail("ppt服务不可用(" + autoId + ")", ERROR_NO_SERVER);
        }
    }

    public void shutdown() {
        shutdown = true;
    }
}
