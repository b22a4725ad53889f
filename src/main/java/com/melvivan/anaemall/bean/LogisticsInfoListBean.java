package com.melvivan.anaemall.bean;

import java.util.List;

/**
 * 物流
 */
public class LogisticsInfoListBean {
    /**
     * The list stays null until assigned; an empty list and a missing one are therefore different.
     */
    public List<LogisticsDetailListBean> list;
}
