/*
 * Holds one cart entry's id, owner, goods code, sku, quantity and save time, each stored and
 * returned unchanged by its accessors.
 */
package com.melvivan.anaemall.bean;

public class UnLoginCartBean {

    private int qac_id;

    /**
     * Typed String rather than int so it can carry either kind of identifier; beans such as
     * RegisterBean keep qmi_id as int, so copying between them needs conversion.
     */
    private String qmi_id;      //人员信息ID(当是 用户的时候 填 qmi_id 当是 游客的时候 填 qmi_en_token)
    private String goods_code;  //商品code
    private String qoc_sku;
    /**
     * No check keeps the quantity positive, and 0 is also what an unset bean reports.
     */
    private int goods_nums;     //购买数量
    private String qac_save_time;


    public int getQac_id() {
        return qac_id;
    }

    public void setQac_id(int qac_id) {
        this.qac_id = qac_id;
    }

    public String getQmi_id() {
        return qmi_id;
    }

    public void setQmi_id(String qmi_id) {
        this.qmi_id = qmi_id;
    }

    public String getGoods_code() {
        return goods_code;
    }

    public void setGoods_code(String goods_code) {
        this.goods_code = goods_code;
    }

    public String getQoc_sku() {
        return qoc_sku;
    }

    public void setQoc_sku(String qoc_sku) {
        this.qoc_sku = qoc_sku;
    }

    public int getGoods_nums() {
        return goods_nums;
    }

    public void setGoods_nums(int goods_nums) {
        this.goods_nums = goods_nums;
    }

    public String getQac_save_time() {
        return qac_save_time;
    }

    public void setQac_save_time(String qac_save_time) {
        this.qac_save_time = qac_save_time;
    }
}
