/*
 * Holds a member's real-name check status and name, all as Strings that stay null until set. The
 * response keys shown above are upper-case, and status values such as "2" arrive as strings, so
 * callers compare them as text rather than as numbers.
 */
package com.melvivan.anaemall.bean;

/**
 * 获取实名认证状态
 */
public class OrderMemberBean {

	/**
	 * "QMI_CHECK": "real", "QMI_CHECK_REAL": "2",
	 * "QMI_STAR": "5", "CHECK_STATUS": "2"
	 */

	private String qmi_name;
	private String qmi_check_real;
	private String check_status;
	private String is_need;
	
	public String getCheck_status() {
		return check_status;
	}

	public void setCheck_status(String check_status) {
		this.check_status = check_status;
	}

	public String getQmi_check_real() {
		return qmi_check_real;
	}

	public void setQmi_check_real(String qmi_check_real) {
		this.qmi_check_real = qmi_check_real;
	}

	public String getQmi_name() {
		return qmi_name;
	}

	public void setQmi_name(String qmi_name) {
		this.qmi_name = qmi_name;
	}

	public String getIs_need() {
		return is_need;
	}

	public void setIs_need(String is_need) {
		this.is_need = is_need;
	}
}
