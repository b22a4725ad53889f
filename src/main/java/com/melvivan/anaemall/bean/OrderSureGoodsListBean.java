/*
 * Describes one goods line on the order confirmation screen: code, name, image, SKU, quantity, an
 * int price plus an r-prefixed double price, weight, volume and a stock count. The accessors store
 * and return values unchanged, so derived figures such as a line total are left to the caller.
 */
package com.melvivan.anaemall.bean;

/**
 * 订单确定界面的商品数据列表
 */

public class OrderSureGoodsListBean {

    /**
     * Kept as text, unlike the int qgi_day_max in OrderMoneyNumBean.
     */
    private String qgi_day;//肤质说明

    public String getQgi_day() {
        return qgi_day;
    }

    public void setQgi_day(String qgi_day) {
        this.qgi_day = qgi_day;
    }

    public int getSku_enter_count() {
        return sku_enter_count;
    }

    public void setSku_enter_count(int sku_enter_count) {
        this.sku_enter_count = sku_enter_count;
    }

    /**
     * Defaults to 0 when never set, which callers cannot tell apart from a real zero count.
     */
    private int sku_enter_count;//入庫数量

    public void setQgi_shop_price(int qgi_shop_price) {
        this.qgi_shop_price = qgi_shop_price;
    }

    public void setPackedweight(int packedweight) {
        this.packedweight = packedweight;
    }

    public void setQss_img(String qss_img) {
        this.qss_img = qss_img;
    }

    public void setQgi_code(String qgi_code) {
        this.qgi_code = qgi_code;
    }

    public void setQgi_name(String qgi_name) {
        this.qgi_name = qgi_name;
    }

    public void setRqgi_shop_price(double rqgi_shop_price) {
        this.rqgi_shop_price = rqgi_shop_price;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setQoc_id(int qoc_id) {
        this.qoc_id = qoc_id;
    }

    public void setQoc_sku(String qoc_sku) {
        this.qoc_sku = qoc_sku;
    }

    public void setGoods_nums(int goods_nums) {
        this.goods_nums = goods_nums;
    }

    public int getQgi_shop_price() {
        return qgi_shop_price;
    }

    public int getPackedweight() {
        return packedweight;
    }

    public String getQss_img() {
        return qss_img;
    }

    public String getQgi_code() {
        return qgi_code;
    }

    public String getQgi_name() {
        return qgi_name;
    }

    public double getRqgi_shop_price() {
        return rqgi_shop_price;
    }

    public int getVolume() {
        return volume;
    }

    public int getQoc_id() {
        return qoc_id;
    }

    public String getQoc_sku() {
        return qoc_sku;
    }

    public int getGoods_nums() {
        return goods_nums;
    }

    public int getQgi_shui() {
        return qgi_shui;
    }

    public void setQgi_shui(int qgi_shui) {
        this.qgi_shui = qgi_shui;
    }

    /**
     * A plain int with no sign or range check.
     */
    private int qgi_shui;
    /**
     * This int price and the double rqgi_shop_price below follow the same pairing as qo_all_moneys
     * and rqo_all_moneys in OrderMoneyNumBean; each is set on its own and nothing keeps them in
     * step.
     */
    private int qgi_shop_price;
    /**
     * An int here, while OrderMoneyNumBean keeps packedweightAll as a double.
     */
    private int packedweight;
    private String qss_img;
    private String qgi_code;
    private String qgi_name ;
    private double rqgi_shop_price;
    private int volume;
    private int qoc_id;
    /**
     * The same name and type as qoc_sku in OrderSureParamsBean, and goods_nums below likewise
     * matches that class.
     */
    private String qoc_sku;
    private int goods_nums;
}
