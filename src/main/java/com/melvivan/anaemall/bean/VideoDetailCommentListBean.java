/*
 * Holds one entry of a comment list: qmi_username, qge_content, qmi_portrait and qge_time as
 * strings, plus an int qmi_id. Each field has a getter and setter that store and return the value
 * unchanged.
 */
package com.melvivan.anaemall.bean;

public class VideoDetailCommentListBean {
    private String qmi_username;
    private String qge_content;
    private String qmi_portrait;
    private String qge_time;
    /**
     * qmi_id is a primitive int, so an entry whose id was never set reads 0 rather than null, and
     * that cannot be told apart from a real id of 0.
     */
    private int qmi_id;

    public void setQmi_username(String qmi_username) {
        this.qmi_username = qmi_username;
    }

    public void setQge_content(String qge_content) {
        this.qge_content = qge_content;
    }

    public void setQmi_portrait(String qmi_portrait) {
        this.qmi_portrait = qmi_portrait;
    }

    public void setQge_time(String qge_time) {
        this.qge_time = qge_time;
    }

    public void setQmi_id(int qmi_id) {
        this.qmi_id = qmi_id;
    }

    public String getQmi_username() {
        return qmi_username;
    }

    public String getQge_content() {
        return qge_content;
    }

    public String getQmi_portrait() {
        return qmi_portrait;
    }

    public String getQge_time() {
        return qge_time;
    }

    public int getQmi_id() {
        return qmi_id;
    }
}
