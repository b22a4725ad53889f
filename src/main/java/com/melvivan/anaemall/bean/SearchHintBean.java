/*
 * Wraps one search hint string, which reads back as null until set.
 */
package com.melvivan.anaemall.bean;

public class SearchHintBean {
    private String searchHint;

    public String getSearchHint() {
        return searchHint;
    }

    public void setSearchHint(String searchHint) {
        this.searchHint = searchHint;
    }
}
