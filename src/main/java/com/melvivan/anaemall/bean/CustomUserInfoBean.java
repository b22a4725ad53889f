/*
 * Holds plain string fields about a user for customer service: real name, phone, order address,
 * and the code and time of the last order. Each field has a getter and setter with no checks or
 * conversion.
 */
package com.melvivan.anaemall.bean;

/**
 * 客服需要的用户信息
 */
public class CustomUserInfoBean {

    private String real_name;
    private String mobile_phone;
    private String order_address;
    /**
     * The code and time are separate strings, and nothing ties them together. A maintainer setting
     * one should set the other from the same order.
     */
    private String last_order_code;
    private String last_order_time;

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public String getOrder_address() {
        return order_address;
    }

    public void setOrder_address(String order_address) {
        this.order_address = order_address;
    }

    public String getLast_order_code() {
        return last_order_code;
    }

    public void setLast_order_code(String last_order_code) {
        this.last_order_code = last_order_code;
    }

    public String getLast_order_time() {
        return last_order_time;
    }

    public void setLast_order_time(String last_order_time) {
        this.last_order_time = last_order_time;
    }
}
