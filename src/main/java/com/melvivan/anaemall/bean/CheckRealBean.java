/*
 * Carries two public strings that are read and written directly, with no accessors or validation.
 */
package com.melvivan.anaemall.bean;

public class CheckRealBean {
	public String check_status;
	public String msg;
}
