package com.melvivan.anaemall.bean;

/**
 * Holds account data as a mutable bean with one getter and setter per field and no other logic.
 * qmi_id is an int and phone_unbind a boolean, so they read as 0 and false until set. Every other
 * field, token and token_datetime included, is a String that stays null until assigned.
 */
public class LoginBean {
    private String qmi_acc;
    private int qmi_id;
    private String qmi_username;
    private String qmi_name;
    private String qmi_open_id;
    private String token;
    private String qmi_portrait;
    /**
     * token_datetime is kept as text, so comparing it with a time needs parsing by the caller;
     * nothing in this class checks it.
     */
    private String token_datetime;
    private String qmi_id_number;
    private String qmi_tel;

    public String getQmi_open_id() {
        return qmi_open_id;
    }

    public void setQmi_open_id(String qmi_open_id) {
        this.qmi_open_id = qmi_open_id;
    }

    public String getQmi_tel() {
        return qmi_tel;
    }

    public void setQmi_tel(String qmi_tel) {
        this.qmi_tel = qmi_tel;
    }

    /**
     * Declared mid-class and false by default; its getter is isPhone_unbind, the accessor form
     * used for a boolean.
     */
    private boolean phone_unbind;

    public boolean isPhone_unbind() {
        return phone_unbind;
    }

    public void setPhone_unbind(boolean phone_unbind) {
        this.phone_unbind = phone_unbind;
    }

    public String getQmi_id_number() {
        return qmi_id_number;
    }

    public void setQmi_id_number(String qmi_id_number) {
        this.qmi_id_number = qmi_id_number;
    }

    public String getQmi_name() {
        return qmi_name;
    }

    public void setQmi_name(String qmi_name) {
        this.qmi_name = qmi_name;
    }

    public void setQmi_username(String qmi_username) {
        this.qmi_username = qmi_username;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setQmi_portrait(String qmi_portrait) {
        this.qmi_portrait = qmi_portrait;
    }

    public void setQmi_acc(String qmi_acc) {
        this.qmi_acc = qmi_acc;
    }

    public void setToken_datetime(String token_datetime) {
        this.token_datetime = token_datetime;
    }

    public void setQmi_id(int qmi_id) {
        this.qmi_id = qmi_id;
    }

    public String getQmi_username() {
        return qmi_username;
    }

    public String getToken() {
        return token;
    }

    public String getQmi_portrait() {
        return qmi_portrait;
    }

    public String getQmi_acc() {
        return qmi_acc;
    }

    public String getToken_datetime() {
        return token_datetime;
    }

    public int getQmi_id() {
        return qmi_id;
    }
}
