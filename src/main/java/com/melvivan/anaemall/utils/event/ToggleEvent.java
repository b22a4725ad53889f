/*
 * An event holding an enabled flag that is set by the constructor and can be changed later.
 */
package com.melvivan.anaemall.utils.event;

public class ToggleEvent {
    private boolean enabled;

    public ToggleEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
