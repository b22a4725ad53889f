// Stand-in for DanmakuFlameMaster (not served): a danmaku view with no danmaku source; n() (the
// name the code calls) clears what is on screen.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class DanmakuTextureView extends TextureView {

    public DanmakuTextureView(Context context) {
        super(context);
    }

    public DanmakuTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void n() {
        invalidate();
    }
}
