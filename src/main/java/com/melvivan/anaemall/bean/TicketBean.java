/*
 * Holds eight text fields for one entry, passed through setters and getters unchanged with no
 * parsing or validation.
 */
package com.melvivan.anaemall.bean;

public class TicketBean {

    /**
     * qgi_id is a String here, while other beans keep a field of the same name as an int, so
     * values moved between them need explicit conversion.
     */
    private String qgi_id;
    private String qgi_name;
    private String qgi_path;
    private String qgi_desc;
    private String qet_code;
    /**
     * The end time, use flag and use time are all text; nothing here compares them to the clock or
     * links the flag to the use time.
     */
    private String qet_end_time;
    private String qet_use_flg;
    private String qet_use_time;

    public String getQgi_desc() {
        return qgi_desc;
    }

    public void setQgi_desc(String qgi_desc) {
        this.qgi_desc = qgi_desc;
    }

    public String getQgi_name() {
        return qgi_name;
    }

    public void setQgi_name(String qgi_name) {
        this.qgi_name = qgi_name;
    }

    public String getQgi_path() {
        return qgi_path;
    }

    public void setQgi_path(String qgi_path) {
        this.qgi_path = qgi_path;
    }

    public String getQgi_id() {
        return qgi_id;
    }

    public void setQgi_id(String qgi_id) {
        this.qgi_id = qgi_id;
    }

    public String getQet_code() {
        return qet_code;
    }

    public void setQet_code(String qet_code) {
        this.qet_code = qet_code;
    }

    public String getQet_end_time() {
        return qet_end_time;
    }

    public void setQet_end_time(String qet_end_time) {
        this.qet_end_time = qet_end_time;
    }

    public String getQet_use_flg() {
        return qet_use_flg;
    }

    public void setQet_use_flg(String qet_use_flg) {
        this.qet_use_flg = qet_use_flg;
    }

    public String getQet_use_time() {
        return qet_use_time;
    }

    public void setQet_use_time(String qet_use_time) {
        this.qet_use_time = qet_use_time;
    }
}
