/*
 * Holds the state of an opened group: its id, the member count and members still needed, two time
 * values, and an end flag with a message. The accessors pass values through, so left_member and
 * left_time are whatever was set and are never recalculated from member_count or end_time.
 */
package com.melvivan.anaemall.bean;

/**
 * 开团信息
 */

public class PayGroupBuySuccessGroupInfoBean {

    public String getQgs_id() {
        return qgs_id;
    }

    public void setQgs_id(String qgs_id) {
        this.qgs_id = qgs_id;
    }

    public int getLeft_member() {
        return left_member;
    }

    public void setLeft_member(int left_member) {
        this.left_member = left_member;
    }

    public long getLeft_time() {
        return left_time;
    }

    public void setLeft_time(long left_time) {
        this.left_time = left_time;
    }

    public String getEnd_flg() {
        return end_flg;
    }

    public void setEnd_flg(String end_flg) {
        this.end_flg = end_flg;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public String getEnd_msg() {
        return end_msg;
    }

    public void setEnd_msg(String end_msg) {
        this.end_msg = end_msg;
    }

    public int getMember_count() {
        return member_count;
    }

    public void setMember_count(int member_count) {
        this.member_count = member_count;
    }

    private int left_member;
    /**
     * left_time and end_time are longs, so large time values fit without int overflow; this class
     * does not fix their unit.
     */
    private long left_time;
    private String end_flg;
    private long end_time;
    private int member_count;
    private String end_msg;

    private String qgs_id;//团购参加信息编号
}
