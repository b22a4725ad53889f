/*
 * Holds one detail record's fields plus its image list, exposed through plain accessors. Ints such
 * as talk_num, qss_id, qgi_id and qmi_id read 0 until set, while the strings and the image list
 * read null.
 */
package com.melvivan.anaemall.bean;

import java.util.ArrayList;

public class CircleDetailInfoBean {
	
	/**
	 * A String, unlike the int talk_num, so any numeric use needs the caller to parse it first.
	 */
	private String qss_give_up;
	private String qmi_username;
	private String qss_title;
	private String qss_path;
	private String qss_cont;
	private String qgi_name;
	private int qgi_id;
	private int talk_num;
	private int qss_id;
	private String qgi_des;
	private String qss_time;
	private int qmi_id;
	/**
	 * Each element is a CircleDetailImgListBean carrying a path, width and height. setQss_img
	 * stores the caller's list itself, so later changes to that list show through getQss_img.
	 */
	private ArrayList<CircleDetailImgListBean> qss_img;
	/**
	 * Held as a String, not a boolean, so callers must compare its text; nothing here maps it to
	 * true or false.
	 */
	private String islike;
	
	
	
	
	



	public String getIslike() {
		return islike;
	}

	public void setIslike(String islike) {
		this.islike = islike;
	}

	public void setQss_give_up(String qss_give_up) {
		this.qss_give_up = qss_give_up;
	}

	public void setQmi_username(String qmi_username) {
		this.qmi_username = qmi_username;
	}

	public void setQss_title(String qss_title) {
		this.qss_title = qss_title;
	}

	public void setQss_path(String qss_path) {
		this.qss_path = qss_path;
	}

	public void setQss_cont(String qss_cont) {
		this.qss_cont = qss_cont;
	}

	public void setQgi_name(String qgi_name) {
		this.qgi_name = qgi_name;
	}

	public void setQgi_id(int qgi_id) {
		this.qgi_id = qgi_id;
	}

	public void setTalk_num(int talk_num) {
		this.talk_num = talk_num;
	}

	public void setQss_id(int qss_id) {
		this.qss_id = qss_id;
	}

	public void setQgi_des(String qgi_des) {
		this.qgi_des = qgi_des;
	}

	public void setQss_time(String qss_time) {
		this.qss_time = qss_time;
	}

	public void setQmi_id(int qmi_id) {
		this.qmi_id = qmi_id;
	}

	public String getQss_give_up() {
		return qss_give_up;
	}

	public String getQmi_username() {
		return qmi_username;
	}

	public String getQss_title() {
		return qss_title;
	}

	public String getQss_path() {
		return qss_path;
	}

	public String getQss_cont() {
		return qss_cont;
	}

	public String getQgi_name() {
		return qgi_name;
	}

	public int getQgi_id() {
		return qgi_id;
	}

	public int getTalk_num() {
		return talk_num;
	}

	public int getQss_id() {
		return qss_id;
	}

	public String getQgi_des() {
		return qgi_des;
	}

	public String getQss_time() {
		return qss_time;
	}

	public int getQmi_id() {
		return qmi_id;
	}

	public ArrayList<CircleDetailImgListBean> getQss_img() {
		return qss_img;
	}

	public void setQss_img(ArrayList<CircleDetailImgListBean> qss_img) {
		this.qss_img = qss_img;
	}
}
