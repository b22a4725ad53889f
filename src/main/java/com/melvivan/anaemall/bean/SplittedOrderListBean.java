/*
 * Groups an order code, its goods lines, a double goods_r, and status and waybill text; unlike the
 * goods line type it holds, this class does not implement Serializable.
 */
package com.melvivan.anaemall.bean;

public class SplittedOrderListBean {
    private String qo_code;
    /**
     * The array is stored and returned by reference with no copy, and it is null until setList is
     * called, so callers iterating it must check for null first.
     */
    private SplittedOrderGoodsListBean[] list;
    private double goods_r;
    private String qo_status;
    private String qo_status_n;
    private String qo_waybil_code;

    public SplittedOrderGoodsListBean[] getList() {
        return list;
    }

    public void setList(SplittedOrderGoodsListBean[] list) {
        this.list = list;
    }

    public String getQo_code() {
        return qo_code;
    }

    public void setQo_code(String qo_code) {
        this.qo_code = qo_code;
    }

    public double getGoods_r() {
        return goods_r;
    }

    public void setGoods_r(double goods_r) {
        this.goods_r = goods_r;
    }

    public String getQo_status() {
        return qo_status;
    }

    public void setQo_status(String qo_status) {
        this.qo_status = qo_status;
    }

    public String getQo_status_n() {
        return qo_status_n;
    }

    public void setQo_status_n(String qo_status_n) {
        this.qo_status_n = qo_status_n;
    }

    public String getQo_waybil_code() {
        return qo_waybil_code;
    }

    public void setQo_waybil_code(String qo_waybil_code) {
        this.qo_waybil_code = qo_waybil_code;
    }
}
