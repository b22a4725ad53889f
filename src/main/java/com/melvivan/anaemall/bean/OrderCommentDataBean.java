/*
 * Holds one product review for an order, filled through setters and read back through getters. The
 * id and star fields are ints defaulting to 0, so an unset id or rating reads as 0. The text,
 * image, SKU and status fields stay null until set.
 */
package com.melvivan.anaemall.bean;

public class OrderCommentDataBean {
	
	private int qmi_id;
	private String qge_content;
	private String qo_code ;	
	private String qge_images;
	private int qgi_id;//评论id
	private int qge_star; //星级
	/**
	 * A String here, while OrderDetailGoodsListBean stores sku_id as an int, so values passed
	 * between them must be converted.
	 */
	private String sku_id;
	/**  订单号的状态 define */
	private String qoi_status; 
	public void setQmi_id(int qmi_id) {
		this.qmi_id = qmi_id;
	}
	public void setQge_content(String qge_content) {
		this.qge_content = qge_content;
	}
	public void setQo_code(String qo_code) {
		this.qo_code = qo_code;
	}
	public void setQge_images(String qge_images) {
		this.qge_images = qge_images;
	}
	public void setQgi_id(int qgi_id) {
		this.qgi_id = qgi_id;
	}
	public void setQge_star(int qge_star) {
		this.qge_star = qge_star;
	}
	public int getQmi_id() {
		return qmi_id;
	}
	public String getQge_content() {
		return qge_content;
	}
	public String getQo_code() {
		return qo_code;
	}
	public String getQge_images() {
		return qge_images;
	}
	public int getQgi_id() {
		return qgi_id;
	}
	public int getQge_star() {
		return qge_star;
	}
	public String getSku_id() {
		return sku_id;
	}
	public void setSku_id(String sku_id) {
		this.sku_id = sku_id;
	}
	public String getQoi_status() {
		return qoi_status;
	}
	public void setQoi_status(String qoi_status) {
		this.qoi_status = qoi_status;
	}
}
