/*
 * Child category record with id, code, name, sort order, parent id, level and image path. It is
 * exposed through NamedImageItem, where the name comes from qt_name, the image from qt_path and
 * the id from qt_id. ClassTwoListBean has the same field layout and holds a list of these as its
 * children, but the two types share no code.
 */
package com.melvivan.anaemall.bean;

import com.melvivan.anaemall.callback.NamedImageItem;

public class ClassTwoChildListBean implements NamedImageItem {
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

    /**
     * Every field defaults to 0 or null, and nothing is checked when a setter stores a value.
     */
    private int qt_id;
    private String qt_code;
    private String qt_name;
    private int qt_sort;
    private int qt_pid;
    private int qt_level;
    private String qt_path;

    @Override
    public String getName() {
        return qt_name;
    }

    @Override
    public String getImg() {
        return qt_path;
    }

    /**
     * The id is returned as its decimal text, so qt_id 7 becomes "7" and an id that was never set
     * becomes "0".
     */
    @Override
    public String getId() {
        return "" + qt_id;
    }
}
