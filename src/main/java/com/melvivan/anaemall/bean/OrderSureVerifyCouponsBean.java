/*
 * Holds the result of checking a coupon on the order confirmation screen: the coupon's id, code,
 * status and type, its int price, double RMB amount and int percentum, plus points data and the
 * goods price. The accessors pass values through with no validation, so a percentum outside 0 to
 * 100 or a negative price is kept as given.
 */
package com.melvivan.anaemall.bean;

/**
 * 订单确定界面验证优惠券的返回数据
 */

public class OrderSureVerifyCouponsBean {


    public void setQc_rmb(double qc_rmb) {
        this.qc_rmb = qc_rmb;
    }

    public void setQc_price(int qc_price) {
        this.qc_price = qc_price;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public void setQc_id(int qc_id) {
        this.qc_id = qc_id;
    }

    public void setPercentum(int percentum) {
        this.percentum = percentum;
    }

    public void setQc_status(String qc_status) {
        this.qc_status = qc_status;
    }

    public double getQc_rmb() {
        return qc_rmb;
    }

    public int getQc_price() {
        return qc_price;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public int getQc_id() {
        return qc_id;
    }

    public int getPercentum() {
        return percentum;
    }

    public String getQc_status() {
        return qc_status;
    }

    public String getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public int getQmi_integral_avialable() {
        return qmi_integral_avialable;
    }

    public void setQmi_integral_avialable(int qmi_integral_avialable) {
        this.qmi_integral_avialable = qmi_integral_avialable;
    }

    public double getQmi_integral_rmb() {
        return qmi_integral_rmb;
    }

    public void setQmi_integral_rmb(double qmi_integral_rmb) {
        this.qmi_integral_rmb = qmi_integral_rmb;
    }

    public int getQo_rmb() {
        return qo_rmb;
    }

    public void setQo_rmb(int qo_rmb) {
        this.qo_rmb = qo_rmb;
    }

    /**
     * Public constants that callers can compare with coupon_type; the class never checks
     * coupon_type against them, so any other string is stored as well.
     */
    public static final String QC_TYPE_A = "A";
    public static final String QC_TYPE_B = "B";


    private double qc_rmb;
    private int qc_price;
    private String coupon_code;
    private int qc_id;
    private int percentum;

    private String qc_status;
    private String coupon_type;
    /**
     * These last three fields use the same names and types as qmi_integral_avialable,
     * qmi_integral_rmb and qo_rmb in OrderMoneyNumBean: int, double and int.
     */
    private int qmi_integral_avialable;//抵扣额度
    private double qmi_integral_rmb;//1积分可抵用的金额

    private int qo_rmb;//商品价格

}
