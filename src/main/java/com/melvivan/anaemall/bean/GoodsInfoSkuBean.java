/*
 * Holds the data of one SKU on the goods detail page as a plain mutable bean. Each getter and
 * setter only reads or assigns its own field, with no checks and no derived values. The flags and
 * the stock are kept as strings. Prices are split between the int qgi_shop_price and the doubles
 * qgi_shop_prices and qgi_group_prices, so callers must pick the field in the form they need and
 * convert any text themselves.
 */
package com.melvivan.anaemall.bean;

/**
 * 商品详细页面的SKU
 */
public class GoodsInfoSkuBean {
    /**
     * Both flags are strings rather than booleans, so their meaning comes from the text that
     * callers compare against; each is null until set.
     */
    private String isSaled;
    private String isTagged;

    public String getIsSaled() {
        return isSaled;
    }

    public void setIsSaled(String isSaled) {
        this.isSaled = isSaled;
    }

    public String getIsTagged() {
        return isTagged;
    }

    public void setIsTagged(String isTagged) {
        this.isTagged = isTagged;
    }

    /**
     * qgi_shop_price (int) and qgi_shop_prices (double) are separate fields, and neither setter
     * updates the other, so the two can hold different values.
     */
    private int qgi_shop_price;
    private String qss_cont_o;
    private String qss_img;
    private double qgi_shop_prices;
    private String qss_cont_s;
    private String qss_cont_t;
    /**
     * Stock is held as text, and nothing here checks that it is numeric.
     */
    private String qss_stock;
    private String qss_sku_code;
    private double qgi_group_prices;

    public void setQgi_shop_price(int qgi_shop_price) {
        this.qgi_shop_price = qgi_shop_price;
    }

    public void setQss_cont_o(String qss_cont_o) {
        this.qss_cont_o = qss_cont_o;
    }

    public void setQss_img(String qss_img) {
        this.qss_img = qss_img;
    }

    public void setQgi_shop_prices(double qgi_shop_prices) {
        this.qgi_shop_prices = qgi_shop_prices;
    }

    public void setQss_cont_s(String qss_cont_s) {
        this.qss_cont_s = qss_cont_s;
    }

    public void setQss_cont_t(String qss_cont_t) {
        this.qss_cont_t = qss_cont_t;
    }

    public void setQss_stock(String qss_stock) {
        this.qss_stock = qss_stock;
    }

    public void setQss_sku_code(String qss_sku_code) {
        this.qss_sku_code = qss_sku_code;
    }

    public int getQgi_shop_price() {
        return qgi_shop_price;
    }

    public String getQss_cont_o() {
        return qss_cont_o;
    }

    public String getQss_img() {
        return qss_img;
    }

    public double getQgi_shop_prices() {
        return qgi_shop_prices;
    }

    public String getQss_cont_s() {
        return qss_cont_s;
    }

    public String getQss_cont_t() {
        return qss_cont_t;
    }

    public String getQss_stock() {
        return qss_stock;
    }

    public String getQss_sku_code() {
        return qss_sku_code;
    }

    public double getQgi_group_prices() {
        return qgi_group_prices;
    }

    public void setQgi_group_prices(double qgi_group_prices) {
        this.qgi_group_prices = qgi_group_prices;
    }
}
