/*
 * Holds an image location for the large and small image viewers. One url serves both views.
 */
package com.melvivan.anaemall.bean;

import com.lanvomex.baseui.imp.HHSmallBigImageImp;

import java.io.Serializable;

/**
 * 一张图片：url 是网络地址或本地路径，"add" 表示添加图片的占位
 */
public class ImageListBean implements HHSmallBigImageImp, Serializable {

    /**
     * This is public and also has a getter and setter, so it can be changed without going through
     * setUrl.
     */
    public String url;
    private String name;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getBigImage() {
        // The large and default images both return the same url, so the viewer shows one source at
        // both sizes.
        return url;
    }

    @Override
    public String getDefaultImage() {
        return url;
    }
}
