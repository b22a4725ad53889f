/*
 * Carries four values as a unit, read and written through plain accessors without checks.
 */
package com.melvivan.anaemall.bean;

/***
 * 咩贝宝订单提交完成后返回的data 数据
 */

public class PaySuccessBackDataBean {
    /**
     * ResponseCode is capitalised unlike the other fields; its setter assigns it without this only
     * because the parameter name differs in case.
     */
    private String ResponseCode;
    private int qmi_id;
    private String qo_code;
    private String qoc_ids;

    public String getResponseCode() {
        return ResponseCode;
    }

    public void setResponseCode(String responseCode) {
        ResponseCode = responseCode;
    }

    public int getQmi_id() {
        return qmi_id;
    }

    public void setQmi_id(int qmi_id) {
        this.qmi_id = qmi_id;
    }

    public String getQo_code() {
        return qo_code;
    }

    public void setQo_code(String qo_code) {
        this.qo_code = qo_code;
    }

    public String getQoc_ids() {
        return qoc_ids;
    }

    public void setQoc_ids(String qoc_ids) {
        this.qoc_ids = qoc_ids;
    }
}
