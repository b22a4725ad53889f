/*
 * Holder for one brand entry: four strings and one int, each with a getter and setter that copy
 * the value in or out unchanged.
 */
package com.melvivan.anaemall.bean;

public class AttentionBrandBean {

    private String qcb_id;
    private String qcb_des;

    private String qcb_logo;
    /**
     * Numeric, unlike the string id above; it reads as 0 if never set.
     */
    private int qpa_id;
    private String qcb_name;

    public String getQcb_id() {
        return qcb_id;
    }

    public void setQcb_id(String qcb_id) {
        this.qcb_id = qcb_id;
    }

    public void setQcb_des(String qcb_des) {
        this.qcb_des = qcb_des;
    }

    public void setQcb_logo(String qcb_logo) {
        this.qcb_logo = qcb_logo;
    }

    public void setQpa_id(int qpa_id) {
        this.qpa_id = qpa_id;
    }

    public void setQcb_name(String qcb_name) {
        this.qcb_name = qcb_name;
    }

    public String getQcb_des() {
        return qcb_des;
    }

    public String getQcb_logo() {
        return qcb_logo;
    }

    public int getQpa_id() {
        return qpa_id;
    }

    public String getQcb_name() {
        return qcb_name;
    }


}
