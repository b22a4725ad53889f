/*
 * An event carrying an integer count; the constructor always replaces the zero initializer.
 */
package com.melvivan.anaemall.utils.event;

public class CountEvent {

    private int count = 0;

    public CountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

}
