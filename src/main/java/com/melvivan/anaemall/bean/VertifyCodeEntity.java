/*
 * Carries a single public string field, code, with no methods.
 */
package com.melvivan.anaemall.bean;

public class VertifyCodeEntity {
    public String code;
}
