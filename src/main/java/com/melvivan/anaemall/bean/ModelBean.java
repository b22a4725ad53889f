/*
 * Carries a page title string from a list response.
 */
package com.melvivan.anaemall.bean;

/**
 * 列表接口附带的页面信息，目前只用标题
 */
public class ModelBean {

    private String title_name;

    public String getTitle_name() {
        return title_name;
    }

    public void setTitle_name(String title_name) {
        this.title_name = title_name;
    }
}
