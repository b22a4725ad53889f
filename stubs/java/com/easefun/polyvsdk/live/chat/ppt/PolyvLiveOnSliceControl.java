// Stand-in for the Polyv live SDK (not served): the onSliceControl PPT message.
package com.easefun.polyvsdk.live.chat.ppt;

import org.json.JSONException;

public class PolyvLiveOnSliceControl extends PolyvLiveOnSliceParent {

    public static PolyvLiveOnSliceControl jsonToObject(String json) throws JSONException {
        PolyvLiveOnSliceControl message = new PolyvLiveOnSliceControl();
        message.data = parseData(json);
        return message;
    }
}
