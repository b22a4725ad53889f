package com.lanvomex.baseui.imp;

import android.view.View;

/**
 * A title bar placed in a page's top layout.
 */
public interface ITopView {
    /**
     * The view put into the top layout; TitleTopView returns itself.
     */
    View getTopLayout();
}
