/*
 * Eight public int counters with no methods; each stays 0 until assigned.
 */
package com.melvivan.anaemall.bean;

public class MsgListCountBean {
    public int dd;
    public int fs;
    public int gs;
    public int hd;
    public int pl;
    public int pp;
    public int xt;
    public int zb;
}
