package com.melvivan.paylibrary.base

/**
 * 支付方式选择回调, type 为 PayManager.ALIPAY_TYPE 或 PayManager.WECHAT_TYPE
 */
interface OnPayTypeSelectListener {
    /**
     * Only the two PayManager type values are defined for type.
     */
    fun onPayTypeSelected(type: Int)
}
