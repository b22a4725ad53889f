/*
 * Receives the single success or failure outcome of a payment attempt.
 */
package com.melvivan.paylibrary.base

/**
 * 支付结果回调
 */
interface PayCallback {
    fun onPayResult(isSuccess: Boolean)
}
