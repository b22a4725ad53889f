/*
 * Aggregates a brand detail response: one top-info record, a list of new goods and a list of
 * coupons. Each has a plain getter and setter.
 */
package com.melvivan.anaemall.bean;

import java.util.ArrayList;

public class BrandDetailBean {
    private BrandDetailTopInfoBean brand;
    /**
     * Lists are concrete ArrayLists and stay null until set, so callers must check before
     * iterating.
     */
    private ArrayList<BrandDetailNewGoodsListBean> new_list;
    private ArrayList<BrandCouponListBean> brandCouponList;

    public BrandDetailTopInfoBean getBrand() {
        return brand;
    }

    public void setBrand(BrandDetailTopInfoBean brand) {
        this.brand = brand;
    }

    public ArrayList<BrandDetailNewGoodsListBean> getNew_list() {
        return new_list;
    }

    public void setNew_list(ArrayList<BrandDetailNewGoodsListBean> new_list) {
        this.new_list = new_list;
    }

    public ArrayList<BrandCouponListBean> getBrandCouponList() {
        return brandCouponList;
    }

    public void setBrandCouponList(ArrayList<BrandCouponListBean> brandCouponList) {
        this.brandCouponList = brandCouponList;
    }
}
