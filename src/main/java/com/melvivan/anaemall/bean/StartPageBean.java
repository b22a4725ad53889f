/*
 * Holds a URL string, a list of StartAdsPageBean entries, and several skip and date text fields,
 * each reached through accessors that store and return values unchanged.
 */
package com.melvivan.anaemall.bean;

import java.util.ArrayList;

public class StartPageBean {
    private String req_html_url;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only that implementation; the
     * list is kept by reference and is null until set.
     */
    private ArrayList<StartAdsPageBean> startpagelist;
    private String date;
    /**
     * skipId is a String like skipType and skipName, so any numeric use needs parsing by the
     * caller.
     */
    private String skipType;
    private String skipId;
    private String skipName;

    public String getReq_html_url() {
        return req_html_url;
    }

    public void setReq_html_url(String req_html_url) {
        this.req_html_url = req_html_url;
    }

    public ArrayList<StartAdsPageBean> getStartpagelist() {
        return startpagelist;
    }

    public void setStartpagelist(ArrayList<StartAdsPageBean> startpagelist) {
        this.startpagelist = startpagelist;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSkipType() {
        return skipType;
    }

    public void setSkipType(String skipType) {
        this.skipType = skipType;
    }

    public String getSkipId() {
        return skipId;
    }

    public void setSkipId(String skipId) {
        this.skipId = skipId;
    }

    public String getSkipName() {
        return skipName;
    }

    public void setSkipName(String skipName) {
        this.skipName = skipName;
    }
}
