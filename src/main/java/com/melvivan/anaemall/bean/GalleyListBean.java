/*
 * Holds three image strings for one gallery entry and exposes two of them through the interface's
 * getBigImage and getDefaultImage; every field is a String, as Serializable needs.
 */
package com.melvivan.anaemall.bean;

import com.lanvomex.baseui.imp.HHSmallBigImageImp;

import java.io.Serializable;

public class GalleyListBean implements HHSmallBigImageImp, Serializable{
	
	/**
	 * The fields start as empty strings rather than null, so a getter returns "" unless a setter
	 * or the constructor stores null.
	 */
	private String thumb_image = "";//小图
	private String source_image = "";//大图,原图
	private String big_image = "";//高清大图
	
	public GalleyListBean(){}
	/**
	 * The second argument goes into source_image and the third into big_image.
	 */
	public GalleyListBean(String small,String big,String source){
		this.thumb_image = small;
		this.source_image = big;
		this.big_image = source;
	}
	public String getBig_image() {
		return big_image;
	}
	public void setBig_image(String big_image) {
		this.big_image = big_image;
	}
	public String getSource_image() {
		return source_image;
	}
	public void setSource_image(String source_image) {
		this.source_image = source_image;
	}
	public String getThumb_image() {
		return thumb_image;
	}
	public void setThumb_image(String thumb_image) {
		this.thumb_image = thumb_image;
	}
	/**
	 * getBigImage returns source_image, not big_image, and getDefaultImage returns thumb_image, so
	 * big_image is read only through getBig_image.
	 */
	@Override
	public String getBigImage() {
		return source_image;
	}
	@Override
	public String getDefaultImage() {
		return thumb_image;
	}

}
