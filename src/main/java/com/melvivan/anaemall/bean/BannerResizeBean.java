package com.melvivan.anaemall.bean;

/**
 * Three int fields that all default to 0, so a bean that was never filled reports a zero width and
 * a zero height.
 */
public class BannerResizeBean {
    /**
     * Held as an int, not a boolean.
     */
    private int resize_flg;

    private int resize_width;

    private int resize_height;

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
