/*
 * Holds one entry: a numeric qmi_id plus four strings, set and read through plain accessors.
 */
package com.melvivan.anaemall.bean;

public class CircleAllCommentListBean {
	private int qmi_id;
	private String qmi_username;
	private String qsc_cont;
	private String qmi_portrait;
	/**
	 * Kept as raw text with no date parsing or formatting here, so the caller decides how to
	 * interpret it.
	 */
	private String qsc_time;

	public void setQmi_username(String qmi_username) {
		this.qmi_username = qmi_username;
	}

	public void setQsc_cont(String qsc_cont) {
		this.qsc_cont = qsc_cont;
	}

	public void setQmi_portrait(String qmi_portrait) {
		this.qmi_portrait = qmi_portrait;
	}

	public void setQsc_time(String qsc_time) {
		this.qsc_time = qsc_time;
	}

	public void setQmi_id(int qmi_id) {
		this.qmi_id = qmi_id;
	}

	public String getQmi_username() {
		return qmi_username;
	}

	public String getQsc_cont() {
		return qsc_cont;
	}

	public String getQmi_portrait() {
		return qmi_portrait;
	}

	public String getQsc_time() {
		return qsc_time;
	}

	public int getQmi_id() {
		return qmi_id;
	}

}
