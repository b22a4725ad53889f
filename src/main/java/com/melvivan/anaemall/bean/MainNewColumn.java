/*
 * Holds five string values, two of them paths and one named sort, read and written only through
 * getters and setters; no method reads another field or checks a value.
 */
package com.melvivan.anaemall.bean;

@SuppressWarnings("all")
public class MainNewColumn {
    private String normal_path;
    private String selection_path;
    private String req_value;
    private String req_type;
    /**
     * Stored as a String; nothing here parses it, so its format is up to whoever sets it.
     */
    private String sort;
    public MainNewColumn() {
    }
    public String getNormal_path() {
        return normal_path;
    }
    public void setNormal_path(String normal_path) {
        this.normal_path = normal_path;
    }
    public String getSelection_path() {
        return selection_path;
    }
    public void setSelection_path(String selection_path) {
        this.selection_path = selection_path;
    }
    public String getReq_value() {
        return req_value;
    }
    public void setReq_value(String req_value) {
        this.req_value = req_value;
    }
    public String getReq_type() {
        return req_type;
    }
    public void setReq_type(String req_type) {
        this.req_type = req_type;
    }
    public String getSort() {
        return sort;
    }
    public void setSort(String sort) {
        this.sort = sort;
    }
}
