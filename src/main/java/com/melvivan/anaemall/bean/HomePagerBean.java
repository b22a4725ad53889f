package com.melvivan.anaemall.bean;

/**
 * Holds four public strings, qs_id, qs_name, qs_code and hrefpath, which callers access directly.
 */
public class HomePagerBean {
    public String qs_id;
    public String qs_name;
    public String qs_code;
    public String hrefpath;

    /**
     * Prints qs_id, qs_name and hrefpath; qs_code is left out.
     */
    @Override
    public String toString() {
        return "HomePagerBean{" +
                "qs_id='" + qs_id + '\'' +
                ", qs_name='" + qs_name + '\'' +
                ", hrefpath='" + hrefpath + '\'' +
                '}';
    }
}
