/*
 * Swaps the title bar in the host's top layout. Each setTopMode call empties the layout and
 * forgets the previous bar; DEFAULT then adds a new full-width TitleTopView, while NONE leaves the
 * layout empty and the bar null.
 */
package com.lanvomex.baseui.manger;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanvomex.baseui.imp.BaseViewHost;
import com.lanvomex.baseui.imp.ITopView;

/**
 * Puts the title bar of the chosen mode into the host's top layout.
 */
public class TopViewManager {
    private final BaseViewHost host;
    private ITopView topView;

    public TopViewManager(BaseViewHost host) {
        this.host = host;
    }

    public void setTopMode(HHUiTopManager.TopMode mode) {
        LinearLayout topLayout = host.getTopLayout();
        topLayout.removeAllViews();
        topView = null;
        if (mode == HHUiTopManager.TopMode.DEFAULT) {
            TitleTopView titleTopView = new TitleTopView(host.getHostContext());
            topLayout.addView(titleTopView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            topView = titleTopView;
        }
    }

    /**
     * @return the bar, or null in TopMode.NONE
     */
    public ITopView getTopView() {
        return topView;
    }

    /**
     * Acts on the whole top layout, so it hides or shows whatever bar is there without changing
     * the mode.
     */
    public void setVisibility(int visibility) {
        host.getTopLayout().setVisibility(visibility);
    }
}
