/*
 * Holds the figures returned by the order-calculation response: totals, freight, tariff, coupon
 * and point deductions, and the user's usable points. Screens read them through plain getters and
 * setters. Currency amounts are doubles, while coupon_price and use_integral_di are whole numbers,
 * so mixing the two needs a conversion. Numeric fields start at zero, so any value the response
 * leaves out reads as 0 instead of failing; coupon_type starts null.
 */
package com.melvivan.anaemall.bean;

/**
 * 订单计算接口返回的数据
 */
public class OrderCalculateBean {
	
	/**
	 * qo_all_moneys : 2995.838666
     * qo_rmb : 2959.55
	 * qws_integral : 0,
	 * qws_dui_integ : 0,
	 * qo_freight : 0.0,
	 * qo_all_moneys : 0.0,
	 * qo_tariff : 0.0,
	 * coupon_price : 0 使用优惠券优惠的积分
	 * use_integral_di : 0, 使用积分抵扣人民币
	 * rcoupon_price : 0.0, 使用优惠券抵扣的人民币
	 * rqo_freight : 0.0, 运费的人民币金额
	 * rqo_tariff : 0.0,
	 * rqo_rmb : 1473.394998,
	 * ruse_integral_di : 0.0, 
	 * qmi_integral : 31332, 用户的总积分
	 * qmi_integral_avialable : 31332, 用户可用积分
	 * coupon_type : A
	 * coupon_value : 200
	 */

	private double rqo_all_moneys = 0.0;
	/**
	 * Kept as an int beside the double rcoupon_price, matching the sample above, where
	 * coupon_price is 0 and rcoupon_price is 0.0.
	 */
	private int coupon_price = 0;
	private double rcoupon_price = 0.0;
	private double rqo_freight = 0.0;
	private double rqo_tariff = 0.0;
	/**
	 * Whole points used for deduction; the matching currency amount is ruse_integral_di below.
	 */
	private int use_integral_di = 0;
	private double ruse_integral_di = 0.0;
	/**
	 * Both amounts are doubles, as the response sends fractions such as 2959.55.
	 */
	private double qo_rmb=0.0;
	private double rqo_rmb=0.0;
	/**
	 * Starts at 0, so a response without this key reports no usable points.
	 */
	private int qmi_integral_avialable=0;
	/**
	 * No default, so this stays null until set; compare a constant against it rather than calling
	 * methods on it.
	 */
	private String coupon_type;
	private int coupon_value;
	
	public double getRqo_all_moneys() {
		return rqo_all_moneys;
	}
	public void setRqo_all_moneys(double rqo_all_moneys) {
		this.rqo_all_moneys = rqo_all_moneys;
	}
	public int getCoupon_price() {
		return coupon_price;
	}
	public void setCoupon_price(int coupon_price) {
		this.coupon_price = coupon_price;
	}
	public double getRcoupon_price() {
		return rcoupon_price;
	}
	public void setRcoupon_price(double rcoupon_price) {
		this.rcoupon_price = rcoupon_price;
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
	public int getUse_integral_di() {
		return use_integral_di;
	}
	public void setUse_integral_di(int use_integral_di) {
		this.use_integral_di = use_integral_di;
	}
	public double getRuse_integral_di() {
		return ruse_integral_di;
	}
	public void setRuse_integral_di(double ruse_integral_di) {
		this.ruse_integral_di = ruse_integral_di;
	}
	public double getQo_rmb() {
		return qo_rmb;
	}
	public void setQo_rmb(double qo_rmb) {
		this.qo_rmb = qo_rmb;
	}
	public double getRqo_rmb() {
		return rqo_rmb;
	}
	public void setRqo_rmb(double rqo_rmb) {
		this.rqo_rmb = rqo_rmb;
	}
	public int getQmi_integral_avialable() {
		return qmi_integral_avialable;
	}
	public void setQmi_integral_avialable(int qmi_integral_avialable) {
		this.qmi_integral_avialable = qmi_integral_avialable;
	}
	public String getCoupon_type() {
		return coupon_type;
	}
	public void setCoupon_type(String coupon_type) {
		this.coupon_type = coupon_type;
	}
	public int getCoupon_value() {
		return coupon_value;
	}
	public void setCoupon_value(int coupon_value) {
		this.coupon_value = coupon_value;
	}
}
