// Stand-in for the Polyv live SDK (not served): the onSliceStart PPT message.
package com.easefun.polyvsdk.live.chat.ppt;

import org.json.JSONException;

public class PolyvLiveOnSliceStart extends PolyvLiveOnSliceParent {

    public static PolyvLiveOnSliceStart jsonToObject(String json) throws JSONException {
        PolyvLiveOnSliceStart message = new PolyvLiveOnSliceStart();
        message.data = parseData(json);
        return message;
    }
}
