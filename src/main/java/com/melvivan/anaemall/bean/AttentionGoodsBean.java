/*
 * Goods record with plain getters and setters and no logic. Ids are ints, text and image paths are
 * strings. The original price is kept as text while the shop price is a double, so the two differ
 * in type and formatting. Five separate corner strings (req_corner plus the S, M, X and T
 * variants) each have their own accessors and do not affect one another.
 */
package com.melvivan.anaemall.bean;

public class AttentionGoodsBean {

    private String qss_img;
    private String qgi_code;
    /**
     * Primitive ids default to 0 when no value was set, so 0 cannot be told apart from an unset
     * id.
     */
    private int qgi_id;
    private String qgi_name;
    private int qpa_id;
    private String qgi_des;
    private String qgi_corner;
    /**
     * Kept as a string, so it is shown as given and must be parsed for any arithmetic with the
     * shop price.
     */
    private String qgi_orig_price;

    /**
     * Double price, unlike the string original price above; it defaults to 0.0 when unset.
     */
    private double qgi_shop_price;
    /**
     * Five independent corner strings; setting one leaves the other four untouched.
     */
    private String req_corner;
    private String req_corner_S;
    private String req_corner_M;
    private String req_corner_X;
    private String req_corner_T;

    public String getReq_corner_T() {
        return req_corner_T;
    }

    public void setReq_corner_T(String req_corner_T) {
        this.req_corner_T = req_corner_T;
    }

    public void setQgi_corner(String qgi_corner) {
        this.qgi_corner = qgi_corner;
    }

    public void setQgi_orig_price(String qgi_orig_price) {
        this.qgi_orig_price = qgi_orig_price;
    }

    public double getQgi_shop_price() {
        return qgi_shop_price;
    }

    public void setQgi_shop_price(double qgi_shop_price) {
        this.qgi_shop_price = qgi_shop_price;
    }

    public void setQss_img(String qss_img) {
        this.qss_img = qss_img;
    }

    public void setQgi_code(String qgi_code) {
        this.qgi_code = qgi_code;
    }

    public void setQgi_id(int qgi_id) {
        this.qgi_id = qgi_id;
    }

    public void setQgi_name(String qgi_name) {
        this.qgi_name = qgi_name;
    }

    public void setQpa_id(int qpa_id) {
        this.qpa_id = qpa_id;
    }

    public void setQgi_des(String qgi_des) {
        this.qgi_des = qgi_des;
    }


    public String getQss_img() {
        return qss_img;
    }

    public String getQgi_code() {
        return qgi_code;
    }

    public int getQgi_id() {
        return qgi_id;
    }

    public String getQgi_name() {
        return qgi_name;
    }

    public int getQpa_id() {
        return qpa_id;
    }

    public String getQgi_des() {
        return qgi_des;
    }

    public String getQgi_corner() {
        return qgi_corner;
    }


    public String getQgi_orig_price() {
        return qgi_orig_price;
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
