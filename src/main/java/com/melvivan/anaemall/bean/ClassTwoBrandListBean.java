/*
 * Brand record that also implements NamedImageItem. It maps the interface's name, image and id
 * onto qcb_name, qcb_logo and qcb_id, so brands can be passed wherever that interface is accepted.
 */
package com.melvivan.anaemall.bean;

import com.melvivan.anaemall.callback.NamedImageItem;

public class ClassTwoBrandListBean implements NamedImageItem {

    public void setQcb_code(String qcb_code) {
        this.qcb_code = qcb_code;
    }

    public void setQcb_logo(String qcb_logo) {
        this.qcb_logo = qcb_logo;
    }

    public void setQcb_id(int qcb_id) {
        this.qcb_id = qcb_id;
    }

    public void setQcb_name(String qcb_name) {
        this.qcb_name = qcb_name;
    }

    public String getQcb_code() {
        return qcb_code;
    }

    public String getQcb_logo() {
        return qcb_logo;
    }

    public int getQcb_id() {
        return qcb_id;
    }

    public String getQcb_name() {
        return qcb_name;
    }

    private String qcb_code;
    private String qcb_logo;
    private int qcb_id;
    private String qcb_name;

    @Override
    public String getName() {
        return qcb_name;
    }

    @Override
    public String getImg() {
        return qcb_logo;
    }

    /**
     * The int id is returned as its decimal text, so qcb_id 42 yields "42" and an id that was
     * never set yields "0".
     */
    @Override
    public String getId() {
        return "" + qcb_id;
    }
}
