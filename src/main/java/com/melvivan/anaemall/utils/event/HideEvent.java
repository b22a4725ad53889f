/*
 * A marker event with no data; its type alone is the signal.
 */
package com.melvivan.anaemall.utils.event;

public class HideEvent {
    public HideEvent() {
    }
}
