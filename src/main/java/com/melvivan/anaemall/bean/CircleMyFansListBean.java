/*
 * Holds one entry: qmi_id, qmi_username, qmi_portrait and two counts, talk_num and fans_num, all
 * with plain accessors and no validation.
 */
package com.melvivan.anaemall.bean;

public class CircleMyFansListBean {

	private int qmi_id;
	private String qmi_username;
	private String qmi_portrait;
	/**
	 * Both counts are ints that read 0 until set, so an unset count looks the same as a real zero.
	 */
	private int talk_num;
	private int fans_num;

	public void setQmi_id(int qmi_id) {
		this.qmi_id = qmi_id;
	}

	public void setQmi_username(String qmi_username) {
		this.qmi_username = qmi_username;
	}

	public void setQmi_portrait(String qmi_portrait) {
		this.qmi_portrait = qmi_portrait;
	}

	public void setTalk_num(int talk_num) {
		this.talk_num = talk_num;
	}

	public void setFans_num(int fans_num) {
		this.fans_num = fans_num;
	}

	public int getQmi_id() {
		return qmi_id;
	}

	public String getQmi_username() {
		return qmi_username;
	}

	public String getQmi_portrait() {
		return qmi_portrait;
	}

	public int getTalk_num() {
		return talk_num;
	}

	public int getFans_num() {
		return fans_num;
	}

}
