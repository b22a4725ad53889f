package com.melvivan.anaemall.bean;

/**
 * Holds one tracking entry as two public strings, cp_time and cwb_description.
 */
public class LogisticsDetailListBean {
    public String cp_time,cwb_description;
}
