/*
 * Combines a MsgListCountBean of counts with a StatusBean of eight string fields; both references
 * are public and null until assigned.
 */
package com.melvivan.anaemall.bean;

/**
 * 消息状态
 *
 */

public class MsgStatusBean {

    public MsgListCountBean count;

    public StatusBean message;

    public class StatusBean {
        public String is_order;
        public String is_fen;
        public String is_huo;
        public String is_coment;
        public String is_brand;
        public String is_system;
        public String is_kefu;
        public String is_arrive;
    }
}
