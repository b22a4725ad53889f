package com.melvivan.anaemall.bean;

import java.util.List;

/**
 * Wraps a list of ImageListBean under urls; the setter stores the list reference it is given and
 * the getter returns that same reference.
 */
public class ImageBean {
    private List<ImageListBean> urls;

    public List<ImageListBean> getUrls() {
        return urls;
    }

    public void setUrls(List<ImageListBean> urls) {
        this.urls = urls;
    }
}
