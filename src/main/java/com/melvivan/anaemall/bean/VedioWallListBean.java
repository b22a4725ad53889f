/*
 * Holds one entry of the lists in VedioWallBean. Its private fields have matching getters and
 * setters that store and return values unchanged, and a goods_list of BrandDetailNewGoodsListBean
 * is attached to the entry. Text fields default to null and int fields to 0 when never set.
 */
package com.melvivan.anaemall.bean;

import java.util.ArrayList;

public class VedioWallListBean {
    private String qv_address;
    private String qv_title;
    /**
     * qv_length and qv_size are ints here, unlike the string fields of the same names in
     * VedioDetailBean, so a missing value reads 0 rather than null. Values copied between the two
     * classes need conversion.
     */
    private int qv_length;
    private int qv_size;
    private String qv_path;
    private String qv_content;
    private int qv_nums;
    private int qv_id;
    private String rec_id;
    /**
     * goods_list is kept by reference and stays null until setGoods_list is called, so code that
     * iterates it must check for null first.
     */
    private ArrayList<BrandDetailNewGoodsListBean> goods_list;

    public void setQv_address(String qv_address) {
        this.qv_address = qv_address;
    }

    public void setQv_title(String qv_title) {
        this.qv_title = qv_title;
    }

    public void setQv_length(int qv_length) {
        this.qv_length = qv_length;
    }

    public void setQv_size(int qv_size) {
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

    public int getQv_length() {
        return qv_length;
    }

    public int getQv_size() {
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

    public int getQv_id() {
        return qv_id;
    }

    public String getRec_id() {
        return rec_id;
    }

    public ArrayList<BrandDetailNewGoodsListBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(ArrayList<BrandDetailNewGoodsListBean> goods_list) {
        this.goods_list = goods_list;
    }
}
