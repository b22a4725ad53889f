/*
 * Result status of a backend reply: a code string and its description.
 */
package com.melvivan.anaemall.net.requestEntity;

public class Status {

    public String code;
    public String desc;
}
