/*
 * Holds one user record as a plain mutable object: string fields such as qmi_username and
 * qmi_portrait, five int counters, and a list of AloneBean. Each field is reached only through its
 * own getter and setter. These store and return values unchanged, with no checks or conversion, so
 * a null string or list passes straight through to the getter.
 */
package com.melvivan.anaemall.bean;

import java.util.ArrayList;

/**
 * 获取个人中心用户信息
 */

public class UserInfoBean {
    private String islike;
    private String qmi_sex;
    private String qmi_username;
    private String qmi_portrait;
    private String qmi_introduce;
    private String enquete_flg;
    /**
     * The list is kept by reference, not copied, so changes made through the caller's reference or
     * through getAlone_list show up in this object. It stays null until setAlone_list is called.
     */
    private ArrayList<AloneBean> alone_list;

    public String getEnquete_flg() {
        return enquete_flg;
    }

    public void setEnquete_flg(String enquete_flg) {
        this.enquete_flg = enquete_flg;
    }

    public ArrayList<AloneBean> getAlone_list() {
        return alone_list;
    }

    public void setAlone_list(ArrayList<AloneBean> alone_list) {
        this.alone_list = alone_list;
    }

    public String getQmi_introduce() {
        return qmi_introduce;
    }

    public void setQmi_introduce(String qmi_introduce) {
        this.qmi_introduce = qmi_introduce;
    }

    public void setQmi_username(String qmi_username) {
        this.qmi_username = qmi_username;
    }

    /**
     * attention_num is declared further down the class, which Java allows, so the position of
     * field declarations has no effect on these setters.
     */
    public void setAttention_num(int attention_num) {
        this.attention_num = attention_num;
    }

    public void setQmi_sex(String qmi_sex) {
        this.qmi_sex = qmi_sex;
    }

    public void setIslike(String islike) {
        this.islike = islike;
    }

    public void setTalk_num(int talk_num) {
        this.talk_num = talk_num;
    }

    public void setQmi_portrait(String qmi_portrait) {
        this.qmi_portrait = qmi_portrait;
    }

    public void setFans_num(int fans_num) {
        this.fans_num = fans_num;
    }

    public void setMsg_num(int msg_num) {
        this.msg_num = msg_num;
    }

    public void setQmi_id(int qmi_id) {
        this.qmi_id = qmi_id;
    }

    /**
     * These are primitive ints, so each reads 0 until its setter is called, and a getter cannot
     * tell an unset count from a real zero.
     */
    private int attention_num;
    private int talk_num;
    private int fans_num;
    private int msg_num;
    private int qmi_id;

    public String getQmi_username() {
        return qmi_username;
    }

    public int getAttention_num() {
        return attention_num;
    }

    public String getQmi_sex() {
        return qmi_sex;
    }

    public String getIslike() {
        return islike;
    }

    public int getTalk_num() {
        return talk_num;
    }

    public String getQmi_portrait() {
        return qmi_portrait;
    }

    public int getFans_num() {
        return fans_num;
    }

    public int getMsg_num() {
        return msg_num;
    }

    public int getQmi_id() {
        return qmi_id;
    }

}
