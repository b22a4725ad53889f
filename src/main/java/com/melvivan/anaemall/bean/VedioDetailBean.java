/*
 * Holds detail data for one item: string text fields, int qv_nums and qv_id, a ShareVedioBean, and
 * a list of VideoDetailBuyListBean entries. Every field is private and reached only through a
 * matching getter and setter, which store and return values unchanged. qv_length and qv_size are
 * strings here, while VedioWallListBean keeps fields of the same names as ints, so code moving
 * values between the two must convert them.
 */
package com.melvivan.anaemall.bean;

import java.util.ArrayList;

public class VedioDetailBean {
    private String qv_address;
    private String qv_title;
    private String qv_length;
    private String qv_size;
    private String qv_path;
    private String qv_content;
    /**
     * qv_nums and qv_id are primitive ints, so they read 0 until their setters are called.
     */
    private int qv_nums;
    private String type;
    private int qv_id;
    private String rec_id;
    /**
     * share is null until setShare is called, and getShare hands back the same object reference.
     */
    private ShareVedioBean share;
    /**
     * The list is stored by reference: getList returns the very ArrayList passed to setList, so
     * edits through either are shared. It stays null until set.
     */
    private ArrayList<VideoDetailBuyListBean> list;

    public ArrayList<VideoDetailBuyListBean> getList() {
        return list;
    }

    public void setList(ArrayList<VideoDetailBuyListBean> list) {
        this.list = list;
    }

    public ShareVedioBean getShare() {
        return share;
    }

    public void setShare(ShareVedioBean share) {
        this.share = share;
    }

    public void setQv_address(String qv_address) {
        this.qv_address = qv_address;
    }

    public void setQv_title(String qv_title) {
        this.qv_title = qv_title;
    }

    public void setQv_length(String qv_length) {
        this.qv_length = qv_length;
    }

    public void setQv_size(String qv_size) {
        this.qv_size = qv_size;
    }

    public void setQv_path(String qv_path) {
        this.qv_path = qv_path;
    }

    public void setQv_content(String qv_content) {
        this.qv_content = qv_content;
    }

    public void setQv_nums(int qv_nums) {
        this.qv_nums = qv_nums;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setQv_id(int qv_id) {
        this.qv_id = qv_id;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    public String getQv_address() {
        return qv_address;
    }

    public String getQv_title() {
        return qv_title;
    }

    public String getQv_length() {
        return qv_length;
    }

    public String getQv_size() {
        return qv_size;
    }

    public String getQv_path() {
        return qv_path;
    }

    public String getQv_content() {
        return qv_content;
    }

    public int getQv_nums() {
        return qv_nums;
    }

    public String getType() {
        return type;
    }

    public int getQv_id() {
        return qv_id;
    }

    public String getRec_id() {
        return rec_id;
    }

}
