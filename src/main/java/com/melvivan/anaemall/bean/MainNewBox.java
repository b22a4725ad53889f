/*
 * Carries three string values with plain getters and setters; nothing is validated or derived, so
 * every field stays null until its setter is called.
 */
package com.melvivan.anaemall.bean;

/**
 * Silences all compiler warnings for the class.
 */
@SuppressWarnings("all")
public class MainNewBox {
    private String req_path;
    private String req_type;
    private String req_value;
    public MainNewBox() {
    }
    public String getReq_path() {
        return req_path;
    }
    public void setReq_path(String req_path) {
        this.req_path = req_path;
    }
    public String getReq_type() {
        return req_type;
    }
    public void setReq_type(String req_type) {
        this.req_type = req_type;
    }
    public String getReq_value() {
        return req_value;
    }
    public void setReq_value(String req_value) {
        this.req_value = req_value;
    }
}
