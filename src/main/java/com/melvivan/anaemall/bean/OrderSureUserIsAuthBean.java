/*
 * Holds the user fields shown at the top of the screen: an account, a phone and three status
 * values. All five are Strings with plain accessors, so status checks compare text, and unset
 * fields read as null.
 */
package com.melvivan.anaemall.bean;

/**
 * 界面顶部用户信息
 */

public class OrderSureUserIsAuthBean {

    public String getQmi_acc() {
        return qmi_acc;
    }

    public void setQmi_acc(String qmi_acc) {
        this.qmi_acc = qmi_acc;
    }

    public String getTel_status() {
        return tel_status;
    }

    public void setTel_status(String tel_status) {
        this.tel_status = tel_status;
    }

    public String getQmi_check_real() {
        return qmi_check_real;
    }

    public void setQmi_check_real(String qmi_check_real) {
        this.qmi_check_real = qmi_check_real;
    }

    public String getCheck_status() {
        return check_status;
    }

    public void setCheck_status(String check_status) {
        this.check_status = check_status;
    }

    public String getQmi_tel() {
        return qmi_tel;
    }

    public void setQmi_tel(String qmi_tel) {
        this.qmi_tel = qmi_tel;
    }

    private String qmi_acc;
    private String tel_status;
    /**
     * These two status fields are set independently, and nothing here derives one from the other.
     */
    private String qmi_check_real;
    private String check_status;
    private String qmi_tel;

}
