/*
 * Wraps a list of PagerLogisticsBean shipments; the getter returns the stored list itself, which
 * is null until set.
 */
package com.melvivan.anaemall.bean;

import java.util.List;

/**
 * 配送界面
 */
public class PagerLogisticsListBean {

	private List<PagerLogisticsBean> list;

	public List<PagerLogisticsBean> getList() {
		return list;
	}

	public void setList(List<PagerLogisticsBean> list) {
		this.list = list;
	}

}
