/*
 * An event carrying either a list of cart stock beans or a text message; each constructor sets
 * only one of them, so the other stays null.
 */
package com.melvivan.anaemall.utils.event;

import com.melvivan.anaemall.bean.CartNoStockListBean;

import java.util.List;

public class CartNoStockEvent {
    private List<CartNoStockListBean> stockList;

    private String message;

    /**
     * A message stays null here.
     */
    public CartNoStockEvent(List<CartNoStockListBean> stockList) {
        this.stockList = stockList;
    }

    /**
     * The stock list stays null here.
     */
    public CartNoStockEvent(String message) {
        this.message = message;
    }

    public List<CartNoStockListBean> getStockList() {
        return stockList;
    }

    public String getMessage() {
        return message;
    }
}
