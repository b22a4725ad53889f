/*
 * Holds one set of user fields plus a token, each reached through a setter and getter that store
 * and return the value untouched. Setters come before getters, but the order of calls does not
 * matter, since nothing here is derived from another field.
 */
package com.melvivan.anaemall.bean;

public class RegisterBean {
    private String qmi_username;
    private String qmi_tel;
    private String qmi_soure;
    private String qmi_status;
    private String qmi_portrait;
    private String qmi_datetimes;
    private String qmi_acc;
    /**
     * qmi_id is the only primitive field, so an unset bean reports 0 while every String field
     * reports null.
     */
    private int qmi_id;
    /**
     * The bean neither checks nor clears the token, so whatever was last set is what getToken
     * returns.
     */
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setQmi_username(String qmi_username) {
        this.qmi_username = qmi_username;
    }

    public void setQmi_tel(String qmi_tel) {
        this.qmi_tel = qmi_tel;
    }

    public void setQmi_soure(String qmi_soure) {
        this.qmi_soure = qmi_soure;
    }

    public void setQmi_status(String qmi_status) {
        this.qmi_status = qmi_status;
    }

    public void setQmi_portrait(String qmi_portrait) {
        this.qmi_portrait = qmi_portrait;
    }

    public void setQmi_datetimes(String qmi_datetimes) {
        this.qmi_datetimes = qmi_datetimes;
    }

    public void setQmi_acc(String qmi_acc) {
        this.qmi_acc = qmi_acc;
    }

    public void setQmi_id(int qmi_id) {
        this.qmi_id = qmi_id;
    }

    public String getQmi_username() {
        return qmi_username;
    }

    public String getQmi_tel() {
        return qmi_tel;
    }

    public String getQmi_soure() {
        return qmi_soure;
    }

    public String getQmi_status() {
        return qmi_status;
    }

    public String getQmi_portrait() {
        return qmi_portrait;
    }

    public String getQmi_datetimes() {
        return qmi_datetimes;
    }

    public String getQmi_acc() {
        return qmi_acc;
    }

    public int getQmi_id() {
        return qmi_id;
    }
}
