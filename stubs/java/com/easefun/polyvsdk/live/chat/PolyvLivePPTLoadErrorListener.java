// Stand-in for the Polyv live SDK (not served): errors of the PPT view.
package com.easefun.polyvsdk.live.chat;

public interface PolyvLivePPTLoadErrorListener {
    void onError(String msg, int errorCode);
}
