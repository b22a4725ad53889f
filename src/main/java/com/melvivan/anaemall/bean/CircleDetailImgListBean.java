/*
 * Holds a path plus a width and height in qss_img_width and qss_img_height. Unset dimensions read
 * as 0, the int default, and no value is checked.
 */
package com.melvivan.anaemall.bean;

public class CircleDetailImgListBean {

	private int qss_img_height;
	private String path;
	private int qss_img_width;
	public void setQss_img_height(int qss_img_height) {
		this.qss_img_height = qss_img_height;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setQss_img_width(int qss_img_width) {
		this.qss_img_width = qss_img_width;
	}

	public int getQss_img_height() {
		return qss_img_height;
	}

	public String getPath() {
		return path;
	}

	public int getQss_img_width() {
		return qss_img_width;
	}
}
