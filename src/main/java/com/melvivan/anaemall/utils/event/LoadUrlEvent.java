/*
 * Immutable message pairing a target page position with the url that page should load; both fields
 * are set only in the constructor.
 */
package com.melvivan.anaemall.utils.event;

/**
 * 让第 position 页的 WebViewFragment 加载 url
 */
public class LoadUrlEvent {
    private int position;
    private String url;

    public LoadUrlEvent(int position, String url) {
        this.position = position;
        this.url = url;
    }

    public int getPosition() {
        return position;
    }

    public String getUrl() {
        return url;
    }
}
