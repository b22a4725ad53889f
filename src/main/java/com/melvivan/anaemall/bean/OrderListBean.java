/*
 * Holds one page of order results: the paging info and that page's orders, both public and null
 * until assigned.
 */
package com.melvivan.anaemall.bean;

import java.util.List;

public class OrderListBean {
	public CommonPagerBean pager;
	public List<OrderBean> list;
}
