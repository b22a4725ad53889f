/*
 * Holds one ordered product on the review screen, together with the review being written for it:
 * rating, text, images and two flags. score starts at 5, so an item the user never touches still
 * carries a five-star rating. initIsSubmited derives isSubmitedComment from the current text. It
 * must be called after qge_content is set, because later setQge_content calls do not update the
 * flag.
 */
package com.melvivan.anaemall.bean;

import com.melvivan.anaemall.utils.StringUtils;

import java.util.ArrayList;

public class OrderCommentGoodsListBean {
	
	private int qgi_id; //" 18", //商品ID qoi_goods 
	private int qoi_nums; //" 1", // 数量
	private String qgi_name; //" 井冈山其香 井冈山其香",   //商品名称
	private String qgi_path; // "52216297119744//uploadfile/20150127//201501271335464895.jpg",  //商品图片
	/**
	 * Null until setImgList is called, so callers must check before iterating.
	 */
	private ArrayList<ImageListBean> imgList; //评论的图片列表
	private String qge_content;  //评论内容
	private int score = 5; //默认五星好评
	/**
	 * Defaults to false, so every item counts as not ignored until setIsChooseIgnore(true) is
	 * called.
	 */
	private boolean isChooseIgnore;
	private String qoi_price;
	/** 是否本次点击提交更新的数据，因为要重复调用提交评论接口，所以中间可能跳过部分评论内容，那就将不做提交更新 */
	private boolean isSubmitedComment;
	private String sku_id;
	
	public void setQgi_id(int qgi_id) {
		this.qgi_id = qgi_id;
	}
	public void setQoi_nums(int qoi_nums) {
		this.qoi_nums = qoi_nums;
	}
	public void setQgi_name(String qgi_name) {
		this.qgi_name = qgi_name;
	}
	public void setQgi_path(String qgi_path) {
		this.qgi_path = qgi_path;
	}
	public int getQgi_id() {
		return qgi_id;
	}
	public int getQoi_nums() {
		return qoi_nums;
	}
	public String getQgi_name() {
		return qgi_name;
	}
	public String getQgi_path() {
		return qgi_path;
	}
	public ArrayList<ImageListBean> getImgList() {
		return imgList;
	}
	public void setImgList(ArrayList<ImageListBean> imgList) {
		this.imgList = imgList;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public boolean isChooseIgnore() {
		return isChooseIgnore;
	}
	public void setIsChooseIgnore(boolean isChooseIgnore) {
		this.isChooseIgnore = isChooseIgnore;
	}
	public String getQoi_price() {
		return qoi_price;
	}
	public void setQoi_price(String qoi_price) {
		this.qoi_price = qoi_price;
	}
	public boolean isSubmitedComment() {
		return isSubmitedComment;
	}
	public void setSubmitedComment(boolean isSubmitedComment) {
		this.isSubmitedComment = isSubmitedComment;
	}
	
	/**
	 * Overwrites any earlier flag, including one set through setSubmitedComment. It becomes true
	 * when StringUtils reports qge_content as not empty, and false otherwise; for example, text
	 * "good" gives true.
	 */
	public void initIsSubmited() {
		this.isSubmitedComment = !StringUtils.isEmpty(qge_content);
	}
	public String getSku_id() {
		return sku_id;
	}
	public void setSku_id(String sku_id) {
		this.sku_id = sku_id;
	}
	public String getQge_content() {
		return qge_content;
	}
	public void setQge_content(String qge_content) {
		this.qge_content = qge_content;
	}
	
}
