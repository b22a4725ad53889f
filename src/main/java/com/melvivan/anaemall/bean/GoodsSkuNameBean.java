package com.melvivan.anaemall.bean;

/**
 * Pairs a SKU name with a value and a selection flag; an instance is built either empty or from a
 * name and value through the two-argument constructor.
 */
public class GoodsSkuNameBean {
    private String skuName;
    private String skuValue;
    /**
     * Defaults to false. Neither constructor sets it, so a new bean starts unselected until
     * setIsSelect runs.
     */
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String getSkuValue() {
        return skuValue;
    }

    public void setSkuValue(String skuValue) {
        this.skuValue = skuValue;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public GoodsSkuNameBean(String skuName, String skuValue) {
        this.skuName = skuName;
        this.skuValue = skuValue;
    }

    public GoodsSkuNameBean() {
    }
}
