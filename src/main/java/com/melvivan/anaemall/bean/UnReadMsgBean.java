/*
 * Holds a single public int count, which reads 0 until assigned.
 */
package com.melvivan.anaemall.bean;

public class UnReadMsgBean {
    public int count;
}
