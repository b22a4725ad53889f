package com.melvivan.paylibrary.wxapi

import com.melvivan.paylibrary.base.BasePayBean
import com.tencent.mm.opensdk.modelpay.PayReq

/**
 * 微信支付参数
 */
class WeChatBean(val req: PayReq) : BasePayBean()
