/*
 * Wraps one qoc_id string, set by the constructor and replaceable through the setter.
 */
package com.melvivan.anaemall.bean;

public class GoodsIdObject {
	private String qoc_id;
	
	public GoodsIdObject(String id){
		this.qoc_id = id;
	}

	public String getQoc_id() {
		return qoc_id;
	}

	public void setQoc_id(String qoc_id) {
		this.qoc_id = qoc_id;
	}

}
