package com.melvivan.anaemall.bean;

/**
 * 下单时库存不足的一件商品；调用方只看列表是否为空，不读其中字段
 */
public class CartNoStockListBean {
}
