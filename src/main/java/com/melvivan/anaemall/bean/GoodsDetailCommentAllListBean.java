/*
 * Holds one comment entry with the commenter's fields, the product's fields and three separate
 * image lists, and offers removeEmptyImage to drop blank entries from one of those lists in place.
 * Only qge_images is pruned; qge_imageslist and qge_images_list keep whatever they were set to, so
 * code that reads either one after removeEmptyImage still sees any empty entries. All setters
 * store the references they receive.
 */
package com.melvivan.anaemall.bean;

import com.melvivan.anaemall.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class GoodsDetailCommentAllListBean {

	private String qoi_nums;

	private String qmi_id;

	private String qmi_username;

	private String qmi_portrait;

	private String qge_content;

	private String qge_time;

	private int qge_star;

	/**
	 * qgi_shop_price (int) and qgi_shop_prices (double) are independent fields, as in
	 * GoodsDetailBean.
	 */
	private int qgi_shop_price;

	private double qgi_shop_prices;

	private String qgi_path;

	private String qgi_name;

	private String qgi_id;

	private String qgi_des;

	private String type;

	private String qss_sku_code;

	private String qgi_code;

	/**
	 * qge_imageslist and qge_images_list differ only by an underscore but are distinct fields with
	 * their own accessors, so setting one leaves the other null.
	 */
	private ArrayList<String> qge_imageslist;

	private ArrayList<String> qge_images_list;

	private String qge_back_content;

	private ArrayList<String> qge_images;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getQgi_des() {
		return qgi_des;
	}

	public void setQgi_des(String qgi_des) {
		this.qgi_des = qgi_des;
	}

	public String getQgi_id() {
		return qgi_id;
	}

	public void setQgi_id(String qgi_id) {
		this.qgi_id = qgi_id;
	}

	public String getQgi_name() {
		return qgi_name;
	}

	public void setQgi_name(String qgi_name) {
		this.qgi_name = qgi_name;
	}

	public String getQgi_path() {
		return qgi_path;
	}

	public void setQgi_path(String qgi_path) {
		this.qgi_path = qgi_path;
	}

	public int getQgi_shop_price() {
		return qgi_shop_price;
	}

	public void setQgi_shop_price(int qgi_shop_price) {
		this.qgi_shop_price = qgi_shop_price;
	}

	public double getQgi_shop_prices() {
		return qgi_shop_prices;
	}

	public void setQgi_shop_prices(double qgi_shop_prices) {
		this.qgi_shop_prices = qgi_shop_prices;
	}

	public void setQmi_id(String qmi_id) {
		this.qmi_id = qmi_id;
	}

	public void setQmi_username(String qmi_username) {
		this.qmi_username = qmi_username;
	}

	public void setQmi_portrait(String qmi_portrait) {
		this.qmi_portrait = qmi_portrait;
	}

	public void setQge_content(String qge_content) {
		this.qge_content = qge_content;
	}

	public void setQge_time(String qge_time) {
		this.qge_time = qge_time;
	}

	public void setQge_star(int qge_star) {
		this.qge_star = qge_star;
	}

	public String getQmi_id() {
		return qmi_id;
	}

	public String getQmi_username() {
		return qmi_username;
	}

	public String getQmi_portrait() {
		return qmi_portrait;
	}

	public String getQge_content() {
		return qge_content;
	}

	public String getQge_time() {
		return qge_time;
	}

	public int getQge_star() {
		return qge_star;
	}

	public ArrayList<String> getQge_images_list() {
		return qge_images_list;
	}

	public void setQge_images_list(ArrayList<String> qge_images_list) {
		this.qge_images_list = qge_images_list;
	}

	public String getQge_back_content() {
		return qge_back_content;
	}

	public void setQge_back_content(String qge_back_content) {
		this.qge_back_content = qge_back_content;
	}

	public String getQss_sku_code() {
		return qss_sku_code;
	}

	public void setQss_sku_code(String qss_sku_code) {
		this.qss_sku_code = qss_sku_code;
	}

	public String getQgi_code() {
		return qgi_code;
	}

	public void setQgi_code(String qgi_code) {
		this.qgi_code = qgi_code;
	}

	public String getQoi_nums() {
		return qoi_nums;
	}

	public void setQoi_nums(String qoi_nums) {
		this.qoi_nums = qoi_nums;
	}

	public ArrayList<String> getQge_imageslist() {
		return qge_imageslist;
	}

	public void setQge_imageslist(ArrayList<String> qge_imageslist) {
		this.qge_imageslist = qge_imageslist;
	}

	public ArrayList<String> getQge_images() {
		return qge_images;
	}

	public void setQge_images(ArrayList<String> qge_images) {
		this.qge_images = qge_images;
	}

	/**
	 * Removes, in place, each element of qge_images for which StringUtils.isEmpty returns true and
	 * keeps the rest in order; in a list of three where only the middle entry is flagged, two
	 * elements remain. A null or already empty list is left alone. Because the same list object is
	 * kept, any other holder of that reference sees the removal.
	 */
	public void removeEmptyImage() {
		if ( qge_images != null && qge_images.size() > 0 ) {
			Iterator<String> iterator = qge_images.iterator();
			while ( iterator.hasNext() ) {
				if ( StringUtils.isEmpty( iterator.next()) ) {
					// Removing through the iterator rather than the list avoids the
					// ConcurrentModificationException that calling remove on the list inside this
					// loop would raise.
					iterator.remove();
				}
			}
		}
	}
}
