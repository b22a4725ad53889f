/*
 * Holds one entry's qmi_id and qmi_portrait string with plain accessors; qmi_id reads 0 until set.
 */
package com.melvivan.anaemall.bean;

public class CircleDetailPraiseListBean {
	private String qmi_portrait;
	private int qmi_id;

	public void setQmi_portrait(String qmi_portrait) {
		this.qmi_portrait = qmi_portrait;
	}

	public void setQmi_id(int qmi_id) {
		this.qmi_id = qmi_id;
	}

	public String getQmi_portrait() {
		return qmi_portrait;
	}

	public int getQmi_id() {
		return qmi_id;
	}
}
