/*
 * Holds one message list entry as public fields with no methods: mostly strings, plus int
 * img_width and img_height, a double qgi_price and a boolean isRead.
 */
package com.melvivan.anaemall.bean;

public class UserMessageListEntity {
    public String qmm_id;
    public String qmm_title;
    public String qmm_content;
    public String qmir_date;
    public String qmir_code;
    public String type;
    public String detail;
    public String is_look;
    public String order_code;
    public String qgi_code;
    public String qgi_name;
    public String qgi_orig_price;
    public String qo_time;
    /**
     * Like isRead and qgi_price, these primitives default to 0 or false when the source gives no
     * value, never to null.
     */
    public int img_width;
    public int img_height;

    public String image;

    public boolean isRead;

    public double qgi_price;
    public String qmi_id;
}
