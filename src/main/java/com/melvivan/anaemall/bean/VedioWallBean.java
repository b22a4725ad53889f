/*
 * Groups two lists of VedioWallListBean, a type string and a CommonPagerBean for one page of
 * results, each with a getter and setter that store and return values unchanged.
 */
package com.melvivan.anaemall.bean;

import java.util.ArrayList;

public class VedioWallBean {
    /**
     * Both lists are stored by reference and remain null until their setters run.
     */
    private ArrayList<VedioWallListBean> tuiList;
    /**
     * pager is public while the other fields are private, so it can be read or replaced directly
     * as well as through getPager and setPager. Both routes reach the same field.
     */
    public CommonPagerBean pager;
    private String type;
    private ArrayList<VedioWallListBean> video_list;

    public ArrayList<VedioWallListBean> getTuiList() {
        return tuiList;
    }

    public void setTuiList(ArrayList<VedioWallListBean> tuiList) {
        this.tuiList = tuiList;
    }

    public CommonPagerBean getPager() {
        return pager;
    }

    public void setPager(CommonPagerBean pager) {
        this.pager = pager;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<VedioWallListBean> getVideo_list() {
        return video_list;
    }

    public void setVideo_list(ArrayList<VedioWallListBean> video_list) {
        this.video_list = video_list;
    }

}
