/*
 * Holds a launch-screen image address and its size string.
 */
package com.melvivan.anaemall.bean;

/**
 * 启动页广告图：图片地址和尺寸（如 "1080*1920"）
 */
public class StartAdsPageBean {

    private String url;
    /**
     * The size is stored as raw text. Parsing it into width and height is up to the caller.
     */
    private String size;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
