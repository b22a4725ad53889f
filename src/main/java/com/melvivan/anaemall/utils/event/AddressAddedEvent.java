/*
 * Carries no data; its type alone signals that a shipping address was added.
 */
package com.melvivan.anaemall.utils.event;

/**
 * 新增收货地址成功
 */
public class AddressAddedEvent {
    public AddressAddedEvent() {
    }
}
