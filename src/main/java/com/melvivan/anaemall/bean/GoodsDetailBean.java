/*
 * Holds a goods detail record as plain fields with one getter and one setter each, plus one
 * derived check, isAlcohol, which tests qgi_product_type against three type constants. Object
 * fields, every list included, stay null until set, and numeric fields start at zero, with
 * qgi_product_type set to zero explicitly. Setters store the reference they receive and the list
 * getters return that same list, so a caller that changes a returned list also changes this bean.
 * No method checks its input or keeps two fields in step.
 */
package com.melvivan.anaemall.bean;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailBean {
	/**
	 * packedweight is a String while volume further down is a double, so any sum using the weight
	 * needs the caller to parse it first.
	 */
	private String packedweight;

	private GoodsDetailRelaBrandInfoBean qcb_info;

	private String coupon_Msg;

	private String qgi_code;

	private String qgi_points;

	private String qgi_video_path;

	/**
	 * qss_stock starts at 0, so a stock value that was never set reads the same as an explicit
	 * zero.
	 */
	private int qss_stock;

	/**
	 * qgi_shop_price is an int and qgi_shop_prices below is a double; they are separate fields, so
	 * setting one leaves the other unchanged and a reader must use the one its data fills.
	 */
	private int qgi_shop_price;

	private double qgi_shop_prices;

	private int qss_price;

	/**
	 * Both qgp time fields and nowtime further down are ints; nothing in this class compares them
	 * or checks that the start comes before the end.
	 */
	private int qgp_start_time;

	private int qgp_end_time;

	private String isSaled;

	private String isTagged;

	private String qgi_des;

	/**
	 * qgi_biao and qgi_path are declared as List while the other collections here are ArrayList,
	 * so their setters accept any List implementation.
	 */
	private List<String> qgi_biao;

	private List<String> qgi_path;

	private String qgi_name;

	/**
	 * qgeqgl_id is an int while type_id is a String, so each must be compared as its own type.
	 */
	private int qgeqgl_id;

	private int qgi_shui;

	private int qgi_day;

	private int sku_enter_count;

	/**
	 * Five req_corner strings are held side by side; none depends on another and each has its own
	 * accessor pair.
	 */
	private String req_corner;

	private String req_corner_M;

	private String req_corner_S;

	private String req_corner_T;

	private String req_corner_X;

	private ArrayList<GroupBuyOrderListItemBean> grouplist;

	private String qgi_sku_type;

	private String qgp_price;

	private String qss_sku_code;

	private String type;

	private String qgi_cont;

	private String type_id;

	private double volume;

	private int nowtime;

	private String sumPrice;

	private String isattention;

	/**
	 * dutyRMB is a double and dutyRY an int; they are independent values and nothing here converts
	 * one into the other.
	 */
	private double dutyRMB;

	private int dutyRY;

	private String good_integral;

	private double qgi_orig_price;

	/**
	 * Defaults to 0, which matches none of the type constants, so isAlcohol returns false until a
	 * caller sets 3, 4 or 5.
	 */
	private int qgi_product_type = 0;

	private ArrayList<CouponBean> coupon_list;

	private ArrayList<BrandDetailNewGoodsListBean> goodslist;

	private ArrayList<GoodsDetailCommentListBean> valuationlist;

	private ArrayList<GoodsDetailSkuListBean> contlist;

	private ShareGoodsBean share;

	private int goods_nums;

	/**
	 * qgi_group_prices is a double while groupSumPrice is a String; neither is derived from the
	 * other or from the shop price fields.
	 */
	private double qgi_group_prices;

	private String groupSumPrice;

	/**
	 * Returns the stored list itself, which is null when nothing was set, so callers must check
	 * for null before iterating.
	 */
	public ArrayList<CouponBean> getCoupon_list() {
		return coupon_list;
	}

	public void setCoupon_list(ArrayList<CouponBean> coupon_list) {
		this.coupon_list = coupon_list;
	}

	public String getCoupon_Msg() {
		return coupon_Msg;
	}

	public void setCoupon_Msg(String coupon_Msg) {
		this.coupon_Msg = coupon_Msg;
	}

	public String getQgi_points() {
		return qgi_points;
	}

	public void setQgi_points(String qgi_points) {
		this.qgi_points = qgi_points;
	}

	public String getQgi_video_path() {
		return qgi_video_path;
	}

	public void setQgi_video_path(String qgi_video_path) {
		this.qgi_video_path = qgi_video_path;
	}

	public int getQss_stock() {
		return qss_stock;
	}

	public void setQss_stock(int qss_stock) {
		this.qss_stock = qss_stock;
	}

	public String getIsSaled() {
		return isSaled;
	}

	public void setIsSaled(String isSaled) {
		this.isSaled = isSaled;
	}

	public String getIsTagged() {
		return isTagged;
	}

	public void setIsTagged(String isTagged) {
		this.isTagged = isTagged;
	}

	public String getSumPrice() {
		return sumPrice;
	}

	public void setSumPrice(String sumPrice) {
		this.sumPrice = sumPrice;
	}

	public int getSku_enter_count() {
		return sku_enter_count;
	}

	public void setSku_enter_count(int sku_enter_count) {
		this.sku_enter_count = sku_enter_count;
	}

	public String getReq_corner_T() {
		return req_corner_T;
	}

	public void setReq_corner_T(String req_corner_T) {
		this.req_corner_T = req_corner_T;
	}

	public ArrayList<GoodsDetailSkuListBean> getContlist() {
		return contlist;
	}

	/**
	 * The parameter is named ct, but it is stored directly as contlist and replaces any earlier
	 * list reference.
	 */
	public void setContlist(ArrayList<GoodsDetailSkuListBean> ct) {
		this.contlist = ct;
	}

	public double getDutyRMB() {
		return dutyRMB;
	}

	public void setDutyRMB(double dutyRMB) {
		this.dutyRMB = dutyRMB;
	}

	public int getDutyRY() {
		return dutyRY;
	}

	public void setDutyRY(int dutyRY) {
		this.dutyRY = dutyRY;
	}

	public int getGoods_nums() {
		return goods_nums;
	}

	public void setGoods_nums(int goods_nums) {
		this.goods_nums = goods_nums;
	}

	public ArrayList<BrandDetailNewGoodsListBean> getGoodslist() {
		return goodslist;
	}

	public void setGoodslist(ArrayList<BrandDetailNewGoodsListBean> goodslist) {
		this.goodslist = goodslist;
	}

	public String getIsattention() {
		return isattention;
	}

	public void setIsattention(String isattention) {
		this.isattention = isattention;
	}

	public int getNowtime() {
		return nowtime;
	}

	public void setNowtime(int nowtime) {
		this.nowtime = nowtime;
	}

	public String getPackedweight() {
		return packedweight;
	}

	public void setPackedweight(String packedweight) {
		this.packedweight = packedweight;
	}

	public int getQgeqgl_id() {
		return qgeqgl_id;
	}

	public void setQgeqgl_id(int qgeqgl_id) {
		this.qgeqgl_id = qgeqgl_id;
	}

	public List<String> getQgi_biao() {
		return qgi_biao;
	}

	public void setQgi_biao(List<String> qgi_biao) {
		this.qgi_biao = qgi_biao;
	}

	public String getQgi_code() {
		return qgi_code;
	}

	public void setQgi_code(String qgi_code) {
		this.qgi_code = qgi_code;
	}

	public String getQgi_cont() {
		return qgi_cont;
	}

	public void setQgi_cont(String qgi_cont) {
		this.qgi_cont = qgi_cont;
	}

	public int getQgi_day() {
		return qgi_day;
	}

	public void setQgi_day(int qgi_day) {
		this.qgi_day = qgi_day;
	}

	public String getQgi_des() {
		return qgi_des;
	}

	public void setQgi_des(String qgi_des) {
		this.qgi_des = qgi_des;
	}

	public String getQgi_name() {
		return qgi_name;
	}

	public void setQgi_name(String qgi_name) {
		this.qgi_name = qgi_name;
	}

	public double getQgi_orig_price() {
		return qgi_orig_price;
	}

	public void setQgi_orig_price(double qgi_orig_price) {
		this.qgi_orig_price = qgi_orig_price;
	}

	public List<String> getQgi_path() {
		return qgi_path;
	}

	public void setQgi_path(List<String> qgi_path) {
		this.qgi_path = qgi_path;
	}

	public int getQgi_shop_price() {
		return qgi_shop_price;
	}

	public void setQgi_shop_price(int qgi_shop_price) {
		this.qgi_shop_price = qgi_shop_price;
	}

	public double getQgi_shop_prices() {
		return qgi_shop_prices;
	}

	public void setQgi_shop_prices(double qgi_shop_prices) {
		this.qgi_shop_prices = qgi_shop_prices;
	}

	public int getQgi_shui() {
		return qgi_shui;
	}

	public void setQgi_shui(int qgi_shui) {
		this.qgi_shui = qgi_shui;
	}

	public String getQgi_sku_type() {
		return qgi_sku_type;
	}

	public void setQgi_sku_type(String qgi_sku_type) {
		this.qgi_sku_type = qgi_sku_type;
	}

	public int getQgp_end_time() {
		return qgp_end_time;
	}

	public void setQgp_end_time(int qgp_end_time) {
		this.qgp_end_time = qgp_end_time;
	}

	public String getQgp_price() {
		return qgp_price;
	}

	public void setQgp_price(String qgp_price) {
		this.qgp_price = qgp_price;
	}

	public int getQgp_start_time() {
		return qgp_start_time;
	}

	public void setQgp_start_time(int qgp_start_time) {
		this.qgp_start_time = qgp_start_time;
	}

	public int getQss_price() {
		return qss_price;
	}

	public void setQss_price(int qss_price) {
		this.qss_price = qss_price;
	}

	public String getQss_sku_code() {
		return qss_sku_code;
	}

	public void setQss_sku_code(String qss_sku_code) {
		this.qss_sku_code = qss_sku_code;
	}

	public ShareGoodsBean getShare() {
		return share;
	}

	public void setShare(ShareGoodsBean share) {
		this.share = share;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public ArrayList<GoodsDetailCommentListBean> getValuationlist() {
		return valuationlist;
	}

	public void setValuationlist(ArrayList<GoodsDetailCommentListBean> valuationlist) {
		this.valuationlist = valuationlist;
	}

	public double getVolume() {
		return volume;
	}

	public void setVolume(double volume) {
		this.volume = volume;
	}

	public GoodsDetailRelaBrandInfoBean getQcb_info() {
		return qcb_info;
	}

	public void setQcb_info(GoodsDetailRelaBrandInfoBean qcb_info) {
		this.qcb_info = qcb_info;
	}

	public String getGood_integral() {
		return good_integral;
	}

	public void setGood_integral(String good_integral) {
		this.good_integral = good_integral;
	}

	public int getQgi_product_type() {
		return qgi_product_type;
	}

	public void setQgi_product_type(int qgi_product_type) {
		this.qgi_product_type = qgi_product_type;
	}

	/**
	 * TYPE_ALCOHOL and TYPE_SMOKE are private, so outside code reads the alcohol value only
	 * through getTypeAlcohol, while TYPE_ELECTRIC is public and read directly.
	 */
	private static final int TYPE_ALCOHOL = 3;
	private static final int TYPE_SMOKE = 4;
	public static final int TYPE_ELECTRIC = 5;

	/**
	 * Returns true when qgi_product_type equals any of the three constants, not only TYPE_ALCOHOL:
	 * a value of 4 or 5 gives true, while 0, 1 or 6 gives false.
	 */
	public boolean isAlcohol() {
		return (TYPE_ALCOHOL == qgi_product_type || TYPE_SMOKE == qgi_product_type || TYPE_ELECTRIC == qgi_product_type);
	}

	public String getReq_corner() {
		return req_corner;
	}

	public void setReq_corner(String req_corner) {
		this.req_corner = req_corner;
	}

	public String getReq_corner_M() {
		return req_corner_M;
	}

	public void setReq_corner_M(String req_corner_M) {
		this.req_corner_M = req_corner_M;
	}

	public String getReq_corner_S() {
		return req_corner_S;
	}

	public void setReq_corner_S(String req_corner_S) {
		this.req_corner_S = req_corner_S;
	}

	public String getReq_corner_X() {
		return req_corner_X;
	}

	public void setReq_corner_X(String req_corner_X) {
		this.req_corner_X = req_corner_X;
	}

	public ArrayList<GroupBuyOrderListItemBean> getGrouplist() {
		return grouplist;
	}

	public void setGrouplist(ArrayList<GroupBuyOrderListItemBean> grouplist) {
		this.grouplist = grouplist;
	}

	public double getQgi_group_prices() {
		return qgi_group_prices;
	}

	public void setQgi_group_prices(double qgi_group_prices) {
		this.qgi_group_prices = qgi_group_prices;
	}

	public String getGroupSumPrice() {
		return groupSumPrice;
	}

	public void setGroupSumPrice(String groupSumPrice) {
		this.groupSumPrice = groupSumPrice;
	}

	/**
	 * A static accessor that exposes the private constant 3; there is no matching accessor for
	 * TYPE_SMOKE.
	 */
	public static int getTypeAlcohol() {
		return TYPE_ALCOHOL;
	}

}
