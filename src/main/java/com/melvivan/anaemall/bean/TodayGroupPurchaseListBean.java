/*
 * Holds one entry's ids, prices, times and text as mutable fields, with paired setters and getters
 * that store and return values unchanged. Nothing links the fields: no getter derives a value from
 * another field, so each must be set on its own.
 */
package com.melvivan.anaemall.bean;

public class TodayGroupPurchaseListBean {

    private int qoi_nums;
    /**
     * Prices are doubles and not exact decimals, so 0.1 plus 0.2 yields 0.30000000000000004, and
     * comparisons or sums may carry rounding error.
     */
    private double qgi_orig_price;
    private int goods_id;
    private int qgi_sort;

    private String qgi_corner;
    /**
     * The start time, end time and nowtime are ints, so they hold values only up to 2147483647 and
     * read as 0 when unset.
     */
    private int qgp_start_time;
    /**
     * qgp_prices is a double and qgp_price an int, and the two are separate fields, so setting one
     * leaves the other untouched. A fraction can reach qgp_price only through a cast that drops
     * it, so (int) 9.9 gives 9.
     */
    private double qgp_prices;
    private int qgp_price;
    private int qgp_end_time;
    private int nowtime;
    private int qge_id;
    private String qgi_path;
    private String qgi_name;
    private String qgi_des;
    /**
     * limit_nums is an int with no check here, so zero or negative values are kept as given.
     */
    private int limit_nums;

    public void setQgp_prices(double qgp_prices) {
        this.qgp_prices = qgp_prices;
    }

    public void setLimit_nums(int limit_nums) {
        this.limit_nums = limit_nums;
    }

    public void setQgi_name(String qgi_name) {
        this.qgi_name = qgi_name;
    }

    public void setQgi_sort(int qgi_sort) {
        this.qgi_sort = qgi_sort;
    }

    public void setQgi_corner(String qgi_corner) {
        this.qgi_corner = qgi_corner;
    }

    public void setQgp_start_time(int qgp_start_time) {
        this.qgp_start_time = qgp_start_time;
    }

    public void setQoi_nums(int qoi_nums) {
        this.qoi_nums = qoi_nums;
    }

    public void setQgi_orig_price(double qgi_orig_price) {
        this.qgi_orig_price = qgi_orig_price;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public void setQgp_end_time(int qgp_end_time) {
        this.qgp_end_time = qgp_end_time;
    }

    public void setQgi_des(String qgi_des) {
        this.qgi_des = qgi_des;
    }

    public void setQge_id(int qge_id) {
        this.qge_id = qge_id;
    }

    public void setNowtime(int nowtime) {
        this.nowtime = nowtime;
    }

    public void setQgi_path(String qgi_path) {
        this.qgi_path = qgi_path;
    }

    public void setQgp_price(int qgp_price) {
        this.qgp_price = qgp_price;
    }

    public double getQgp_prices() {
        return qgp_prices;
    }

    public int getLimit_nums() {
        return limit_nums;
    }

    public String getQgi_name() {
        return qgi_name;
    }

    public int getQgi_sort() {
        return qgi_sort;
    }

    public String getQgi_corner() {
        return qgi_corner;
    }

    public int getQgp_start_time() {
        return qgp_start_time;
    }

    public int getQoi_nums() {
        return qoi_nums;
    }

    public double getQgi_orig_price() {
        return qgi_orig_price;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public int getQgp_end_time() {
        return qgp_end_time;
    }

    public String getQgi_des() {
        return qgi_des;
    }

    public int getQge_id() {
        return qge_id;
    }

    public int getNowtime() {
        return nowtime;
    }

    public String getQgi_path() {
        return qgi_path;
    }

    public int getQgp_price() {
        return qgp_price;
    }
}
