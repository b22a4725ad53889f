/*
 * Holds one entry's ids, counts, prices and text fields, each stored by its setter and returned by
 * its getter without change or checks.
 */
package com.melvivan.anaemall.bean;

public class TodaySaleListBean {
    private String qo_type;
    /**
     * all_totals and sold_nums are separate ints; nothing here keeps sold_nums at or below
     * all_totals or computes one from the other.
     */
    private int all_totals;
    private String qgi_name;
    private int qgi_id;
    private int qgl_id;
    private int sold_nums;
    /**
     * qgl_price and qo_rmb are doubles, so they carry binary rounding, as 0.1 * 3 gives
     * 0.30000000000000004, and they read as 0.0 when unset.
     */
    private double qgl_price;
    /**
     * msg_status and qo_type are free text, and no set of allowed values is enforced here.
     */
    private String msg_status;
    private double qo_rmb;
    private String qgi_path;

    public void setQo_type(String qo_type) {
        this.qo_type = qo_type;
    }

    public void setAll_totals(int all_totals) {
        this.all_totals = all_totals;
    }

    public void setQgi_name(String qgi_name) {
        this.qgi_name = qgi_name;
    }

    public void setQgi_id(int qgi_id) {
        this.qgi_id = qgi_id;
    }

    public void setQgl_id(int qgl_id) {
        this.qgl_id = qgl_id;
    }

    public void setSold_nums(int sold_nums) {
        this.sold_nums = sold_nums;
    }

    public void setQgl_price(double qgl_price) {
        this.qgl_price = qgl_price;
    }

    public void setMsg_status(String msg_status) {
        this.msg_status = msg_status;
    }

    public void setQo_rmb(double qo_rmb) {
        this.qo_rmb = qo_rmb;
    }

    public void setQgi_path(String qgi_path) {
        this.qgi_path = qgi_path;
    }

    public String getQo_type() {
        return qo_type;
    }

    public int getAll_totals() {
        return all_totals;
    }

    public String getQgi_name() {
        return qgi_name;
    }

    public int getQgi_id() {
        return qgi_id;
    }

    public int getQgl_id() {
        return qgl_id;
    }

    public int getSold_nums() {
        return sold_nums;
    }

    public double getQgl_price() {
        return qgl_price;
    }

    public String getMsg_status() {
        return msg_status;
    }

    public double getQo_rmb() {
        return qo_rmb;
    }

    public String getQgi_path() {
        return qgi_path;
    }
}
