package com.melvivan.anaemall.bean;

import java.util.List;

/**
 * 物流详细信息
 */
public class LogisticsInfoBean {
    public String cwb_source;
    /**
     * The list stays null until assigned.
     */
    public List<LogisticsDetailListBean> list;
}
