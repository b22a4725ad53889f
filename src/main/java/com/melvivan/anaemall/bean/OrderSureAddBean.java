/*
 * Pairs an order code with an OrderSureAddSuccessInfoBean of payment fields; both are null until
 * set, and the accessors pass them straight through.
 */
package com.melvivan.anaemall.bean;

/**
 * 订单确定返回数据 success
 */

public class OrderSureAddBean {

    private OrderSureAddSuccessInfoBean maps ;


    public OrderSureAddSuccessInfoBean getMaps() {
        return maps;
    }

    public void setMaps(OrderSureAddSuccessInfoBean maps) {
        this.maps = maps;
    }

    public String getQo_code() {
        return qo_code;
    }

    public void setQo_code(String qo_code) {
        this.qo_code = qo_code;
    }

    private String qo_code ;
}
