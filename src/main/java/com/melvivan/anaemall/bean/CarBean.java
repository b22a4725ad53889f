/*
 * Holds four item lists plus a freight bean, and setData refreshes them from another CarBean in
 * place. Each list starts empty rather than null, so the getters return usable lists before any
 * data arrives.
 */
package com.melvivan.anaemall.bean;

import java.util.ArrayList;

public class CarBean {
	private ArrayList<CarGoodsListBean> goodslist=new ArrayList<CarGoodsListBean>(); 
	private ArrayList<CarMoreGoodsBean> relationlist=new ArrayList<CarMoreGoodsBean>();
	private ArrayList<CarGoodsListBean> noCountList=new ArrayList<CarGoodsListBean>();
	private ArrayList<CarGoodsListBean> mailslist=new ArrayList<CarGoodsListBean>();
	private FreightBean freight;
	/**
	 * Clears each owned list and refills it from the source, keeping the same list objects so
	 * references taken earlier from the getters see the new items. freight is shared by reference.
	 * Passing this same bean empties all four lists, since each is cleared before it is re-read. A
	 * null source list makes addAll throw NullPointerException.
	 */
	public void setData(CarBean carBean){
		goodslist.clear();
		relationlist.clear();
		noCountList.clear();
		mailslist.clear();
		goodslist.addAll(carBean.getGoodslist());
		relationlist.addAll(carBean.getRelationlist());
		noCountList.addAll(carBean.getNoCountList());
		mailslist.addAll(carBean.getMailslist());
		freight=carBean.getFreight();
	}
	public ArrayList<CarGoodsListBean> getGoodslist() {
		return goodslist;
	}
	public void setGoodslist(ArrayList<CarGoodsListBean> goodslist) {
		this.goodslist = goodslist;
	}
	public ArrayList<CarMoreGoodsBean> getRelationlist() {
		return relationlist;
	}
	public void setRelationlist(ArrayList<CarMoreGoodsBean> relationlist) {
		this.relationlist = relationlist;
	}
	public FreightBean getFreight() {
		return freight;
	}
	public void setFreight(FreightBean freight) {
		this.freight = freight;
	}
	public ArrayList<CarGoodsListBean> getNoCountList() {
		return noCountList;
	}
	public void setNoCountList(ArrayList<CarGoodsListBean> noCountList) {
		this.noCountList = noCountList;
	}
	public ArrayList<CarGoodsListBean> getMailslist() {
		return mailslist;
	}
	public void setMailslist(ArrayList<CarGoodsListBean> mailslist) {
		this.mailslist = mailslist;
	}
}
