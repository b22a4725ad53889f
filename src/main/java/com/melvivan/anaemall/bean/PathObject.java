/*
 * Three public String fields with no accessors, all null until assigned.
 */
package com.melvivan.anaemall.bean;

public class PathObject {

    /**
     * 图片/视频 路径
     */
    public String url;
    public String title;

    /**
     * 几楼
     */
    public String num;
}
