/*
 * An event carrying one keyword string, set once by the constructor.
 */
package com.melvivan.anaemall.utils.event;

public class SearchKeywordEvent {

    private String keyword;

    public SearchKeywordEvent(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
