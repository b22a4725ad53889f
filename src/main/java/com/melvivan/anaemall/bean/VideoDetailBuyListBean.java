/*
 * Holds one product entry: name, path, description, two price fields, a sort value, a text corner
 * and five image corner strings, each behind its own getter and setter. The class implements
 * Serializable, and all its fields are strings or ints, so an instance can be written with
 * standard Java serialization without any other type needing to be serializable.
 */
package com.melvivan.anaemall.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping members therefore changes that id, and copies serialized under the old shape can no
 * longer be read back.
 */
public class VideoDetailBuyListBean implements Serializable{
    /**
     * The price is held twice, as the int qgi_shop_price and the string qgi_shop_prices. Each has
     * its own setter, so nothing here keeps the two in step.
     */
    private int qgi_shop_price;
    private String qgi_shop_prices;
    private String qgi_name;
    private String qgi_corner;//文字角标
    private String qgi_path;
    private int qgi_id;
    private String qgi_orig_price;
    private String qgi_des;
    /**
     * qgi_sort is an int that reads 0 until set. Any ordering by it is left to the caller.
     */
    private int qgi_sort;

    /**
     * req_corner and the four suffixed req_corner fields are each set independently. No method in
     * this class chooses between them.
     */
    private String req_corner; //图片角标
    private String req_corner_M;
    private String req_corner_X;
    private String req_corner_S;
    private String req_corner_T;

    public String getReq_corner_T() {
        return req_corner_T;
    }

    public void setReq_corner_T(String req_corner_T) {
        this.req_corner_T = req_corner_T;
    }

    public void setQgi_shop_price(int qgi_shop_price) {
        this.qgi_shop_price = qgi_shop_price;
    }

    public void setQgi_shop_prices(String qgi_shop_prices) {
        this.qgi_shop_prices = qgi_shop_prices;
    }

    public void setQgi_name(String qgi_name) {
        this.qgi_name = qgi_name;
    }

    public void setQgi_id(int qgi_id) {
        this.qgi_id = qgi_id;
    }

    public void setQgi_orig_price(String qgi_orig_price) {
        this.qgi_orig_price = qgi_orig_price;
    }

    public void setQgi_des(String qgi_des) {
        this.qgi_des = qgi_des;
    }

    public void setQgi_corner(String qgi_corner) {
        this.qgi_corner = qgi_corner;
    }

    public void setQgi_sort(int qgi_sort) {
        this.qgi_sort = qgi_sort;
    }

    public void setQgi_path(String qgi_path) {
        this.qgi_path = qgi_path;
    }

    public int getQgi_shop_price() {
        return qgi_shop_price;
    }

    public String getQgi_shop_prices() {
        return qgi_shop_prices;
    }

    public String getQgi_name() {
        return qgi_name;
    }

    public int getQgi_id() {
        return qgi_id;
    }

    public String getQgi_orig_price() {
        return qgi_orig_price;
    }

    public String getQgi_des() {
        return qgi_des;
    }

    public String getQgi_corner() {
        return qgi_corner;
    }

    public int getQgi_sort() {
        return qgi_sort;
    }

    public String getQgi_path() {
        return qgi_path;
    }

    public String getReq_corner() {
        return req_corner;
    }

    public void setReq_corner(String req_corner) {
        this.req_corner = req_corner;
    }

    public String getReq_corner_M() {
        return req_corner_M;
    }

    public void setReq_corner_M(String req_corner_M) {
        this.req_corner_M = req_corner_M;
    }

    public String getReq_corner_S() {
        return req_corner_S;
    }

    public void setReq_corner_S(String req_corner_S) {
        this.req_corner_S = req_corner_S;
    }

    public String getReq_corner_X() {
        return req_corner_X;
    }

    public void setReq_corner_X(String req_corner_X) {
        this.req_corner_X = req_corner_X;
    }
}
