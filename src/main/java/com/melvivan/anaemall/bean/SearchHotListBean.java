/*
 * Pairs one int id with one title string, both passed through their setters and getters unchanged;
 * an unset id reads as 0.
 */
package com.melvivan.anaemall.bean;

public class SearchHotListBean {
    private int qhw_id;
    private String qhw_title;

    public void setQhw_id(int qhw_id) {
        this.qhw_id = qhw_id;
    }

    public void setQhw_title(String qhw_title) {
        this.qhw_title = qhw_title;
    }

    public int getQhw_id() {
        return qhw_id;
    }

    public String getQhw_title() {
        return qhw_title;
    }
}
