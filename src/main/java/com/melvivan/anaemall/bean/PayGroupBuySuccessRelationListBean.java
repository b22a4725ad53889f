/*
 * Holds the fields of one related goods entry as a mutable container; every setter stores its
 * argument as given and every getter returns it, with no validation, conversion or checks between
 * fields.
 */
package com.melvivan.anaemall.bean;

/**
 *  拼团成功后参团成功的同款商品
 */

public class PayGroupBuySuccessRelationListBean {
    private String qgi_des;
    private String qgi_path;
    /**
     * The original price is text, not a number, so any arithmetic or comparison with qgg_sku_price
     * needs parsing by the caller, and an unset value is null rather than zero.
     */
    private String qgi_orig_price;
    private String qgi_code;
    private String qgi_name;
    /**
     * qgi_id and group_sales_count are primitive ints, so a missing value reads as 0 and cannot be
     * told apart from a real 0.
     */
    private int qgi_id;
    private String qgg_sku_price;
    private String qgg_goods_mark;
    private int group_sales_count;

    public String getQgi_des() {
        return qgi_des;
    }

    public void setQgi_des(String qgi_des) {
        this.qgi_des = qgi_des;
    }

    public String getQgi_path() {
        return qgi_path;
    }

    public void setQgi_path(String qgi_path) {
        this.qgi_path = qgi_path;
    }

    public String getQgi_orig_price() {
        return qgi_orig_price;
    }

    public void setQgi_orig_price(String qgi_orig_price) {
        this.qgi_orig_price = qgi_orig_price;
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

    public String getQgg_sku_price() {
        return qgg_sku_price;
    }

    public void setQgg_sku_price(String qgg_sku_price) {
        this.qgg_sku_price = qgg_sku_price;
    }

    public String getQgg_goods_mark() {
        return qgg_goods_mark;
    }

    public void setQgg_goods_mark(String qgg_goods_mark) {
        this.qgg_goods_mark = qgg_goods_mark;
    }

    public int getGroup_sales_count() {
        return group_sales_count;
    }

    public void setGroup_sales_count(int group_sales_count) {
        this.group_sales_count = group_sales_count;
    }
}
