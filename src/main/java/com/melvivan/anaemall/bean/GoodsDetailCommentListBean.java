/*
 * Holds one comment entry whose images arrive both as the single String qge_images and as the list
 * qge_images_list, alongside a separate qge_imagecount. removeEmptyImage prunes the list only and
 * touches neither the String nor the count, so after pruning qge_imagecount can be larger than the
 * list size.
 */
package com.melvivan.anaemall.bean;

import com.melvivan.anaemall.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class GoodsDetailCommentListBean {

	private String qmi_username;
	private String qge_content;
	private String qmi_portrait;
	private String qge_time;
	private int qge_star;
	private int qge_id;
	private int qge_imagecount;

	private String qge_images;
	private ArrayList<String> qge_images_list;
	/**
	 * qmi_id is an int here, unlike the String qmi_id in GoodsDetailCommentAllListBean.
	 */
	private int qmi_id;

	public void setQmi_username(String qmi_username) {
		this.qmi_username = qmi_username;
	}

	public void setQge_content(String qge_content) {
		this.qge_content = qge_content;
	}

	public void setQmi_portrait(String qmi_portrait) {
		this.qmi_portrait = qmi_portrait;
	}

	public void setQge_time(String qge_time) {
		this.qge_time = qge_time;
	}

	public void setQge_star(int qge_star) {
		this.qge_star = qge_star;
	}

	public void setQge_id(int qge_id) {
		this.qge_id = qge_id;
	}

	public void setQge_imagecount(int qge_imagecount) {
		this.qge_imagecount = qge_imagecount;
	}

	public void setQmi_id(int qmi_id) {
		this.qmi_id = qmi_id;
	}

	public String getQmi_username() {
		return qmi_username;
	}

	public String getQge_content() {
		return qge_content;
	}

	public String getQmi_portrait() {
		return qmi_portrait;
	}

	public String getQge_time() {
		return qge_time;
	}

	public int getQge_star() {
		return qge_star;
	}

	public int getQge_id() {
		return qge_id;
	}

	public int getQge_imagecount() {
		return qge_imagecount;
	}

	public int getQmi_id() {
		return qmi_id;
	}

	public ArrayList<String> getQge_images_list() {
		return qge_images_list;
	}

	public void setQge_images_list(ArrayList<String> qge_images_list) {
		this.qge_images_list = qge_images_list;
	}

	public String getQge_images() {
		return qge_images;
	}

	public void setQge_images(String qge_images) {
		this.qge_images = qge_images;
	}

	/**
	 * Does the same pruning as GoodsDetailCommentAllListBean but on qge_images_list: a null or
	 * empty list is skipped, flagged entries are removed through the iterator, and the surviving
	 * entries keep their order.
	 */
	public void removeEmptyImage() {
		if ( qge_images_list != null && qge_images_list.size() > 0 ) {
			Iterator<String> iterator = qge_images_list.iterator();
			while ( iterator.hasNext() ) {
				if ( StringUtils.isEmpty( iterator.next()) ) {
					iterator.remove();
				}
			}
		}
	}
}
