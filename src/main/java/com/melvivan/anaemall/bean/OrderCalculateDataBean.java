/*
 * Carries the request parameters for recalculating an order. It is built once through the nested
 * Builder and then read through getters only. Every value is a String, so numbers such as freight
 * or the exchange rate arrive already formatted, and any field not set on the Builder stays null.
 * The package-private constructor copies each Builder field, so changing the Builder afterwards
 * does not alter a bean already built. One Builder can also produce several snapshots by calling
 * builder() again.
 */
package com.melvivan.anaemall.bean;

public class OrderCalculateDataBean {
	
	/**
	 * flg 行为标记 null-默认--获取最终结果 ;coupon-优惠券修改 ;balance-优惠券余额使用条件改变 ;member-卡余额状态改变 ;insurance-保险 ;credit-邮关限额
coupon_code 优惠码
qmi_integral_avialable 可用积分
qmi_integral 积分
qws_integral
qws_dui_integ
qo_all_moneys 费用
rqo_all_moneys 人民币总额（实付款）
qo_freight 运费
rqo_freight 运费（人民币）
qo_tariff 关税
rqo_tariff 关税（人民币）
qo_rate 当前汇率
	 */
	private String flg;
	private String coupon_code;
	/**
	 * Not in the key list above; it is filled only through Builder.setUse_integral.
	 */
	private String use_integral;
	private String qmi_integral_avialable;
	private String qmi_integral;
	private String rqo_freight;
	private String qws_integral;
	private String qws_dui_integ;
	private String qo_all_moneys;
	private String rqo_all_moneys;
	private String qo_freight;
	private String qo_tariff;
	private String rqo_tariff;
	private String qo_rate;
	
	/**
	 * Package-private, so code outside this package can get an instance only from
	 * Builder.builder(). Each line copies a String reference, and strings are immutable, so later
	 * Builder changes cannot reach this object.
	 */
	OrderCalculateDataBean(Builder builder){
		this.flg = builder.flg;
		this.coupon_code = builder.coupon_code;
		this.use_integral = builder.use_integral;
		this.qmi_integral_avialable = builder.qmi_integral_avialable;
		this.qmi_integral = builder.qmi_integral;
		this.rqo_freight = builder.rqo_freight;
		this.qws_integral = builder.qws_integral;
		this.qws_dui_integ = builder.qws_dui_integ;
		this.qo_all_moneys = builder.qo_all_moneys;
		this.rqo_all_moneys = builder.rqo_all_moneys;
		this.qo_freight = builder.qo_freight;
		this.qo_tariff = builder.qo_tariff;
		this.rqo_tariff = builder.rqo_tariff;
		this.qo_rate = builder.qo_rate;
	}
	
	public String getFlg() {
		return flg;
	}
	public String getCoupon_code() {
		return coupon_code;
	}
	public String getUse_integral() {
		return use_integral;
	}
	public String getQmi_integral_avialable() {
		return qmi_integral_avialable;
	}
	public String getQmi_integral() {
		return qmi_integral;
	}
	public String getQws_integral() {
		return qws_integral;
	}
	public String getQws_dui_integ() {
		return qws_dui_integ;
	}
	public String getQo_all_moneys() {
		return qo_all_moneys;
	}
	public String getRqo_all_moneys() {
		return rqo_all_moneys;
	}
	public String getQo_freight() {
		return qo_freight;
	}
	public String getRqo_freight() {
		return rqo_freight;
	}
	public String getQo_tariff() {
		return qo_tariff;
	}
	public String getRqo_tariff() {
		return rqo_tariff;
	}
	public String getQo_rate() {
		return qo_rate;
	}

	/**
	 * Mutable staging object: each setter stores its argument and returns the same Builder. Calls
	 * can therefore be chained in any order, and a repeated setter keeps only its last value.
	 */
	public static class Builder{
		private String flg;
		private String coupon_code;
		private String use_integral;
		private String qmi_integral_avialable;
		private String qmi_integral;
		private String rqo_freight;
		private String qws_integral;
		private String qws_dui_integ;
		private String qo_all_moneys;
		private String rqo_all_moneys;
		private String qo_freight;
		private String qo_tariff;
		private String rqo_tariff;
		private String qo_rate;
		
		
		/**
		 * Leaving this unset keeps flg null, which the list above describes as asking for the
		 * default final result.
		 */
		public Builder setFlg(String flg) {
			this.flg = flg;
			return this;
		}
		public Builder setCoupon_code(String coupon_code) {
			this.coupon_code = coupon_code;
			return this;
		}
		public Builder setUse_integral(String use_integral) {
			this.use_integral = use_integral;
			return this;
		}
		public Builder setQmi_integral_avialable(String qmi_integral_avialable) {
			this.qmi_integral_avialable = qmi_integral_avialable;
			return this;
		}
		public Builder setQmi_integral(String qmi_integral) {
			this.qmi_integral = qmi_integral;
			return this;
		}
		public Builder setQws_integral(String qws_integral) {
			this.qws_integral = qws_integral;
			return this;
		}
		public Builder setQws_dui_integ(String qws_dui_integ) {
			this.qws_dui_integ = qws_dui_integ;
			return this;
		}
		public Builder setQo_all_moneys(String qo_all_moneys) {
			this.qo_all_moneys = qo_all_moneys;
			return this;
		}
		public Builder setRqo_all_moneys(String rqo_all_moneys) {
			this.rqo_all_moneys = rqo_all_moneys;
			return this;
		}
		public Builder setQo_freight(String qo_freight) {
			this.qo_freight = qo_freight;
			return this;
		}
		public Builder setRqo_freight(String rqo_freight) {
			this.rqo_freight = rqo_freight;
			return this;
		}
		public Builder setQo_tariff(String qo_tariff) {
			this.qo_tariff = qo_tariff;
			return this;
		}
		public Builder setRqo_tariff(String rqo_tariff) {
			this.rqo_tariff = rqo_tariff;
			return this;
		}
		public Builder setQo_rate(String qo_rate) {
			this.qo_rate = qo_rate;
			return this;
		}
		/**
		 * This is the build step: each call creates a new OrderCalculateDataBean from the
		 * Builder's current values. For example, builder(), then setFlg("coupon"), then builder()
		 * again yields two beans whose flags differ.
		 */
		public OrderCalculateDataBean builder() {
			return new OrderCalculateDataBean(this);
		}
	}
}
