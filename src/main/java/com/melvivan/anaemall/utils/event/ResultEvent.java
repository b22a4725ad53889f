/*
 * The result is a boxed Boolean, so null can be passed besides true and false.
 */
package com.melvivan.anaemall.utils.event;

public class ResultEvent {
    private Boolean result;

    public ResultEvent(Boolean result) {
        this.result = result;
    }

    public Boolean getResult() {
        return result;
    }
}
