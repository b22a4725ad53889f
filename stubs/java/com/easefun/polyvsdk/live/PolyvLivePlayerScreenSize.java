// Stand-in for the Polyv live SDK (not served): the aspect ratio settings of the video view.
package com.easefun.polyvsdk.live;

import com.easefun.polyvsdk.ijk.widget.media.IRenderView;

public class PolyvLivePlayerScreenSize {
    public static final int AR_ASPECT_FIT_PARENT = IRenderView.AR_ASPECT_FIT_PARENT;
    public static final int AR_ASPECT_FILL_PARENT = IRenderView.AR_ASPECT_FILL_PARENT;
    public static final int AR_ASPECT_WRAP_CONTENT = IRenderView.AR_ASPECT_WRAP_CONTENT;
    public static final int AR_MATCH_PARENT = IRenderView.AR_MATCH_PARENT;
}
