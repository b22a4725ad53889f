/*
 * Plain holder of three string values, each with a getter and setter that store and return the
 * value unchanged, including null.
 */
package com.melvivan.anaemall.bean;

public class AloneBean {
    private String qah_thumb;
    private String qah_path;
    private String qah_name;

    public String getQah_thumb() {
        return qah_thumb;
    }

    public void setQah_thumb(String qah_thumb) {
        this.qah_thumb = qah_thumb;
    }

    public String getQah_path() {
        return qah_path;
    }

    public void setQah_path(String qah_path) {
        this.qah_path = qah_path;
    }

    public String getQah_name() {
        return qah_name;
    }

    public void setQah_name(String qah_name) {
        this.qah_name = qah_name;
    }
}
