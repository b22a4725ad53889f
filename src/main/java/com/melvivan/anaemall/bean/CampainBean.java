/*
 * Groups two lists of item beans. From the first list it derives a list of each item's image URL,
 * kept in the same order.
 */
package com.melvivan.anaemall.bean;

import java.util.ArrayList;
import java.util.List;

public class CampainBean {
	private ArrayList<CampainItemBean> campaignList;
	private ArrayList<FestivalItemBean> festivalList=null;
	
	public ArrayList<CampainItemBean> getCampaignList() {
		return campaignList;
	}
	public void setCampaignList(ArrayList<CampainItemBean> campaignList) {
		this.campaignList = campaignList;
	}
	public ArrayList<FestivalItemBean> getFestivalList() {
		return festivalList;
	}
	public void setFestivalList(ArrayList<FestivalItemBean> festivalList) {
		this.festivalList = festivalList;
	}
	/**
	 * Walks campaignList in order and collects each getQpc_img_url() value, nulls included.
	 * campaignList must be set first, because a null list makes the for-each loop throw
	 * NullPointerException.
	 */
	public List getCampainImageList(){
		List list=new ArrayList();
		for(CampainItemBean item:campaignList){
			list.add(item.getQpc_img_url());
		}
		return list;
	}
}
