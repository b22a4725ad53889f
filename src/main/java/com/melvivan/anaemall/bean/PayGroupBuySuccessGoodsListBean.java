/*
 * Describes one goods entry in the group-buy result, with plain accessors. qgi_id and the price
 * qgi_shop_prices are Strings, so any numeric comparison or sum needs the caller to parse them;
 * group_sales_count is the only int.
 */
package com.melvivan.anaemall.bean;

public class PayGroupBuySuccessGoodsListBean {

    public String getQgi_id() {
        return qgi_id;
    }

    public void setQgi_id(String qgi_id) {
        this.qgi_id = qgi_id;
    }

    public String getQgi_code() {
        return qgi_code;
    }

    public void setQgi_code(String qgi_code) {
        this.qgi_code = qgi_code;
    }

    public String getQgi_name() {
        return qgi_name;
    }

    public void setQgi_name(String qgi_name) {
        this.qgi_name = qgi_name;
    }

    public String getQgi_shop_prices() {
        return qgi_shop_prices;
    }

    public void setQgi_shop_prices(String qgi_shop_prices) {
        this.qgi_shop_prices = qgi_shop_prices;
    }

    public int getGroup_sales_count() {
        return group_sales_count;
    }

    public void setGroup_sales_count(int group_sales_count) {
        this.group_sales_count = group_sales_count;
    }

    public String getQss_image() {
        return qss_image;
    }

    public void setQss_image(String qss_image) {
        this.qss_image = qss_image;
    }


    private String qgi_id;
    private String qgi_code;
    private String qgi_name;
    private String qgi_shop_prices;
    private int group_sales_count;
    /**
     * Named qss_image here, but qss_img in OrderSureGoodsListBean and PagerLogisticsBean, so keep
     * the exact name when mapping between these beans.
     */
    private String qss_image;

}
