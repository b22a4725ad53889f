/*
 * Holds four text values for one entry and implements Serializable; all fields are Strings, so
 * serialization needs no other types.
 */
package com.melvivan.anaemall.bean;

import java.io.Serializable;

public class TimeGoodsListBean implements Serializable{
    private String qgp_limit_date;
    private String title_text;
    private String title_time;
    /**
     * is_default is a String rather than a boolean, so callers must compare its text, and an unset
     * value is null, not false.
     */
    private String is_default;

    public String getQgp_limit_date() {
        return qgp_limit_date;
    }

    public void setQgp_limit_date(String qgp_limit_date) {
        this.qgp_limit_date = qgp_limit_date;
    }

    public String getTitle_text() {
        return title_text;
    }

    public void setTitle_text(String title_text) {
        this.title_text = title_text;
    }

    public String getTitle_time() {
        return title_time;
    }

    public void setTitle_time(String title_time) {
        this.title_time = title_time;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
