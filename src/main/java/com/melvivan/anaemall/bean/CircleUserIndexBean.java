/*
 * Data holder for a user's circle profile page: identity, sex code, counts of fans, followed users
 * and topics, a like flag, and a list of CircleMyListBean entries. Accessors store and return
 * values unchanged. The list reference is shared with the caller rather than copied, so changes
 * made through getList affect this object.
 */
package com.melvivan.anaemall.bean;

import java.util.ArrayList;

public class CircleUserIndexBean {
    public String getIslike() {
        return islike;
    }

    public void setIslike(String islike) {
        this.islike = islike;
    }

    public void setFans_num(int fans_num) {
        this.fans_num = fans_num;
    }

    public void setQmi_id(int qmi_id) {
        this.qmi_id = qmi_id;
    }

    public void setQmi_sex(String qmi_sex) {
        this.qmi_sex = qmi_sex;
    }

    public void setQmi_username(String qmi_username) {
        this.qmi_username = qmi_username;
    }

    public void setAttention_num(int attention_num) {
        this.attention_num = attention_num;
    }

    public void setTalk_num(int talk_num) {
        this.talk_num = talk_num;
    }

    public void setQmi_portrait(String qmi_portrait) {
        this.qmi_portrait = qmi_portrait;
    }

    public int getFans_num() {
        return fans_num;
    }

    public int getQmi_id() {
        return qmi_id;
    }

    public String getQmi_sex() {
        return qmi_sex;
    }

    public String getQmi_username() {
        return qmi_username;
    }

    public int getAttention_num() {
        return attention_num;
    }

    public int getTalk_num() {
        return talk_num;
    }

    public String getQmi_portrait() {
        return qmi_portrait;
    }

    /**
     * Returns the stored list itself. It stays null until setList is called, because the field has
     * no initializer.
     */
    public ArrayList<CircleMyListBean> getList() {
        return list;
    }

    public void setList(ArrayList<CircleMyListBean> list) {
        this.list = list;
    }

    /**
     * All three counts are ints and default to 0 when never set, which cannot be told apart from a
     * real zero.
     */
    private int fans_num;
    private int qmi_id;           //用户id
    /**
     * The sex code is a String, so comparisons need equals rather than ==.
     */
    private String qmi_sex;       //1为男 2为女
    private String qmi_username;  //姓名
    private int attention_num;    //关注人数
    private int talk_num;         //话题数
    private String qmi_portrait;  //用户头像
    private ArrayList<CircleMyListBean> list;
    /**
     * Kept as text rather than a boolean, and null until setIslike runs.
     */
    private String islike;
}
