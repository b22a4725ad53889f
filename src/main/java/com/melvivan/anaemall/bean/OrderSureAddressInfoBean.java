/*
 * Holds one delivery address row for the order confirmation screen: an int id, a name, a phone, an
 * account and three address strings (address, qma_ssq and detail_Address). The accessors pass
 * values through unchanged, and none of them builds address from qma_ssq and detail_Address, so
 * each of these has to be set on its own.
 */
package com.melvivan.anaemall.bean;

/**
 * 订单确定界面的地址返回数据
 */

public class OrderSureAddressInfoBean {

    public void setAddress(String address) {
        this.address = address;
    }

    public void setQma_tel(String qma_tel) {
        this.qma_tel = qma_tel;
    }

    public void setQma_id(int qma_id) {
        this.qma_id = qma_id;
    }

    public void setQma_name(String qma_name) {
        this.qma_name = qma_name;
    }

    public void setQmi_acc(String qmi_acc) {
        this.qmi_acc = qmi_acc;
    }

    public String getAddress() {
        return address;
    }

    public String getQma_tel() {
        return qma_tel;
    }

    public int getQma_id() {
        return qma_id;
    }

    public String getQma_name() {
        return qma_name;
    }

    public String getQmi_acc() {
        return qmi_acc;
    }

    public String getQma_ssq() {
        return qma_ssq;
    }

    public void setQma_ssq(String qma_ssq) {
        this.qma_ssq = qma_ssq;
    }

    public String getDetail_Address() {
        return detail_Address;
    }

    public void setDetail_Address(String detail_Address) {
        this.detail_Address = detail_Address;
    }

    private String qma_ssq;
    private String detail_Address;
    /**
     * An int, so an id that was never set reads as 0 rather than null.
     */
    private int qma_id;
    private String qma_name;
    private String qmi_acc;
    private String address;
    private String qma_tel;
}
