// Stand-in for the Polyv live SDK (not served): the onSliceID PPT message.
package com.easefun.polyvsdk.live.chat.ppt;

import org.json.JSONException;

public class PolyvLiveOnSliceID extends PolyvLiveOnSliceParent {

    public static PolyvLiveOnSliceID jsonToObject(String json) throws JSONException {
        PolyvLiveOnSliceID message = new PolyvLiveOnSliceID();
        message.data = parseData(json);
        return message;
    }
}
