package com.melvivan.paylibrary.alipay

import com.melvivan.paylibrary.base.BasePayBean

/**
 * 支付宝支付参数: 服务端签好的订单串
 */
class AliPayBean(val orderInfo: String?) : BasePayBean()
