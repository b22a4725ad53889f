// Stand-in for the Polyv live SDK (not served): the answer to a PPT document request.
package com.easefun.polyvsdk.live.chat.ppt.api.listener;

import com.easefun.polyvsdk.live.chat.ppt.api.entity.PolyvLiveOneJsonEntity;

public interface PolyvLiveOneJsonListener {
    void success(PolyvLiveOneJsonEntity entity);

    void fail(String msg, int errorCode);
}
