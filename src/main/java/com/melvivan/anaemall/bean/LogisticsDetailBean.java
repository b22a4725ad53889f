package com.melvivan.anaemall.bean;

import java.util.List;

/**
 * 物流详细
 */

public class LogisticsDetailBean {
    /**
     * All fields are public; the list stays null until assigned.
     */
    public String qo_status, cwb_source, qgi_path, qo_waybil_code;
    public List<LogisticsDetailListBean> list;
}
