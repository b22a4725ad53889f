/*
 * Holds the values of one goods line, mixing int ids and counts, double prices and text fields,
 * all reached through plain accessors. It implements Serializable, and every field is a primitive,
 * a String or a String array, so serializing an instance needs no further types.
 */
package com.melvivan.anaemall.bean;

import java.io.Serializable;

public class SplittedOrderGoodsListBean implements Serializable{
    private int qoi_id;
    private int goods_id;
    private int sku_id;
    private String goods_name;
    /**
     * Prices are doubles, so values such as 0.1 are not exact, and sums over several lines can
     * show rounding error: 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double qoi_price;
    /**
     * qge_star is an int with no range check here, so any value the setter receives is kept.
     */
    private int qge_star;
    private int qoi_nums;
    private String qoi_status;
    private String qge_content;
    /**
     * qge_images and qge_imageslist are independent: setting one never fills or updates the other,
     * so a caller that needs both must set both.
     */
    private String qge_images;
    private String[] qge_imageslist;
    private String qgi_path;
    private double rqoi_price;
    private String qss_img;


    public int getQoi_id() {
        return qoi_id;
    }

    public void setQoi_id(int qoi_id) {
        this.qoi_id = qoi_id;
    }

    public String getQss_img() {
        return qss_img;
    }

    public void setQss_img(String qss_img) {
        this.qss_img = qss_img;
    }

    public String getQge_content() {
        return qge_content;
    }

    public void setQge_content(String qge_content) {
        this.qge_content = qge_content;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public int getQge_star() {
        return qge_star;
    }

    public void setQge_star(int qge_star) {
        this.qge_star = qge_star;
    }

    public double getQoi_price() {
        return qoi_price;
    }

    public void setQoi_price(double qoi_price) {
        this.qoi_price = qoi_price;
    }

    /**
     * Returns the stored array itself, not a copy, so changing its elements changes what this bean
     * holds.
     */
    public String[] getQge_imageslist() {
        return qge_imageslist;
    }

    public void setQge_imageslist(String[] qge_imageslist) {
        this.qge_imageslist = qge_imageslist;
    }

    public String getQge_images() {
        return qge_images;
    }

    public void setQge_images(String qge_images) {
        this.qge_images = qge_images;
    }

    public int getQoi_nums() {
        return qoi_nums;
    }

    public void setQoi_nums(int qoi_nums) {
        this.qoi_nums = qoi_nums;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getSku_id() {
        return sku_id;
    }

    public void setSku_id(int sku_id) {
        this.sku_id = sku_id;
    }

    public String getQoi_status() {
        return qoi_status;
    }

    public void setQoi_status(String qoi_status) {
        this.qoi_status = qoi_status;
    }

    public String getQgi_path() {
        return qgi_path;
    }

    public void setQgi_path(String qgi_path) {
        this.qgi_path = qgi_path;
    }

    public double getRqoi_price() {
        return rqoi_price;
    }

    public void setRqoi_price(double rqoi_price) {
        this.rqoi_price = rqoi_price;
    }
}
