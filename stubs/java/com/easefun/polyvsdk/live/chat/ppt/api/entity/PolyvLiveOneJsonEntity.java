// Stand-in for the Polyv live SDK (not served): the page images of one PPT document.
package com.easefun.polyvsdk.live.chat.ppt.api.entity;

import java.util.ArrayList;
import java.util.List;

public class PolyvLiveOneJsonEntity {
    public long autoId;
    public Images images = new Images();

    public static class Images {
        public List<String> imageUrls = new ArrayList<>();
    }
}
