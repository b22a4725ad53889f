/*
 * Holds a points summary as public fields read and written directly: four expired_ strings,
 * sum_num and sum_money as strings, and a list of UserIntegratonListBean entries.
 */
package com.melvivan.anaemall.bean;

import java.util.List;

/**
 * 用户通积分明细
 */

public class UserIntegratonBean {
    public String             expired_show;
    public String             expired_date;
    public String             expired_points;
    public String             expired_text;
    public String                     sum_num;
    public String                    sum_money;
    public List<UserIntegratonListBean> list;

    @Override
    public String toString() {
        // Only sum_num, sum_money and list are printed here. The four expired_ fields do not
        // appear in this text.
        return "UserIntegratonBean{" +
                "sum_num='" + sum_num + '\'' +
                ", sum_money='" + sum_money + '\'' +
                ", list=" + list +
                '}';
    }
}
