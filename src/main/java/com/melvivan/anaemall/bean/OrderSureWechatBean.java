/*
 * Holds the payment parameters returned when an order is submitted. Which fields are filled
 * depends on the payment channel: orderInfo for one, partnerid through sign for the other. Type,
 * qo_type and qgs_id travel alongside them. The class only stores values and does not check that a
 * matching set is present.
 */
package com.melvivan.anaemall.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 提交订单后返回的支付参数：微信的预支付参数或支付宝的 orderInfo
 */
public class OrderSureWechatBean {

    private String type;
    private String qo_type;
    /**
     * This is a long rather than a String, so a missing key parses to 0.
     */
    private long qgs_id;
    private String orderInfo;
    private String partnerid;
    private String prepayid;
    /**
     * The JSON key is package, which is a reserved word in Java, so the field is named pkg and
     * mapped back with JSONField.
     */
    @JSONField(name = "package")
    private String pkg;
    private String noncestr;
    /**
     * The timestamp is kept as a String, so it passes through exactly as received, with no numeric
     * parsing.
     */
    private String timestamp;
    private String sign;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQo_type() {
        return qo_type;
    }

    public void setQo_type(String qo_type) {
        this.qo_type = qo_type;
    }

    public long getQgs_id() {
        return qgs_id;
    }

    public void setQgs_id(long qgs_id) {
        this.qgs_id = qgs_id;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    /**
     * The same JSONField name is repeated on the getter and setter so that fastjson reads and
     * writes the key package through the accessors as well as the field.
     */
    @JSONField(name = "package")
    public String getPkg() {
        return pkg;
    }

    @JSONField(name = "package")
    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
