/*
 * Holds one entry's display fields, each set and read directly with no checks. The corner fields
 * are five independent strings, and the shop price and original price use different types.
 */
package com.melvivan.anaemall.bean;

public class CarMoreGoodsBean {
	/**
	 * A double, while qgi_orig_price below is a String, so comparing the two needs the caller to
	 * parse the original price first.
	 */
	private double qgi_shop_price;
	private String qss_img;
	private String qgi_code;
	private String qgi_name;
	private int qgi_id; //商品id
	private String type;
	private String qgi_des;
	private String qgi_orig_price;
	/**
	 * req_corner and its _T, _M, _S and _X variants are stored separately. Setting one never
	 * changes the others, and each stays null until set.
	 */
	private String req_corner;
	private String req_corner_T;
	
	public String getReq_corner_T() {
		return req_corner_T;
	}
	public void setReq_corner_T(String req_corner_T) {
		this.req_corner_T = req_corner_T;
	}
	/**
	 * These three fields are declared after an accessor pair, which Java allows; they behave the
	 * same as the fields declared above.
	 */
	private String req_corner_M;
	private String req_corner_S;
	private String req_corner_X;
	
	public void setQgi_shop_price(double qgi_shop_price) {
		this.qgi_shop_price=qgi_shop_price;
	}
	public void setQss_img(String qss_img) {
		this.qss_img=qss_img;
	}
	public void setQgi_code(String qgi_code) {
		this.qgi_code=qgi_code;
	}


	public void setQgi_name(String qgi_name) {
		this.qgi_name=qgi_name;
	}
	public void setQgi_id(int qgi_id) {
		this.qgi_id=qgi_id;
	}
	public void setType(String type) {
		this.type=type;
	}

	
	public double getQgi_shop_price() {
		return qgi_shop_price;
	}
	public String getQss_img() {
		return qss_img;
	}
	public String getQgi_code() {
		return qgi_code;
	}
	public String getQgi_name() {
		return qgi_name;
	}
	public int getQgi_id() {
		return qgi_id;
	}
	public String getType() {
		return type;
	}
	public String getQgi_des() {
		return qgi_des;
	}
	public void setQgi_des(String qgi_des) { 
		this.qgi_des = qgi_des;
	}
	public String getQgi_orig_price() {
		return qgi_orig_price;
	}
	public void setQgi_orig_price(String qgi_orig_price) {
		this.qgi_orig_price = qgi_orig_price;
	}
	public String getReq_corner() {
		return req_corner;
	}
	public void setReq_corner(String req_corner) {
		this.req_corner = req_corner;
	}
	public String getReq_corner_M() {
		return req_corner_M;
	}
	public void setReq_corner_M(String req_corner_M) {
		this.req_corner_M = req_corner_M;
	}
	public String getReq_corner_S() {
		return req_corner_S;
	}
	public void setReq_corner_S(String req_corner_S) {
		this.req_corner_S = req_corner_S;
	}
	public String getReq_corner_X() {
		return req_corner_X;
	}
	public void setReq_corner_X(String req_corner_X) {
		this.req_corner_X = req_corner_X;
	}
}
