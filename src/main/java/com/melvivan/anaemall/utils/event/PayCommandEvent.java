/*
 * An event carrying one of the four payment commands defined by the nested enum.
 */
package com.melvivan.anaemall.utils.event;

public class PayCommandEvent {
    private PayCommand command;

    public PayCommandEvent(PayCommand command) {
        this.command = command;
    }

    public PayCommand getCommand() {
        return command;
    }

    public enum PayCommand {
        PAY_AGAIN,
        PAY_SUCCESS,
        PAY_FINISH,
        PAY_FAILURE
    }
}
