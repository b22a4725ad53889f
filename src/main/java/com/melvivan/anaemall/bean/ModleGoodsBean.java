/*
 * Holds one goods entry: the same ten request strings as ModleContentParam, two price strings, and
 * a rank-display flag. Values are plain fields behind getters and setters; the class defines the
 * flag value but never compares against it itself.
 */
package com.melvivan.anaemall.bean;

/**
 * 模块的商品
 */
@SuppressWarnings("all")
public class ModleGoodsBean {
    /**
     * Nothing here compares it to SHOW_RANK_FLAG; a caller wanting the check must compare strings
     * itself, and null never equals "Y".
     */
    private String rankImgFlg;//主页商品图片下方是否显示排行
    /**
     * Declared together; all start as null, and the four suffixed corner fields are independent of
     * req_corner.
     */
    private String req_corner, req_des, req_name, req_path, req_type, req_value,req_corner_M,req_corner_S,req_corner_X,req_corner_T;
    /**
     * Prices are strings here as well, so parsing is left to the code that reads them.
     */
    private String req_orig_price, req_shop_price;

    public ModleGoodsBean() {
    }
    /**
     * Comparing with SHOW_RANK_FLAG.equals(getRankImgFlg()) yields false for a null flag instead
     * of throwing, since the constant is never null.
     */
    public static final String SHOW_RANK_FLAG = "Y";//显示排行

    public String getReq_corner_T() {
        return req_corner_T;
    }

    public void setReq_corner_T(String req_corner_T) {
        this.req_corner_T = req_corner_T;
    }

    public String getReq_corner() {
        return req_corner;
    }
    public void setReq_corner(String req_corner) {
        this.req_corner = req_corner;
    }
    public String getReq_des() {
        return req_des;
    }
    public void setReq_des(String req_des) {
        this.req_des = req_des;
    }
    public String getReq_name() {
        return req_name;
    }
    public void setReq_name(String req_name) {
        this.req_name = req_name;
    }
    public String getReq_path() {
        return req_path;
    }
    public void setReq_path(String req_path) {
        this.req_path = req_path;
    }
    public String getReq_shop_price() {
        return req_shop_price;
    }
    public void setReq_shop_price(String req_shop_price) {
        this.req_shop_price = req_shop_price;
    }
    public String getReq_type() {
        return req_type;
    }
    public void setReq_type(String req_type) {
        this.req_type = req_type;
    }
    public String getReq_value() {
        return req_value;
    }
    public void setReq_value(String req_value) {
        this.req_value = req_value;
    }
    public String getRankImgFlg() {
        return rankImgFlg;
    }
    public void setRankImgFlg(String rankImgFlg) {
        this.rankImgFlg = rankImgFlg;
    }
    public String getReq_orig_price() {
        return req_orig_price;
    }
    public void setReq_orig_price(String req_orig_price) {
        this.req_orig_price = req_orig_price;
    }
    public String getReq_corner_M() {
        return req_corner_M;
    }
    public void setReq_corner_M(String req_corner_M) {
        this.req_corner_M = req_corner_M;
    }
    public String getReq_corner_S() {
        return req_corner_S;
    }
    public void setReq_corner_S(String req_corner_S) {
        this.req_corner_S = req_corner_S;
    }
    public String getReq_corner_X() {
        return req_corner_X;
    }
    public void setReq_corner_X(String req_corner_X) {
        this.req_corner_X = req_corner_X;
    }
}
