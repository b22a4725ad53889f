/*
 * Bundles one CircleDetailInfoBean with a list of CircleAllCommentListBean and a list of
 * CircleDetailPraiseListBean. Each starts null, and the setters store the given objects without
 * copying.
 */
package com.melvivan.anaemall.bean;

import java.util.ArrayList;

public class CircleDetailBean {
	
	private CircleDetailInfoBean info;
	private ArrayList<CircleAllCommentListBean> list;
	private ArrayList<CircleDetailPraiseListBean> pList; 
	

	public CircleDetailInfoBean getInfo() {
		return info;
	}

	public void setInfo(CircleDetailInfoBean info) {
		this.info = info;
	}

	public ArrayList<CircleAllCommentListBean> getList() {
		return list;
	}

	public void setList(ArrayList<CircleAllCommentListBean> list) {
		this.list = list;
	}

	/**
	 * Named getpList and setpList after the field pList, with the p kept lowercase.
	 */
	public ArrayList<CircleDetailPraiseListBean> getpList() {
		return pList;
	}

	public void setpList(ArrayList<CircleDetailPraiseListBean> pList) {
		this.pList = pList;
	}
	
	
}
