/*
 * Order cost summary. Int amounts are paired with double counterparts prefixed r for the goods
 * total, freight, tariff, deduction and overall sum. Alongside these sit integral balances, a
 * rate, coupon type and value, packed weight and an order code. The class only stores values: no
 * field is computed from another, so whoever fills it must set each int and its r-prefixed double
 * consistently.
 */
package com.melvivan.anaemall.bean;

public class DiscountMoneyNumBean {
    public int getQmi_integral() {
        return qmi_integral;
    }

    public void setQmi_integral(int qmi_integral) {
        this.qmi_integral = qmi_integral;
    }

    public int getQo_all_moneys() {
        return qo_all_moneys;
    }

    public void setQo_all_moneys(int qo_all_moneys) {
        this.qo_all_moneys = qo_all_moneys;
    }

    public int getQo_freight() {
        return qo_freight;
    }

    public void setQo_freight(int qo_freight) {
        this.qo_freight = qo_freight;
    }

    public int getQo_tariff() {
        return qo_tariff;
    }

    public void setQo_tariff(int qo_tariff) {
        this.qo_tariff = qo_tariff;
    }

    public double getRqo_all_moneys() {
        return rqo_all_moneys;
    }

    public void setRqo_all_moneys(double rqo_all_moneys) {
        this.rqo_all_moneys = rqo_all_moneys;
    }

    public double getRqo_freight() {
        return rqo_freight;
    }

    public void setRqo_freight(double rqo_freight) {
        this.rqo_freight = rqo_freight;
    }

    public double getRqo_tariff() {
        return rqo_tariff;
    }

    public void setRqo_tariff(double rqo_tariff) {
        this.rqo_tariff = rqo_tariff;
    }

    public double getRuse_integral_di() {
        return ruse_integral_di;
    }

    public void setRuse_integral_di(double ruse_integral_di) {
        this.ruse_integral_di = ruse_integral_di;
    }

    public int getUse_integral_di() {
        return use_integral_di;
    }

    public void setUse_integral_di(int use_integral_di) {
        this.use_integral_di = use_integral_di;
    }

    public int getQo_rmb() {
        return qo_rmb;
    }

    public void setQo_rmb(int qo_rmb) {
        this.qo_rmb = qo_rmb;
    }

    public double getRqo_rmb() {
        return rqo_rmb;
    }

    public void setRqo_rmb(double rqo_rmb) {
        this.rqo_rmb = rqo_rmb;
    }

    //所有商品钱
    private int qo_all_moneys;
    //运费
    private int qo_freight;
    //关税
    private int qo_tariff;
    //所有商品钱
    private double rqo_all_moneys;
    //运费
    private double rqo_freight;
    //关税
    private double rqo_tariff;
    //减掉的费用
    private double ruse_integral_di;
    /**
     * This is the int partner of ruse_integral_di; the two are stored independently.
     */
    private int use_integral_di;
    //所有费用（免邮 无关税）
    private int qo_rmb;
    /**
     * This is the double counterpart of qo_rmb and is set separately from it.
     */
    private double rqo_rmb;
    //个人数额
    private int qmi_integral;

    /**
     * Declared here, but its accessors sit at the end of the class.
     */
    private String qo_code; // 订单ID


    public String getQgi_day_max() {
        return qgi_day_max;
    }

    public void setQgi_day_max(String qgi_day_max) {
        this.qgi_day_max = qgi_day_max;
    }

    /**
     * Kept apart from qmi_integral; neither value is derived from the other here.
     */
    public int getQmi_integral_avialable() {
        return qmi_integral_avialable;
    }

    public void setQmi_integral_avialable(int qmi_integral_avialable) {
        this.qmi_integral_avialable = qmi_integral_avialable;
    }

    /**
     * Held as a String rather than a number, so any numeric use needs parsing by the caller.
     */
    private String qgi_day_max;

    //可用积分
    private int qmi_integral_avialable;
    //抵扣率
    private double qo_rate;

    /**
     * The rate is only stored here; nothing in the class multiplies it into an amount.
     */
    public double getQo_rate() {
        return qo_rate;
    }

    public void setQo_rate(double qo_rate) {
        this.qo_rate = qo_rate;
    }

    public int getQws_dui_integ() {
        return qws_dui_integ;
    }

    public void setQws_dui_integ(int qws_dui_integ) {
        this.qws_dui_integ = qws_dui_integ;
    }

    public int getQws_integral() {
        return qws_integral;
    }

    public void setQws_integral(int qws_integral) {
        this.qws_integral = qws_integral;
    }

    //抵扣的点数
    private int qws_dui_integ;
    //这个点数是获得积分的点数
    private int qws_integral;

    /**
     * A double with no unit fixed by the code, so the setter accepts any value.
     */
    public double getPackedweightAll() {
        return packedweightAll;
    }

    public void setPackedweightAll(double packedweightAll) {
        this.packedweightAll = packedweightAll;
    }

    private double packedweightAll;

    /**
     * A double, unlike the int integral counts, so it can hold fractional amounts.
     */
    public double getQmi_integral_rmb() {
        return qmi_integral_rmb;
    }

    public void setQmi_integral_rmb(double qmi_integral_rmb) {
        this.qmi_integral_rmb = qmi_integral_rmb;
    }

    //积分的价值 单位是元 非分
    private double qmi_integral_rmb;

    /**
     * These letters are the values compared with coupon_type and match CouponBean's QC_TYPE codes.
     */
    public static String QC_TYPE_A = "A";

    /**
     * This setter and getRcoupon_price work on a double, whereas CouponBean keeps its
     * rcoupon_price as a float.
     */
    public void setRcoupon_price(double rcoupon_price) {
        this.rcoupon_price = rcoupon_price;
    }
    public static String QC_TYPE_B = "B";

    //抵的现金券的价钱
    private double rcoupon_price;

    public double getRcoupon_price() {
        return rcoupon_price;

    }

    //优惠券价格（分）
    private String coupon_value;
    //优惠券类型  全场折扣：A；  全场免邮：B
    private String coupon_type;

    public String getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    /**
     * The coupon value is text even though it holds an amount, so it must be parsed before
     * arithmetic; for example, "500" has to become 500 first.
     */
    public String getCoupon_value() {
        return coupon_value;
    }

    public void setCoupon_value(String coupon_value) {
        this.coupon_value = coupon_value;
    }

    public String getQo_code() {
        return qo_code;
    }

    public void setQo_code(String qo_code) {
        this.qo_code = qo_code;
    }
}
