/*
 * Pairs an int qlt_id with a status and with start and end times kept as text, all passed through
 * plain accessors.
 */
package com.melvivan.anaemall.bean;

public class TodaySaleTopListBean {
    private int qlt_id;
    private String qlt_status;
    /**
     * The times are Strings, so ordering them needs parsing, and the bean does not check that the
     * end follows the start.
     */
    private String qlt_end_time;
    private String qlt_start_time;

    public void setQlt_id(int qlt_id) {
        this.qlt_id = qlt_id;
    }

    public void setQlt_status(String qlt_status) {
        this.qlt_status = qlt_status;
    }

    public void setQlt_end_time(String qlt_end_time) {
        this.qlt_end_time = qlt_end_time;
    }

    public void setQlt_start_time(String qlt_start_time) {
        this.qlt_start_time = qlt_start_time;
    }

    public int getQlt_id() {
        return qlt_id;
    }

    public String getQlt_status() {
        return qlt_status;
    }

    public String getQlt_end_time() {
        return qlt_end_time;
    }

    public String getQlt_start_time() {
        return qlt_start_time;
    }
}
