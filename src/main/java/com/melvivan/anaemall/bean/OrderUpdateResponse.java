package com.melvivan.anaemall.bean;

/**
 * 订单收货地址更新的返回数据；调用方只看返回状态，不读其中字段
 */
public class OrderUpdateResponse {
}
