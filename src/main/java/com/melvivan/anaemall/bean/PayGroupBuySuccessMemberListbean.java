/*
 * Holds three text values for one entry of a member list; each private field is reached only
 * through its getter and setter pair, which store and return the value unchanged.
 */
package com.melvivan.anaemall.bean;

/**
 * 拼团成功后参团成功的用户列表
 */
public class PayGroupBuySuccessMemberListbean {
    private String qmi_username;
    private String qmi_portrait;
    /**
     * Kept as a String, so no date parsing or format check happens here, and an unset value reads
     * back as null.
     */
    private String create_time;

    public String getQmi_username() {
        return qmi_username;
    }

    public void setQmi_username(String qmi_username) {
        this.qmi_username = qmi_username;
    }

    public String getQmi_portrait() {
        return qmi_portrait;
    }

    public void setQmi_portrait(String qmi_portrait) {
        this.qmi_portrait = qmi_portrait;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
