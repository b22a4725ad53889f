/*
 * Goods record for a brand's new-goods list with plain accessors and no logic. Ids and sort order
 * are ints; names, paths and type tags are strings. The shop price is a double while the original
 * price is text. Five separate corner strings each keep their own value.
 */
package com.melvivan.anaemall.bean;

public class BrandDetailNewGoodsListBean {

    private String qgi_biao;
    /**
     * Primitive id; reads 0 when never set.
     */
    private int qgi_id;
    private String qgi_sku_type;
    private String qgi_path;
    private String qgi_name;
    private String qgi_des;
    /**
     * Sort value as an int, defaulting to 0, so unsorted and first-position entries look the same.
     */
    private int qgi_sort;
    /**
     * Double shop price, unlike the string original price below, so the two are formatted and
     * compared differently.
     */
    private double qgi_shop_prices;
    private String qgi_orig_price;
    private String qgi_corner;
    /**
     * Five independent corner strings; changing one leaves the others unchanged.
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

    public String getQgi_orig_price() {
        return qgi_orig_price;
    }

    public void setQgi_orig_price(String qgi_orig_price) {
        this.qgi_orig_price = qgi_orig_price;
    }

    public String getQgi_corner() {
        return qgi_corner;
    }

    public void setQgi_corner(String qgi_corner) {
        this.qgi_corner = qgi_corner;
    }

    public double getQgi_shop_prices() {
        return qgi_shop_prices;
    }

    public void setQgi_shop_prices(double qgi_shop_prices) {
        this.qgi_shop_prices = qgi_shop_prices;
    }

    public int getQgi_sort() {
        return qgi_sort;
    }

    public void setQgi_sort(int qgi_sort) {
        this.qgi_sort = qgi_sort;
    }

    public void setQgi_name(String qgi_name) {
        this.qgi_name = qgi_name;
    }

    public void setQgi_id(int qgi_id) {
        this.qgi_id = qgi_id;
    }

    public void setQgi_des(String qgi_des) {
        this.qgi_des = qgi_des;
    }

    public void setQgi_path(String qgi_path) {
        this.qgi_path = qgi_path;
    }

    public String getQgi_name() {
        return qgi_name;
    }

    public int getQgi_id() {
        return qgi_id;
    }

    public String getQgi_des() {
        return qgi_des;
    }

    public String getQgi_path() {
        return qgi_path;
    }

    public String getQgi_biao() {
        return qgi_biao;
    }

    public void setQgi_biao(String qgi_biao) {
        this.qgi_biao = qgi_biao;
    }

    public String getQgi_sku_type() {
        return qgi_sku_type;
    }

    public void setQgi_sku_type(String qgi_sku_type) {
        this.qgi_sku_type = qgi_sku_type;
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
