/*
 * Holds one banner entry: string fields for request data, titles, a video path, an HTML address
 * and top and bottom backgrounds, plus three int resize values. All state is set and read through
 * getters and setters with no checks; toString is the only method that reads several fields at
 * once.
 */
package com.melvivan.anaemall.bean;

/**
 * 模块Banner图
 */
@SuppressWarnings("all")
public class ModleBannerBean {
    private String req_path;
    private String req_type;
    private String req_value;
    /**
     * qv_nums is a String, not a number, so any count in it must be parsed by the caller.
     */
    private String qv_nums;
    private String qv_title;
    /**
     * The three resize ints default to 0 when no setter runs, so 0 cannot be told apart from an
     * unset value.
     */
    private int resize_height;
    private int resize_width;
    private int resize_flg;
    /**
     * video_path and req_html_url are independent of each other and of req_path; setting one never
     * clears another.
     */
    private String video_path;
    private String req_html_url;
    private String req_title;
    private String background_bottom;
    private String background_top;
    public ModleBannerBean() {
    }
    /**
     * Prints eleven of the thirteen fields; background_bottom and background_top are not included,
     * and string fields that were never set appear as null inside the quotes, e.g.
     * req_path='null'.
     */
    @Override

    public String toString() {
        return "ModleBannerBean{" +
                "req_path='" + req_path + '\'' +
                ", req_type='" + req_type + '\'' +
                ", req_value='" + req_value + '\'' +
                ", resize_height=" + resize_height +
                ", resize_width=" + resize_width +
                ", resize_flg=" + resize_flg +
                ", qv_nums='" + qv_nums + '\'' +
                ", qv_title='" + qv_title + '\'' +
                ", video_path='" + video_path + '\'' +
                ", req_html_url='" + req_html_url + '\'' +
                ", req_title='" + req_title + '\'' +
                '}';
    }
    public String getBackground_top() {
        return background_top;
    }
    public void setBackground_top(String background_top) {
        this.background_top = background_top;
    }
    public String getBackground_bottom() {
        return background_bottom;
    }
    public void setBackground_bottom(String background_bottom) {
        this.background_bottom = background_bottom;
    }
    public String getReq_title() {
        return req_title;
    }
    public void setReq_title(String req_title) {
        this.req_title = req_title;
    }
    public String getReq_html_url() {
        return req_html_url;
    }
    public void setReq_html_url(String req_html_url) {
        this.req_html_url = req_html_url;
    }
    public String getVideo_path() {
        return video_path;
    }
    public void setVideo_path(String video_path) {
        this.video_path = video_path;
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
    public String getQv_nums() {
        return qv_nums;
    }
    public void setQv_nums(String qv_nums) {
        this.qv_nums = qv_nums;
    }
    public String getQv_title() {
        return qv_title;
    }
    public void setQv_title(String qv_title) {
        this.qv_title = qv_title;
    }
    /**
     * Returns the stored height as set; nothing here scales or clamps it, so negative or zero
     * values pass through unchanged.
     */
    public int getResize_height() {
        return resize_height;
    }
    public void setResize_height(int resize_height) {
        this.resize_height = resize_height;
    }
    public int getResize_width() {
        return resize_width;
    }
    public void setResize_width(int resize_width) {
        this.resize_width = resize_width;
    }
    public int getResize_flg() {
        return resize_flg;
    }
    public void setResize_flg(int resize_flg) {
        this.resize_flg = resize_flg;
    }
}
