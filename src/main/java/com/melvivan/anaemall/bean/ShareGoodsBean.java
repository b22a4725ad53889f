/*
 * Pairs an int qgi_id with a qgi_cont string; setters store and getters return them unchanged, and
 * an unset id reads as 0.
 */
package com.melvivan.anaemall.bean;

public class ShareGoodsBean {
    private int qgi_id;
    private String qgi_cont;

    public void setQgi_id(int qgi_id) {
        this.qgi_id = qgi_id;
    }

    public void setQgi_cont(String qgi_cont) {
        this.qgi_cont = qgi_cont;
    }

    public int getQgi_id() {
        return qgi_id;
    }

    public String getQgi_cont() {
        return qgi_cont;
    }
}
