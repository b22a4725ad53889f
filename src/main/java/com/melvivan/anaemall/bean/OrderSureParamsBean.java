/*
 * Bundles the four values needed when the order confirmation screen is first opened. The only
 * constructor takes all four, so no instance can exist without them, though each setter can
 * replace its value later.
 */
package com.melvivan.anaemall.bean;

/**
 * 首次进入订单确定界面所需要的参数
 */

public class OrderSureParamsBean {

    public int getGoods_nums() {
        return goods_nums;
    }

    public void setGoods_nums(int goods_nums) {
        this.goods_nums = goods_nums;
    }

    public int getQgeqgl_id() {
        return qgeqgl_id;
    }

    public void setQgeqgl_id(int qgeqgl_id) {
        this.qgeqgl_id = qgeqgl_id;
    }

    public String getQoc_sku() {
        return qoc_sku;
    }

    public void setQoc_sku(String qoc_sku) {
        this.qoc_sku = qoc_sku;
    }

    public String getQoc_type() {
        return qoc_type;
    }

    public void setQoc_type(String qoc_type) {
        this.qoc_type = qoc_type;
    }

    /**
     * No no-argument constructor is declared, so any code creating this bean must pass goods_nums,
     * qgeqgl_id, qoc_sku and qoc_type.
     */
    public OrderSureParamsBean(int goods_nums, int qgeqgl_id, String qoc_sku,
                               String qoc_type) {
        super();
        this.goods_nums = goods_nums;
        this.qgeqgl_id = qgeqgl_id;
        this.qoc_sku = qoc_sku;
        this.qoc_type = qoc_type;
    }


    private int goods_nums ;//商品数量

    private int qgeqgl_id ;

    private String qoc_sku ;

    private String qoc_type ;
}
