/*
 * Holds one category as parsed from a response: its id, its name and the brands listed under it.
 */
package com.melvivan.anaemall.bean;

import java.util.ArrayList;

/**
 * 分类下的品牌列表：分类名和该分类的品牌
 */
public class ClassBrandListBean {

    private int qt_id;
    private String qt_name;
    /**
     * This starts as an empty list, so the getter never returns null unless the setter is given
     * null.
     */
    private ArrayList<ClassTwoBrandListBean> brand_list = new ArrayList<>();

    public int getQt_id() {
        return qt_id;
    }

    public void setQt_id(int qt_id) {
        this.qt_id = qt_id;
    }

    public String getQt_name() {
        return qt_name;
    }

    public void setQt_name(String qt_name) {
        this.qt_name = qt_name;
    }

    public ArrayList<ClassTwoBrandListBean> getBrand_list() {
        return brand_list;
    }

    public void setBrand_list(ArrayList<ClassTwoBrandListBean> brand_list) {
        this.brand_list = brand_list;
    }
}
