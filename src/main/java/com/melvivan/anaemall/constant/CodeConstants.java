package com.melvivan.anaemall.constant;

/**
 * 页面之间传参用的 key
 */
public class CodeConstants {

    /**
     * 首页频道 id
     */
    public static final String KEY_QS_ID = "qs_id";
}
