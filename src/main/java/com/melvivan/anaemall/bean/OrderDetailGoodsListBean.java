/*
 * Holds one product line of an order detail: product and line ids, name, image, quantity, price
 * and SKU. It implements Serializable but declares no serialVersionUID, so the runtime derives one
 * from the class shape, and adding or renaming fields changes it. sku_id is an int here, unlike
 * the String sku_id in the review beans.
 */
package com.melvivan.anaemall.bean;

import java.io.Serializable;

public class OrderDetailGoodsListBean implements Serializable {

	private int goods_id; // 商品ID
	private String goods_name; // 商品名称
	private String qo_code;// 订单号
	private int qoi_id;// 订单明细编号
	private int qoi_nums;// 单商品数量
	private String qss_img;// 商品图片
	private double rqoi_price;// 单个商品人民币总额
	private int sku_id;
	
	public int getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getQo_code() {
		return qo_code;
	}
	public void setQo_code(String qo_code) {
		this.qo_code = qo_code;
	}
	public int getQoi_id() {
		return qoi_id;
	}
	public void setQoi_id(int qoi_id) {
		this.qoi_id = qoi_id;
	}
	public int getQoi_nums() {
		return qoi_nums;
	}
	public void setQoi_nums(int qoi_nums) {
		this.qoi_nums = qoi_nums;
	}
	public String getQss_img() {
		return qss_img;
	}
	public void setQss_img(String qss_img) {
		this.qss_img = qss_img;
	}
	public double getRqoi_price() {
		return rqoi_price;
	}
	public void setRqoi_price(double rqoi_price) {
		this.rqoi_price = rqoi_price;
	}
	public int getSku_id() {
		return sku_id;
	}
	public void setSku_id(int sku_id) {
		this.sku_id = sku_id;
	}
}
