/*
 * An event carrying a title or a checked flag; each constructor sets one of them, so the other
 * keeps its default.
 */
package com.melvivan.anaemall.utils.event;

public class TitleEvent {
    private String title;
    private boolean checked;

    public TitleEvent(String title) {
        this.title = title;
    }

    public TitleEvent() {
        this.title = "";
    }

    /**
     * The title stays null here, unlike the no-argument constructor.
     */
    public TitleEvent(boolean checked) {
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public boolean getChecked() {
        return checked;
    }
}
