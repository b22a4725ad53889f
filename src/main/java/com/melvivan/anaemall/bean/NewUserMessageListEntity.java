/*
 * Holds one public field typed as Object, so readers must check and cast it.
 */
package com.melvivan.anaemall.bean;

/**
 * 最新消息列表
 */


public class NewUserMessageListEntity {

    public Object list;

}
