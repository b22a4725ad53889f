/*
 * An event carrying a flag for whether to show a popup, plus a fixed tag string.
 */
package com.melvivan.anaemall.utils.event;

public class ClassPopEvent {
    public static final String EVENT_TAG = "ClassPopKeyWordsEvent";
    private boolean showPop;

    public ClassPopEvent(boolean showPop) {
        this.showPop = showPop;
    }

    public boolean getShowPop() {
        return showPop;
    }
}
