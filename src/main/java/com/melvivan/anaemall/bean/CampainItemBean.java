/*
 * Holds one item's string fields. They are set and read through plain accessors, with no checks or
 * conversion. Two fields start with non-null values, and the rest read null until set.
 */
package com.melvivan.anaemall.bean;

public class CampainItemBean {
	private String qpc_content;
	private String qpc_img_url;
	private String qpc_skip_id;
	private String qpc_skip_type;
	/**
	 * Starts as an empty string, so getQpc_thumb_url returns a non-null value until a caller
	 * explicitly passes null to the setter.
	 */
	private String qpc_thumb_url="";
	private String qpc_title;
	private String req_html_url;
	private String qpc_sort;
	/**
	 * Initialized to "N" rather than left null, so it holds text even when no value is supplied.
	 * No method in this class changes it afterwards.
	 */
	private String qpc_newer_flg = "N";
	
	
	
	
	public String getReq_html_url() {
		return req_html_url;
	}
	public void setReq_html_url(String req_html_url) {
		this.req_html_url = req_html_url;
	}
	public String getQpc_title() {
		return qpc_title;
	}
	public void setQpc_title(String qpc_title) {
		this.qpc_title = qpc_title;
	}
	public String getQpc_skip_id() {
		return qpc_skip_id;
	}
	public void setQpc_skip_id(String qpc_skip_id) {
		this.qpc_skip_id = qpc_skip_id;
	}
	public String getQpc_skip_type() {
		return qpc_skip_type;
	}
	public void setQpc_skip_type(String qpc_skip_type) {
		this.qpc_skip_type = qpc_skip_type;
	}
	public String getQpc_img_url() {
		return qpc_img_url;
	}
	public void setQpc_img_url(String qpc_img_url) {
		this.qpc_img_url = qpc_img_url;
	}
	public String getQpc_content() {
		return qpc_content;
	}
	public void setQpc_content(String qpc_content) {
		this.qpc_content = qpc_content;
	}
	public String getQpc_thumb_url() {
		return qpc_thumb_url;
	}
	public void setQpc_thumb_url(String qpc_thumb_url) {
		this.qpc_thumb_url = qpc_thumb_url;
	}

}
