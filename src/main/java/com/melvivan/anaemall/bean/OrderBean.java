/*
 * Holds order status strings and a public list of LogisticsBean entries that stays null until
 * assigned; there are no methods.
 */
package com.melvivan.anaemall.bean;

import java.util.List;

/**
 * 订单物流详情页
 *
 */

public class OrderBean {

    public String qo_code;
    public String qo_status;
    public String qo_type;
    public String qo_time;
    public String qo_waybil_code;
    public String qo_group_end;
    public List<LogisticsBean> glist;
}
