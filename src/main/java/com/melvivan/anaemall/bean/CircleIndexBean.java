/*
 * Combines a list of strings, a list of CircleRankingListBean and a CommonPagerBean. All three
 * start null, and the setters keep the caller's objects.
 */
package com.melvivan.anaemall.bean;

import java.util.ArrayList;
import java.util.List;

public class CircleIndexBean {

	private ArrayList<String> imgList;
	/**
	 * Declared as List rather than ArrayList, unlike imgList, so setList accepts any List
	 * implementation.
	 */
	private List<CircleRankingListBean> list;
	private CommonPagerBean pager;

	public ArrayList<String> getImgList() {
		return imgList;
	}

	public void setImgList(ArrayList<String> imgList) {
		this.imgList = imgList;
	}

	public List<CircleRankingListBean> getList() {
		return list;
	}

	public void setList(List<CircleRankingListBean> list) {
		this.list = list;
	}

	public CommonPagerBean getPager() {
		return pager;
	}

	public void setPager(CommonPagerBean pager) {
		this.pager = pager;
	}

	

}
