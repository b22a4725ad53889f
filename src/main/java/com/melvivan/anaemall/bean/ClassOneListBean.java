/*
 * Holds one category record: code, id, level, name, image path, parent id and sort order, each
 * with a plain getter and setter. It carries no behavior, so any ordering by qt_sort or nesting by
 * qt_level and qt_pid is left to whoever reads these values.
 */
package com.melvivan.anaemall.bean;

public class ClassOneListBean {


    //分类编号
    private String qt_code;

    //分类ID
    private int qt_id;

    // 分类层次
    private int qt_level;

    // 分类名称
    private String qt_name;

    // 分类图片
    private String qt_path;

    // 分类上级编号
    private int qt_pid;

    // 排序
    private int qt_sort;

    /**
     * Accessors copy values straight in and out. Int fields read 0 until set, and String fields
     * read null.
     */
    public String getQt_code() {
        return qt_code;
    }

    public void setQt_code(String qt_code) {
        this.qt_code = qt_code;
    }

    public int getQt_id() {
        return qt_id;
    }

    public void setQt_id(int qt_id) {
        this.qt_id = qt_id;
    }

    public int getQt_level() {
        return qt_level;
    }

    public void setQt_level(int qt_level) {
        this.qt_level = qt_level;
    }

    public String getQt_name() {
        return qt_name;
    }

    public void setQt_name(String qt_name) {
        this.qt_name = qt_name;
    }

    public String getQt_path() {
        return qt_path;
    }

    public void setQt_path(String qt_path) {
        this.qt_path = qt_path;
    }

    public int getQt_pid() {
        return qt_pid;
    }

    /**
     * The parent link is an int, so a missing parent cannot be null and reads as 0.
     */
    public void setQt_pid(int qt_pid) {
        this.qt_pid = qt_pid;
    }

    public int getQt_sort() {
        return qt_sort;
    }

    public void setQt_sort(int qt_sort) {
        this.qt_sort = qt_sort;
    }


}
