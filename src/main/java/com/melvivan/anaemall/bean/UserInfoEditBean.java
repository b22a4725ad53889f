/*
 * Carries a user's editable profile data in public String fields that callers read and write
 * directly, with no accessors or checks. toString joins the values into one line for logging or
 * display.
 */
package com.melvivan.anaemall.bean;

/**
 * 获取用户资料
 */

public class UserInfoEditBean {
    public String qmi_username;
    public String qmi_check_real;
    public String qmi_sex;
    public String qmi_biday;
    public String qmi_portrait;
    public String qmi_acc;              //手机号
    public String qmi_id;               //用户id
    public String qmi_name;             //真名
    public String qmi_id_number;        //身份证号码
    public String qmi_check_real_n;     //审核状态
    public String qmi_introduce;

    @Override
    public String toString() {
        // Each value is printed inside single quotes, so a field never set shows as 'null'. This
        // makes an unset field easy to tell apart from an empty string, which shows as ''.
        return "UserInfoEditBean{" +
                "qmi_username='" + qmi_username + '\'' +
                ", qmi_check_real='" + qmi_check_real + '\'' +
                ", qmi_sex='" + qmi_sex + '\'' +
                ", qmi_biday='" + qmi_biday + '\'' +
                ", qmi_portrait='" + qmi_portrait + '\'' +
                ", qmi_acc='" + qmi_acc + '\'' +
                ", qmi_id='" + qmi_id + '\'' +
                ", qmi_name='" + qmi_name + '\'' +
                ", qmi_id_number='" + qmi_id_number + '\'' +
                ", qmi_check_real_n='" + qmi_check_real_n + '\'' +
                '}';
    }
}
