/*
 * Holds the amounts shown on the order settlement screen: the goods total, freight, tariff, points
 * deduction and payment, each as an int plus a double in a matching r-prefixed field, along with
 * points data, exchange rate, weight and the selected coupon. Every accessor reads or writes one
 * private field directly, with no checks or conversion, so values stay exactly as the caller set
 * them. Unset numbers read as 0 or 0.0 and unset strings as null. OrderSureInfoBean and
 * OrderSureDiscountBean each hold a field of this type, so the first load and later discount
 * updates share one shape.
 */
package com.melvivan.anaemall.bean;

/**
 * 订单结算界面的各项价格
 */

public class OrderMoneyNumBean {
    /**
     * Kept as a String, so any test of this flag has to compare text rather than a boolean.
     */
    private String point_flg;
    public String getPoint_flg() {
        return point_flg;
    }

    public void setPoint_flg(String point_flg) {
        this.point_flg = point_flg;
    }

    public int getQgi_day_max() {
        return qgi_day_max;
    }

    public void setQgi_day_max(int qgi_day_max) {
        this.qgi_day_max = qgi_day_max;
    }

    public int getQmi_integral_avialable() {
        return qmi_integral_avialable;
    }

    public void setQmi_integral_avialable(int qmi_integral_avialable) {
        this.qmi_integral_avialable = qmi_integral_avialable;
    }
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

    public double getPackedweightAll() {
        return packedweightAll;
    }

    public void setPackedweightAll(double packedweightAll) {
        this.packedweightAll = packedweightAll;
    }



    public int getQmi_integral() {
        return qmi_integral;
    }

    public void setQmi_integral(int qmi_integral) {
        this.qmi_integral = qmi_integral;
    }

    /**
     * 商品总价
     */
    private int qo_all_moneys;
    /**
     * These fields are declared after the accessors that use them; that is legal because placement
     * in a class body does not affect method access.
     */
    private int qgi_day_max;
    private int qmi_integral_avialable;
    /**
     * A double, so a fractional percentage keeps its decimals; nothing in this class divides it by
     * 100 or applies it to any amount.
     */
    private double qo_rate;//汇率百分比

    /**
     * This field and qws_integral are both ints, so a per-point value below one whole unit cannot
     * be held in them; qmi_integral_rmb carries the same description as qws_integral but is a
     * double.
     */
    private int qws_dui_integ;//1积分可抵用的日元
    private int qws_integral;//1积分可抵用的人民币分


    /**
     * A double here, whereas each OrderSureGoodsListBean keeps its packedweight as an int.
     */
    private double packedweightAll;//总分量
    private int qmi_integral;//会员总积分
    /**
     * 运费
     */
    private int qo_freight;
    /**
     * 关税
     */
    private int qo_tariff;
    /**
     * 商品总价(人民币)
     */
    private double rqo_all_moneys;
    /**
     * 运费(人民币)
     */
    private double rqo_freight;
    /**
     * 关税(人民币)
     */
    private double rqo_tariff;
    /**
     * The double partner of the int use_integral_di, following the same r-prefix pairing as the
     * price fields; the two are set separately and nothing here keeps them in step.
     */
    private double ruse_integral_di;
    /**
     * 使用积分抵扣多少日元
     */
    private int use_integral_di;
    /**
     * 实际付款(人民币)
     */
    private int qo_rmb;
    /**
     * The double partner of the int qo_rmb above, so only this field can keep fractional amounts.
     */
    private double rqo_rmb;

    private String qo_code;
    private double qmi_integral_rmb;//1积分可抵用的人民币分

    /**
     * A double, unlike the String coupon_value below, which names the coupon rather than giving
     * its amount.
     */
    private double rcoupon_price;//a型优惠券对应人民币分

    /**
     * OrderSureVerifyCouponsBean has a coupon_type String of the same name, together with the
     * constants "A" and "B".
     */
    private String coupon_type;//当前选中的优惠券类型
    private String coupon_value;//当前选中的优惠券的编号


    /**
     * Both of these ints default to 0, so a caller cannot tell a value that was never set from a
     * real zero.
     */
    private int allbuyback_integral;
    private int use_integral;

    public int getAllbuyback_integral() {
        return allbuyback_integral;
    }

    public void setAllbuyback_integral(int allbuyback_integral) {
        this.allbuyback_integral = allbuyback_integral;
    }

    public int getUse_integral() {
        return use_integral;
    }

    public void setUse_integral(int use_integral) {
        this.use_integral = use_integral;
    }

    public String getCoupon_value() {
        return coupon_value;
    }

    public void setCoupon_value(String coupon_value) {
        this.coupon_value = coupon_value;
    }

    public String getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public double getRcoupon_price() {
        return rcoupon_price;
    }

    public void setRcoupon_price(double rcoupon_price) {
        this.rcoupon_price = rcoupon_price;
    }

    public double getQmi_integral_rmb() {
        return qmi_integral_rmb;
    }

    public void setQmi_integral_rmb(double qmi_integral_rmb) {
        this.qmi_integral_rmb = qmi_integral_rmb;
    }


    public String getQo_code() {
        return qo_code;
    }

    public void setQo_code(String qo_code) {
        this.qo_code = qo_code;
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
}
