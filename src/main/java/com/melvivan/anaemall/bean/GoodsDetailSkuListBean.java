/*
 * Holds one product option as three strings, id, name and value, built empty or all at once.
 */
package com.melvivan.anaemall.bean;

/**
 * 商品的一个规格：规格 id、规格名，value 是逗号分隔的可选值（选中后只有一个值）
 */
public class GoodsDetailSkuListBean {

    private String id;
    private String name;
    /**
     * The value is stored and returned as one raw string. Splitting it on commas is left to the
     * caller.
     */
    private String value;

    public GoodsDetailSkuListBean() {
    }

    public GoodsDetailSkuListBean(String id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
