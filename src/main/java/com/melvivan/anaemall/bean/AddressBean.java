/*
 * Serializable address record holding ten public string fields; toString joins them into one text
 * line, quoting each value.
 */
package com.melvivan.anaemall.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets the whole record, all ten strings, go through Java object
 * serialization as one object.
 */
public class AddressBean implements Serializable {

    public String qmi_id;
    public String qma_name;
    public String qma_tel;
    public String qma_id;
    public String qma_code;
    public String qma_default;
    public String qma_defaults;
    public String address;
    public String qma_ssq;
    public String qma_address;

    @Override
    public String toString() {
        // String concatenation prints a null field as the text null inside the quotes.
        return "AddressBean{" +
                "qmi_id='" + qmi_id + '\'' +
                ", qma_name='" + qma_name + '\'' +
                ", qma_tel='" + qma_tel + '\'' +
                ", qma_id='" + qma_id + '\'' +
                ", qma_code='" + qma_code + '\'' +
                ", qma_default='" + qma_default + '\'' +
                ", qma_defaults='" + qma_defaults + '\'' +
                ", address='" + address + '\'' +
                ", address='" + qma_ssq + '\'' +
                ", address='" + qma_address + '\'' +
                '}';
    }
}
