/*
 * Carries sixteen String fields (merchant, payer, amount, currency, charset, callback and return
 * URLs and others) as one Serializable object, which OrderSureAddBean exposes through its maps
 * field. Because every field is a String, including MerchantAmount, amounts stay as text and any
 * arithmetic needs the caller to parse them. Each getter and setter touches exactly one field,
 * with no validation. Since all fields are Strings, the whole object can be written by Java's
 * default serialization without any custom code.
 */
package com.melvivan.anaemall.bean;

import java.io.Serializable;

/**
 * 订单确定返回数据 success
 */

public class OrderSureAddSuccessInfoBean implements Serializable {

    /**
     * Field names start with a capital letter, so the lowercase setter parameters do not shadow
     * them and the setters can assign without this; url is the one lowercase field, and its setter
     * uses this.url.
     */
    private String Version ;
    private String CallbackURL ;
    private String ReturnURL ;
    private String MerchantDefine ;
    private String ProcessType ;
    private String MerchantAmount ;
    private String PayerMemberID ;
    private String MobileType ;
    /**
     * Separate from CallbackURL and ReturnURL; all three are plain strings, and no URL format is
     * checked.
     */
    private String url ;
    private String GoodsName ;
    private String MerchantTransID ;
    private String SecretValue ;
    private String MerchantID ;
    private String Charset ;
    private String PayerEmail ;
    private String MerchantCurrency ;

    public void setProcessType(String processType) {
        ProcessType = processType;
    }

    public void setMerchantAmount(String merchantAmount) {
        MerchantAmount = merchantAmount;
    }

    public void setPayerMemberID(String payerMemberID) {
        PayerMemberID = payerMemberID;
    }

    public void setMobileType(String mobileType) {
        MobileType = mobileType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public void setMerchantTransID(String merchantTransID) {
        MerchantTransID = merchantTransID;
    }

    public void setSecretValue(String secretValue) {
        SecretValue = secretValue;
    }

    public void setMerchantID(String merchantID) {
        MerchantID = merchantID;
    }

    public void setCharset(String charset) {
        Charset = charset;
    }

    public void setPayerEmail(String payerEmail) {
        PayerEmail = payerEmail;
    }

    public void setMerchantCurrency(String merchantCurrency) {
        MerchantCurrency = merchantCurrency;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public void setCallbackURL(String callbackURL) {
        CallbackURL = callbackURL;
    }

    public void setReturnURL(String returnURL) {
        ReturnURL = returnURL;
    }

    public void setMerchantDefine(String merchantDefine) {
        MerchantDefine = merchantDefine;
    }

    public String getProcessType() {
        return ProcessType;
    }

    public String getMerchantAmount() {
        return MerchantAmount;
    }

    public String getPayerMemberID() {
        return PayerMemberID;
    }

    public String getMobileType() {
        return MobileType;
    }

    public String getUrl() {
        return url;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public String getMerchantTransID() {
        return MerchantTransID;
    }

    public String getSecretValue() {
        return SecretValue;
    }

    public String getMerchantID() {
        return MerchantID;
    }

    public String getCharset() {
        return Charset;
    }

    public String getPayerEmail() {
        return PayerEmail;
    }

    public String getMerchantCurrency() {
        return MerchantCurrency;
    }

    public String getVersion() {
        return Version;
    }

    public String getCallbackURL() {
        return CallbackURL;
    }

    public String getReturnURL() {
        return ReturnURL;
    }

    public String getMerchantDefine() {
        return MerchantDefine;
    }
}
