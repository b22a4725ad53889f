/*
 * Holds a qss_id with a title and a path string. It implements Serializable, and because its
 * fields are Strings and an int, all of them serialize with the default mechanism.
 */
package com.melvivan.anaemall.bean;

import java.io.Serializable;

public class CircleMyListBean implements Serializable{
	
	
	private String qss_title;
	private int qss_id;
	private String qss_path;
	

	public void setQss_title(String qss_title) {
		this.qss_title = qss_title;
	}

	public void setQss_path(String qss_path) {
		this.qss_path = qss_path;
	}

	public void setQss_id(int qss_id) {
		this.qss_id = qss_id;
	}

	public String getQss_title() {
		return qss_title;
	}

	public String getQss_path() {
		return qss_path;
	}

	public int getQss_id() {
		return qss_id;
	}

}
