/*
 * An event carrying one message string, set once by the constructor.
 */
package com.melvivan.anaemall.utils.event;

public class MessageEvent {

    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
