/*
 * Stores one entry of a points list as five public string fields, with toString giving a one-line
 * text form for logging.
 */
package com.melvivan.anaemall.bean;

/**
 * 用户通积分对应的积分列表条目
 */

public class UserIntegratonListBean {
    public String qmi_id;
    public String qmir_status;
    public String qmir_num;
    public String qmir_date;
    public String qmir_source;

    @Override
    public String toString() {
        // Every value is wrapped in quotes, so a field that was never assigned prints as 'null'
        // rather than being left out.
        return "UserIntegratonListBean{" +
                "qmi_id='" + qmi_id + '\'' +
                ", qmir_status='" + qmir_status + '\'' +
                ", qmir_num='" + qmir_num + '\'' +
                ", qmir_date='" + qmir_date + '\'' +
                ", qmi_source='" + qmir_source + '\'' +
                '}';
    }
}
