/*
 * An event carrying one text string set by the constructor.
 */
package com.melvivan.anaemall.utils.event;

public class TextEvent {
    private String text;

    public TextEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
