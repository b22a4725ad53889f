/*
 * Coupon list response holding a pager and two separate CouponBean lists, plus three single-letter
 * status codes.
 */
package com.melvivan.anaemall.bean;

import java.util.List;

public class CouponListBean {
    public static final String COUPON_TYPE_AVAILABLE = "G";
    public static final String COUPON_TYPE_UESED = "U";
    public static final String COUPON_TYPE_CANUSE = "N";
    
    public CommonPagerBean pager;
    public List<CouponBean> coupon_list;
    public List<CouponBean> list;
}
