package com.melvivan.paylibrary.base

/**
 * 支付参数基类
 */
open class BasePayBean
