/*
 * Holds four String fields with one getter and one setter each and no other logic. Every field
 * stays null until its setter runs, and each setter stores whatever it receives, null included.
 */
package com.melvivan.anaemall.bean;

public class FestivalItemBean {
	
	private String qpf_name;
	private String qpf_thumb_url;
	private String qpf_desc;
	private String qpf_html_url;
	public String getQpf_name() {
		return qpf_name;
	}
	public void setQpf_name(String qpf_name) {
		this.qpf_name = qpf_name;
	}
	public String getQpf_thumb_url() {
		return qpf_thumb_url;
	}
	public void setQpf_thumb_url(String qpf_thumb_url) {
		this.qpf_thumb_url = qpf_thumb_url;
	}
	public String getQpf_desc() {
		return qpf_desc;
	}
	public void setQpf_desc(String qpf_desc) {
		this.qpf_desc = qpf_desc;
	}
	public String getQpf_html_url() {
		return qpf_html_url;
	}
	public void setQpf_html_url(String qpf_html_url) {
		this.qpf_html_url = qpf_html_url;
	}
	
}
