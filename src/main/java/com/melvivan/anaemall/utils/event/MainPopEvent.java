/*
 * An event carrying a flag for whether to show a popup, plus a fixed tag string.
 */
package com.melvivan.anaemall.utils.event;

public class MainPopEvent {
    public static final String EVENT_TAG = "MainPopKeyWordsEvent";
    private boolean showPop;

    public MainPopEvent(boolean showPop) {
        this.showPop = showPop;
    }

    public boolean getShowPop() {
        return showPop;
    }
}
