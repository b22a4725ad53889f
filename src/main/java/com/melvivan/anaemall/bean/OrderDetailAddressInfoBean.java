/*
 * Holds one delivery address attached to an order: the recipient, phone, region parts and user id,
 * each in its own field. address is a separate field from qma_address and is not built from the
 * parts here, so setting one leaves the others unchanged. Strings stay null and user_id stays 0
 * until set.
 */
package com.melvivan.anaemall.bean;

/**
 * 账户地址列表
 */
public class OrderDetailAddressInfoBean {
	
	private String qma_en_address;
	private String qma_tel;
	private String qma_address;
	private String qma_code;
	private String qma_qu;
	private String qma_shi;
	private String qma_sheng;
	private String qma_name;
	private int user_id;
	
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * Independent of the qma_* fields; nothing in this class keeps it in step with them.
	 */
	private String address;
	public void setQma_en_address(String qma_en_address) {
		this.qma_en_address = qma_en_address;
	}
	public void setQma_tel(String qma_tel) {
		this.qma_tel = qma_tel;
	}
	public void setQma_address(String qma_address) {
		this.qma_address = qma_address;
	}
	public void setQma_code(String qma_code) {
		this.qma_code = qma_code;
	}
	public void setQma_qu(String qma_qu) {
		this.qma_qu = qma_qu;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public void setQma_shi(String qma_shi) {
		this.qma_shi = qma_shi;
	}
	public void setQma_sheng(String qma_sheng) {
		this.qma_sheng = qma_sheng;
	}
	public void setQma_name(String qma_name) {
		this.qma_name = qma_name;
	}
	public String getQma_en_address() {
		return qma_en_address;
	}
	public String getQma_tel() {
		return qma_tel;
	}
	public String getQma_address() {
		return qma_address;
	}
	public String getQma_code() {
		return qma_code;
	}
	public String getQma_qu() {
		return qma_qu;
	}
	public int getUser_id() {
		return user_id;
	}
	public String getQma_shi() {
		return qma_shi;
	}
	public String getQma_sheng() {
		return qma_sheng;
	}
	public String getQma_name() {
		return qma_name;
	}
	/**
	 * Same key and type as is_need in OrderMemberBean, stored here per address.
	 */
	private String is_need;

	public String getIs_need() {
		return is_need;
	}

	public void setIs_need(String is_need) {
		this.is_need = is_need;
	}
}
