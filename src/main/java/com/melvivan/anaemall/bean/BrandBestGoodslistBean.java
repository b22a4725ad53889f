/*
 * Goods record for a brand listing with plain accessors and no logic. It carries stock as an int,
 * a float field qgi_shui, and prices in three forms: original price as text, qgi_shop_prices as a
 * double and qgi_shop_price as a float. The two shop price fields are separate, so writing one
 * leaves the other unchanged, and readers must pick the one they need. Five separate corner
 * strings each keep their own value.
 */
package com.melvivan.anaemall.bean;

public class BrandBestGoodslistBean {

    /**
     * Text, not a number; any calculation against the shop prices requires parsing it first.
     */
    private String qgi_orig_price;
    private String qss_img;
    private String qgi_code;
    private String qgi_name;
    private int qgi_id;
    /**
     * Primitive int, so it reads as 0 when never set, the same as a real stock of zero.
     */
    private int qss_stock;
    private String qgi_des;
    private String qgi_corner;
    /**
     * Float field; unset, it reads 0.0.
     */
    private float qgi_shui;
    /**
     * Double variant of the shop price, stored independently of the float field below.
     */
    private double qgi_shop_prices;
    /**
     * Float variant with about seven significant digits; a value such as 0.1 is held only
     * approximately, so exact equality tests on it can fail.
     */
    private float qgi_shop_price;

    /**
     * Five independent corner strings; each setter changes only its own field.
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

    public float getQgi_shop_price() {
        return qgi_shop_price;
    }

    public void setQgi_shop_price(float qgi_shop_price) {
        this.qgi_shop_price = qgi_shop_price;
    }

    public String getQss_img() {
        return qss_img;
    }

    public void setQss_img(String qss_img) {
        this.qss_img = qss_img;
    }

    public String getQgi_code() {
        return qgi_code;
    }

    public void setQgi_code(String qgi_code) {
        this.qgi_code = qgi_code;
    }

    public String getQgi_name() {
        return qgi_name;
    }

    public void setQgi_name(String qgi_name) {
        this.qgi_name = qgi_name;
    }

    public int getQgi_id() {
        return qgi_id;
    }

    public void setQgi_id(int qgi_id) {
        this.qgi_id = qgi_id;
    }

    public int getQss_stock() {
        return qss_stock;
    }

    public void setQss_stock(int qss_stock) {
        this.qss_stock = qss_stock;
    }

    public String getQgi_des() {
        return qgi_des;
    }

    public void setQgi_des(String qgi_des) {
        this.qgi_des = qgi_des;
    }

    public String getQgi_corner() {
        return qgi_corner;
    }

    public void setQgi_corner(String qgi_corner) {
        this.qgi_corner = qgi_corner;
    }

    public float getQgi_shui() {
        return qgi_shui;
    }

    public void setQgi_shui(float qgi_shui) {
        this.qgi_shui = qgi_shui;
    }

    public double getQgi_shop_prices() {
        return qgi_shop_prices;
    }

    public void setQgi_shop_prices(double qgi_shop_prices) {
        this.qgi_shop_prices = qgi_shop_prices;
    }

    public String getQgi_orig_price() {
        return qgi_orig_price;
    }

    public void setQgi_orig_price(String qgi_orig_price) {
        this.qgi_orig_price = qgi_orig_price;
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
