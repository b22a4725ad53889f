/*
 * Holds one content item of a module: request strings including five corner values, text and price
 * strings, a title, and two nested lists of ModleBannerBean and ModleGoodsBean. Fields are set and
 * read through getters and setters only; toString is the one method that combines them into a
 * single description.
 */
package com.melvivan.anaemall.bean;

import java.util.List;

@SuppressWarnings("all")
public class ModleContentParam {
    /**
     * Ten strings declared in one statement; every one starts as null, and the four suffixed
     * corner fields are separate values, not parts of req_corner.
     */
    private String req_corner, req_des, req_name, req_path, req_type, req_value,req_corner_M,req_corner_S,req_corner_X,req_corner_T;
    /**
     * Prices are kept as strings, so any arithmetic or comparison needs parsing by the caller
     * first.
     */
    private String content,req_orig_price,req_shop_price;
    private String title;

    /**
     * Both lists are stored by reference exactly as passed to the setter; a null list stays null,
     * and toString then prints banner=null or goods=null.
     */
    private List<ModleBannerBean> banner;
    private List<ModleGoodsBean> goods;

    public ModleContentParam() {
    }

    public String getReq_corner_T() {
        return req_corner_T;
    }

    public void setReq_corner_T(String req_corner_T) {
        this.req_corner_T = req_corner_T;
    }

    public List<ModleBannerBean> getBanner() {
        return banner;
    }
    public void setBanner(List<ModleBannerBean> banner) {
        this.banner = banner;
    }
    public List<ModleGoodsBean> getGoods() {
        return goods;
    }
    public void setGoods(List<ModleGoodsBean> goods) {
        this.goods = goods;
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
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getReq_orig_price() {
        return req_orig_price;
    }
    public void setReq_orig_price(String req_orig_price) {
        this.req_orig_price = req_orig_price;
    }
    public String getReq_shop_price() {
        return req_shop_price;
    }
    public void setReq_shop_price(String req_shop_price) {
        this.req_shop_price = req_shop_price;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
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
    /**
     * Builds the text with StringBuffer in field order but skips req_corner_M, req_corner_S,
     * req_corner_X and req_corner_T.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("ModleContentParam{");
        sb.append("req_corner='").append(req_corner).append('\'');
        sb.append(", req_des='").append(req_des).append('\'');
        sb.append(", req_name='").append(req_name).append('\'');
        sb.append(", req_path='").append(req_path).append('\'');
        sb.append(", req_type='").append(req_type).append('\'');
        sb.append(", req_value='").append(req_value).append('\'');
        sb.append(", content='").append(content).append('\'');
        sb.append(", req_orig_price='").append(req_orig_price).append('\'');
        sb.append(", req_shop_price='").append(req_shop_price).append('\'');
        sb.append(", title='").append(title).append('\'');
        // Appending a List calls its toString, which in turn prints each ModleBannerBean through
        // that class's own toString.
        sb.append(", banner=").append(banner);
        // ModleGoodsBean does not override toString, so each goods element prints as the default
        // class name and hash code.
        sb.append(", goods=").append(goods);
        sb.append('}');
        return sb.toString();
    }
}
