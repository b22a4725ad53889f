/*
 * Holds the related brand fields and a list of BrandBestGoodslistBean entries, each with a plain
 * getter and setter and no derived values.
 */
package com.melvivan.anaemall.bean;

import java.util.List;

//    "qcb_info":{
//	        "qcb_logo":"logo",
//	        "qcb_id":"品牌id",
//	        "qcb_name":"品牌名称"
//	        "qcb_count":"在售商品数量"
//    },   //关联品牌信息

public class GoodsDetailRelaBrandInfoBean {
	
	/**
	 * qcb_count is an int that reads 0 when unset, while qcb_id is a String.
	 */
	private int qcb_count;
	
	private String qcb_id;
	
	private String qcb_logo;
	
	private String qcb_name;

	/**
	 * The setter stores and the getter returns the caller's list reference unchanged; it is null
	 * until set.
	 */
	private List<BrandBestGoodslistBean> brandBestGoodslist;

	public int getQcb_count() {
		return qcb_count;
	}

	public void setQcb_count(int qcb_count) {
		this.qcb_count = qcb_count;
	}

	public String getQcb_logo() {
		return qcb_logo;
	}

	public void setQcb_logo(String qcb_logo) {
		this.qcb_logo = qcb_logo;
	}

	public String getQcb_id() {
		return qcb_id;
	}

	public void setQcb_id(String qcb_id) {
		this.qcb_id = qcb_id;
	}

	public List<BrandBestGoodslistBean> getBrandBestGoodslist() {
		return brandBestGoodslist;
	}

	public void setBrandBestGoodslist(List<BrandBestGoodslistBean> brandBestGoodslist) {
		this.brandBestGoodslist = brandBestGoodslist;
	}

	public String getQcb_name() {
		return qcb_name;
	}

	public void setQcb_name(String qcb_name) {
		this.qcb_name = qcb_name;
	}
}
