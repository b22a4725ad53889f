/*
 * A mutable event holding a content string that stays null until setContent is called.
 */
package com.melvivan.anaemall.utils.event;

public class ContentEvent {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
