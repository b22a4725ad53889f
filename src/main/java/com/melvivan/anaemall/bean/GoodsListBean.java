/*
 * Carries one entry of a goods list as a mutable bean whose accessors only read or assign their
 * own field. The same notion can appear in two types, such as qgi_shop_prices as a double next to
 * qgi_shop_price as a String. The corner labels are spread across req_corner and its T, M, S and X
 * variants, none of which are linked. The numeric fields qgi_id, qgi_stock, qgi_shop_prices and
 * qoi_price start at zero, and every String field is null until a setter runs.
 */
package com.melvivan.anaemall.bean;

public class GoodsListBean {
    public double getQgi_shop_prices() {
        return qgi_shop_prices;
    }

    public void setQgi_shop_prices(double qgi_shop_prices) {
        this.qgi_shop_prices = qgi_shop_prices;
    }

    /**
     * This is the double form of the price. The String qgi_shop_price below is stored on its own
     * and is never parsed from or into this value.
     */
    private double qgi_shop_prices;

    public String getQgi_shop_price() {
        return qgi_shop_price;
    }

    public void setQgi_shop_price(String qgi_shop_price) {
        this.qgi_shop_price = qgi_shop_price;
    }

    private String qgi_shop_price;

    public String getReq_corner_T() {
        return req_corner_T;
    }

    public void setReq_corner_T(String req_corner_T) {
        this.req_corner_T = req_corner_T;
    }

    private String req_corner_T;

    public String getQgi_orig_price() {
        return qgi_orig_price;
    }

    public void setQgi_orig_price(String qgi_orig_price) {
        this.qgi_orig_price = qgi_orig_price;
    }

    /**
     * qgi_orig_price is kept as text, so comparing it with the numeric prices needs parsing by the
     * caller.
     */
    private String qgi_orig_price;

    public void setQgi_biao(String qgi_biao) {
        this.qgi_biao = qgi_biao;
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

    public void setQgi_corner(String qgi_corner) {
        this.qgi_corner = qgi_corner;
    }

    public void setQcb_name(String qcb_name) {
        this.qcb_name = qcb_name;
    }

    public void setQoi_price(double qoi_price) {
        this.qoi_price = qoi_price;
    }

    public void setQgi_path(String qgi_path) {
        this.qgi_path = qgi_path;
    }

    private String qgi_biao;
    private String qgi_name;
    /**
     * qgi_id is an int, so an entry whose id was never set reads as 0 rather than null.
     */
    private int qgi_id;
    private String qgi_des;
    private String qgi_corner;
    private String qcb_name;
    private double qoi_price;
    private String qgi_path;

    public int getQgi_stock() {
        return qgi_stock;
    }

    public void setQgi_stock(int qgi_stock) {
        this.qgi_stock = qgi_stock;
    }

    /**
     * Stock is an int here, unlike the String stock of GoodsInfoSkuBean; an unset value reads as
     * 0.
     */
    private int qgi_stock;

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

    /**
     * There are five independent corner strings: req_corner and its M, S and X variants here, plus
     * req_corner_T above. Setting one leaves the others unchanged.
     */
    private String req_corner;
    private String req_corner_M;
    private String req_corner_S;
    private String req_corner_X;

    public String getSales_text() {
        return sales_text;
    }

    public void setSales_text(String sales_text) {
        this.sales_text = sales_text;
    }

    public String getSales_rate() {
        return sales_rate;
    }

    public void setSales_rate(String sales_rate) {
        this.sales_rate = sales_rate;
    }

    public String getSales_flg() {
        return sales_flg;
    }

    public void setSales_flg(String sales_flg) {
        this.sales_flg = sales_flg;
    }

    /**
     * Sales text, rate and flag are all strings; sales_rate is not a number here, so any
     * arithmetic on it needs parsing first.
     */
    private String sales_text;
    private String sales_rate;
    private String sales_flg;

    public String getQgi_biao() {
        return qgi_biao;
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

    public String getQgi_corner() {
        return qgi_corner;
    }

    public String getQcb_name() {
        return qcb_name;
    }

    public double getQoi_price() {
        return qoi_price;
    }

    public String getQgi_path() {
        return qgi_path;
    }

}
