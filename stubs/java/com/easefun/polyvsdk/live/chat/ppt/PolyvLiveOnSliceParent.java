// Stand-in for the Polyv live SDK (not served): the common part of the PPT messages of the chat
// room ({"data": {...}}).
package com.easefun.polyvsdk.live.chat.ppt;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PolyvLiveOnSliceParent {

    public static class Data {
        public long autoId = -1;
        public int pageId;
        public int isShareOpen;
        public String type;
    }

    public Data data;

    protected static Data parseData(String json) throws JSONException {
        JSONObject object = new JSONObject(json).getJSONObject("data");
        Data data = new Data();
        data.autoId = object.optLong("autoId", -1);
        data.pageId = object.optInt("pageId");
        data.isShareOpen = object.optInt("isShareOpen");
        data.type = object.optString("type", null);
        return data;
    }
}
