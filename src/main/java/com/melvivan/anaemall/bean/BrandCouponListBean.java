/*
 * Coupon record with plain accessors. It adds two pairs of string constants for the type and biao
 * fields. Limit and price are ints, the coupon price is a float, and dates are kept as text. A
 * numeric flag, get_flg, is stored alongside. Nothing is validated, so any string may be set in
 * qc_type or qc_biao, not only the constants.
 */
package com.melvivan.anaemall.bean;

public class BrandCouponListBean {
    /**
     * Type and biao constants share the same letters but are separate pairs; since they are
     * strings, comparisons against qc_type or qc_biao need equals, not ==.
     */
    public final static String QC_TYPE_A = "A";
    public final static String QC_TYPE_B = "B";

    public final static String QC_BIAO_TYPE_A = "A";
    public final static String QC_BIAO_TYPE_B = "B";

    private String qc_name;
    /**
     * Limit and price are whole-number ints, while rcoupon_price below is a float, so mixed
     * arithmetic promotes to float.
     */
    private int qc_limit;
    private int qc_price;
    private float rcoupon_price;

    private String qc_desc;
    /**
     * Start and end dates are plain strings; no date format is applied or checked.
     */
    private String qc_end_date;
    private String qc_repeat;
    private String qc_title;
    private String qc_start_date;
    private String qc_id;
    private String qc_biao;
    private String qc_type;
    /**
     * Int flag that reads 0 when unset.
     */
    private int get_flg;
    private String coupon_code;

    public String getQc_type() {
        return qc_type;
    }

    public void setQc_type(String qc_type) {
        this.qc_type = qc_type;
    }

    public String getQc_title() {
        return qc_title;
    }

    public void setQc_title(String qc_title) {
        this.qc_title = qc_title;
    }

    public String getQc_start_date() {
        return qc_start_date;
    }

    public void setQc_start_date(String qc_start_date) {
        this.qc_start_date = qc_start_date;
    }

    public int getQc_price() {
        return qc_price;
    }

    public void setQc_price(int qc_price) {
        this.qc_price = qc_price;
    }


    public float getRcoupon_price() {
        return rcoupon_price;
    }

    public void setRcoupon_price(float rcoupon_price) {
        this.rcoupon_price = rcoupon_price;
    }

    public int getQc_limit() {
        return qc_limit;
    }

    public void setQc_limit(int qc_limit) {
        this.qc_limit = qc_limit;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public String getQc_desc() {
        return qc_desc;
    }

    public void setQc_desc(String qc_desc) {
        this.qc_desc = qc_desc;
    }

    public String getQc_name() {
        return qc_name;
    }

    public void setQc_name(String qc_name) {
        this.qc_name = qc_name;
    }

    public String getQc_biao() {
        return qc_biao;
    }

    public void setQc_biao(String qc_biao) {
        this.qc_biao = qc_biao;
    }

    public String getQc_id() {
        return qc_id;
    }

    public void setQc_id(String qc_id) {
        this.qc_id = qc_id;
    }

    public String getQc_end_date() {
        return qc_end_date;
    }

    public void setQc_end_date(String qc_end_date) {
        this.qc_end_date = qc_end_date;
    }

    public String getQc_repeat() {
        return qc_repeat;
    }

    public void setQc_repeat(String qc_repeat) {
        this.qc_repeat = qc_repeat;
    }

    public int getGet_flg() {
        return get_flg;
    }

    public void setGet_flg(int get_flg) {
        this.get_flg = get_flg;
    }
}
