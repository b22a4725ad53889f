/*
 * Carries freight settings as five independent primitive fields with plain accessors. Nothing in
 * this class computes from them, and any field that is never set reads as zero.
 */
package com.melvivan.anaemall.bean;

public class FreightBean {

	//"zero_freight_weight":"免邮起始重量",
    //"zero_freight_price":"免邮起始价格",
	//"mail_zero_freight_weight": 免邮起始重量
	// "mail_zero_freight_price":"免邮价格",
	private float zero_freight_weight;
	/**
	 * The two weight fields are float while the matching price fields are int, so a fractional
	 * price cannot be held here and must be rounded or truncated before it is set.
	 */
	private int zero_freight_price;
	private float mail_zero_freight_weight;
	private int mail_zero_freight_price;
	/**
	 * qo_rate is a double with no paired field, and nothing in this class reads it.
	 */
	private double qo_rate;
	public float getZero_freight_weight() {
		return zero_freight_weight;
	}
	public void setZero_freight_weight(float zero_freight_weight) {
		this.zero_freight_weight = zero_freight_weight;
	}
	public int getZero_freight_price() {
		return zero_freight_price;
	}
	public void setZero_freight_price(int zero_freight_price) {
		this.zero_freight_price = zero_freight_price;
	}
	public float getMail_zero_freight_weight() {
		return mail_zero_freight_weight;
	}
	public void setMail_zero_freight_weight(float mail_zero_freight_weight) {
		this.mail_zero_freight_weight = mail_zero_freight_weight;
	}
	public int getMail_zero_freight_price() {
		return mail_zero_freight_price;
	}
	public void setMail_zero_freight_price(int mail_zero_freight_price) {
		this.mail_zero_freight_price = mail_zero_freight_price;
	}
	public double getQo_rate() {
		return qo_rate;
	}
	public void setQo_rate(double qo_rate) {
		this.qo_rate = qo_rate;
	}
    
}
