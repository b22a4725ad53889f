/*
 * Plain data holder for one ranking-list entry that pairs a user (id, username, portrait), an
 * article (id, title, time, content, path) and a goods item (id, name, description) with an
 * evaluation flag. Every field has a matching getter and setter with no checks, so values pass
 * through exactly as set. Unset String fields stay null and unset int fields stay 0.
 */
package com.melvivan.anaemall.bean;

public class CircleRankingListBean {
    /**
     * Setters assign the argument as given, with no validation, so null or empty text is accepted
     * and stored.
     */
    public void setQmi_id(int qmi_id) {
        this.qmi_id = qmi_id;
    }

    public void setQmi_username(String qmi_username) {
        this.qmi_username = qmi_username;
    }

    public void setQmi_portrait(String qmi_portrait) {
        this.qmi_portrait = qmi_portrait;
    }

    public void setQss_id(int qss_id) {
        this.qss_id = qss_id;
    }

    public void setQss_title(String qss_title) {
        this.qss_title = qss_title;
    }

    public void setQss_time(String qss_time) {
        this.qss_time = qss_time;
    }

    public void setQss_cont(String qss_cont) {
        this.qss_cont = qss_cont;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setQgi_name(String qgi_name) {
        this.qgi_name = qgi_name;
    }

    public void setQgi_des(String qgi_des) {
        this.qgi_des = qgi_des;
    }

    public void setQss_path(String qss_path) {
        this.qss_path = qss_path;
    }

    public void setIsEvaluate(String isEvaluate) {
        this.isEvaluate = isEvaluate;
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

    public int getQss_id() {
        return qss_id;
    }

    public String getQss_title() {
        return qss_title;
    }

    public String getQss_time() {
        return qss_time;
    }

    public String getQss_cont() {
        return qss_cont;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getQgi_name() {
        return qgi_name;
    }

    public String getQgi_des() {
        return qgi_des;
    }

    public String getQss_path() {
        return qss_path;
    }

    public String getIsEvaluate() {
        return isEvaluate;
    }

    /**
     * Both ids in this class are ints, so an absent id reads as 0. goods_id below is a String and
     * reads as null when absent.
     */
    private int qmi_id;            //用户id
    private String qmi_username;   //姓名
    private String qmi_portrait;   //头像
    private int qss_id;            //文章id
    private String qss_title;      //标题
    private String qss_time;       //时间
    private String qss_cont;       //内容
    private String goods_id;       //商品id
    private String qgi_name;       //商品名字
    private String qgi_des;        //商品描述
    /**
     * Kept as a single String rather than a list, so splitting it into separate images is left to
     * callers.
     */
    private String qss_path;       //图片信息组
    /**
     * Stored as text, not as a boolean, so callers must compare strings. An unset value is null,
     * which matches neither "1" nor "0".
     */
    private String isEvaluate;     //商品是否参加过排行榜 1/0 是否
}
