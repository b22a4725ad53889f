/*
 * Wraps one OrderMoneyNumBean, so updated amounts arrive in the same shape as on the first load;
 * the field is null until set.
 */
package com.melvivan.anaemall.bean;

/**
 * 当改变任何带有优惠变量时 改变数据
 */

public class OrderSureDiscountBean {

    /**
     * 使用优惠券后
     */
    public OrderMoneyNumBean getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(OrderMoneyNumBean moneyNum) {
        this.moneyNum = moneyNum;
    }

    private OrderMoneyNumBean moneyNum ;



}
