/*
 * Parent category record carrying the same qt_ fields as ClassTwoChildListBean, plus a list of
 * those children. Unlike the child type, it does not implement NamedImageItem. The child list
 * starts as an empty ArrayList, so reads before any setter return an empty list rather than null,
 * although setChildList can replace it with null.
 */
package com.melvivan.anaemall.bean;

import java.util.ArrayList;

public class ClassTwoListBean {

    /**
     * Returns the live list, so adding to or removing from it changes this object's children
     * directly.
     */
    public ArrayList<ClassTwoChildListBean> getChildList() {
        return childList;
    }

    public void setChildList(ArrayList<ClassTwoChildListBean> childList) {
        this.childList = childList;
    }

    public void setQt_id(int qt_id) {
        this.qt_id = qt_id;
    }

    public void setQt_code(String qt_code) {
        this.qt_code = qt_code;
    }

    public void setQt_name(String qt_name) {
        this.qt_name = qt_name;
    }

    public void setQt_sort(int qt_sort) {
        this.qt_sort = qt_sort;
    }

    public void setQt_pid(int qt_pid) {
        this.qt_pid = qt_pid;
    }

    public void setQt_level(int qt_level) {
        this.qt_level = qt_level;
    }

    public void setQt_path(String qt_path) {
        this.qt_path = qt_path;
    }

    public int getQt_id() {
        return qt_id;
    }

    public String getQt_code() {
        return qt_code;
    }

    public String getQt_name() {
        return qt_name;
    }

    public int getQt_sort() {
        return qt_sort;
    }

    public int getQt_pid() {
        return qt_pid;
    }

    public int getQt_level() {
        return qt_level;
    }

    public String getQt_path() {
        return qt_path;
    }

    private int qt_id;
    private String qt_code;
    private String qt_name;
    private int qt_sort;
    private int qt_pid;
    private int qt_level;
    private String qt_path;

    /**
     * Created eagerly so callers can iterate over it or add to it without a null check, as long as
     * no null is set later.
     */
    private ArrayList<ClassTwoChildListBean> childList = new ArrayList<>();
}
