/*
 * Address form data: contact name and phone, street address, user id, address id, and two sets of
 * province, city and district fields (qma_sheng, qma_shi and qma_qu, plus the qc_..._n strings).
 * Every field is a public String with no accessors or checks.
 */
package com.melvivan.anaemall.bean;

public class EditAddressBean {

    public String qma_tel;
    public String qma_id; // 地址ID. 修改用
    public String qc_qu_n;
    public String qc_sheng_n;
    public String qma_address;
    public String qc_shi_n;
    public String qma_qu;
    public String qma_shi;
    public String qma_sheng;
    public String user_id;
    public String qma_name;

    /**
     * Each field is printed inside quotes, so a null field appears as 'null' in the text.
     */
    @Override
    public String toString() {
        return "EditAddressBean{" +
                "qma_tel='" + qma_tel + '\'' +
                ", qma_id='" + qma_id + '\'' +
                ", qc_qu_n='" + qc_qu_n + '\'' +
                ", qc_sheng_n='" + qc_sheng_n + '\'' +
                ", qma_address='" + qma_address + '\'' +
                ", qc_shi_n='" + qc_shi_n + '\'' +
                ", qma_qu='" + qma_qu + '\'' +
                ", qma_shi='" + qma_shi + '\'' +
                ", qma_sheng='" + qma_sheng + '\'' +
                ", user_id='" + user_id + '\'' +
                ", qma_name='" + qma_name + '\'' +
                '}';
    }
}
