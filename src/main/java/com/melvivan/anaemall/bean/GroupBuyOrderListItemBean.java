package com.melvivan.anaemall.bean;

/**
 * Holds one row of a group-buy order list: an end time and an id as longs, plus the portrait, the
 * end flag and left_member kept as strings.
 */
public class GroupBuyOrderListItemBean {
    private long end_time;
    private long qgs_id;
    private String qmi_portrait;
    private String end_flg;
    private String left_member;

    public String getEnd_flg() {
        return end_flg;
    }

    public void setEnd_flg(String end_flg) {
        this.end_flg = end_flg;
    }

    public String getQmi_portrait() {
        return qmi_portrait;
    }

    public void setQmi_portrait(String qmi_portrait) {
        this.qmi_portrait = qmi_portrait;
    }

    public String getLeft_member() {
        return left_member;
    }

    public void setLeft_member(String left_member) {
        this.left_member = left_member;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public long getQgs_id() {
        return qgs_id;
    }

    /**
     * Takes an int, which Java widens into the long qgs_id; the getter returns a long.
     */
    public void setQgs_id(int qgs_id) {
        this.qgs_id = qgs_id;
    }
}
