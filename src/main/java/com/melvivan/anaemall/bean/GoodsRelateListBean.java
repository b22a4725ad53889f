/*
 * Holds one related-goods entry: an int id, a name, an int qgi_orig_price and a path, each with a
 * plain getter and setter. It implements Serializable without declaring a serialVersionUID, so the
 * JVM derives one from the class structure, and changing the fields changes that id.
 */
package com.melvivan.anaemall.bean;

import java.io.Serializable;

public class GoodsRelateListBean implements Serializable {
    public void setQgi_id(int qgi_id) {
        this.qgi_id = qgi_id;
    }

    public void setQgi_name(String qgi_name) {
        this.qgi_name = qgi_name;
    }

    public void setQgi_orig_price(int qgi_orig_price) {
        this.qgi_orig_price = qgi_orig_price;
    }

    public void setQgi_path(String qgi_path) {
        this.qgi_path = qgi_path;
    }

    public int getQgi_id() {
        return qgi_id;
    }

    public String getQgi_name() {
        return qgi_name;
    }

    public int getQgi_orig_price() {
        return qgi_orig_price;
    }

    public String getQgi_path() {
        return qgi_path;
    }

    private int qgi_id;
    private String qgi_name;
    private int qgi_orig_price;
    private String qgi_path;
}
