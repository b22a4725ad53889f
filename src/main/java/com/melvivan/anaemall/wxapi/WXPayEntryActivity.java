/*
 * Reuses the pay library's WeChat pay callback activity unchanged, under this package.
 */
package com.melvivan.anaemall.wxapi;

import com.melvivan.paylibrary.wxapi.LibWXPayEntryActivity;

public class WXPayEntryActivity extends LibWXPayEntryActivity {}
