/*
 * Pairs a qv_address string with an int qv_id; both pass through their accessors unchanged, and an
 * unset address reads as null.
 */
package com.melvivan.anaemall.bean;

public class ShareVedioBean {
    private String qv_address;
    private int qv_id;

    public void setQv_address(String qv_address) {
        this.qv_address = qv_address;
    }

    public void setQv_id(int qv_id) {
        this.qv_id = qv_id;
    }

    public String getQv_address() {
        return qv_address;
    }

    public int getQv_id() {
        return qv_id;
    }
}
