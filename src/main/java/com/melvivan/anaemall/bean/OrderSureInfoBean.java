/*
 * Gathers what the order confirmation screen loads together: member data, the goods list, delivery
 * addresses, the amounts in an OrderMoneyNumBean, usable coupons and goods short of stock. Each
 * getter returns the stored reference itself and each setter replaces it without copying, so a
 * caller that edits a returned list changes the list held here. All collections are null, not
 * empty, until set.
 */
package com.melvivan.anaemall.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单确定界面的主要商品信息 需要更改的（更新数据或什么的）
 */

public class OrderSureInfoBean {
    private OrderMemberBean member;

    public OrderMemberBean getMember() {
        return member;
    }

    public void setMember(OrderMemberBean member) {
        this.member = member;
    }

    public String getIs_location_need() {
        return is_location_need;
    }

    public void setIs_location_need(String is_location_need) {
        this.is_location_need = is_location_need;
    }

    /**
     * A String flag, so callers test it by comparing text.
     */
    private String is_location_need;//是否需要现实地址

    public ArrayList<CouponBean> getCoupon_list() {
        return coupon_list;
    }

    public void setCoupon_list(ArrayList<CouponBean> coupon_list) {
        this.coupon_list = coupon_list;
    }

    /**
     * Typed as ArrayList while the other collections use List, so the setter only accepts an
     * ArrayList.
     */
    private ArrayList<CouponBean> coupon_list;//可用的优惠券列表

    public List<CartNoStockListBean> getFusokuGoodsList() {
        return fusokuGoodsList;
    }

    public void setFusokuGoodsList(List<CartNoStockListBean> fusokuGoodsList) {
        this.fusokuGoodsList = fusokuGoodsList;
    }

    private List<CartNoStockListBean> fusokuGoodsList;//库存不足的商品集合

    private List<OrderSureGoodsListBean> list;

    public List<OrderSureGoodsListBean> getList() {
        return list;
    }

    public void setList(List<OrderSureGoodsListBean> list) {
        this.list = list;
    }

    public List<OrderSureAddressInfoBean> getLocation() {
        return location;
    }

    public void setLocation(List<OrderSureAddressInfoBean> location) {
        this.location = location;
    }

    /**
     * Nothing here chooses a default address, so which entry a caller uses depends only on the
     * list as it was set.
     */
    private List<OrderSureAddressInfoBean> location;


    public OrderMoneyNumBean getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(OrderMoneyNumBean moneyNum) {
        this.moneyNum = moneyNum;
    }

    private OrderMoneyNumBean moneyNum;

}
