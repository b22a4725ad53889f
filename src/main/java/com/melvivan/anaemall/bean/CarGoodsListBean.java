/*
 * Holds one entry's price, stock, weight and name fields, plus a selection flag with two backing
 * values. The boolean given to setEditTemp picks which value setCarchecked writes and
 * getCarchecked reads. So the normal selection stays untouched while the edit-mode selection
 * changes. Callers must switch the mode with setEditTemp before setting or reading the flag,
 * because both accessors branch on the mode current at call time. Every other member is a plain
 * field with a getter and setter.
 */
package com.melvivan.anaemall.bean;

public class CarGoodsListBean {
	private String qss_img;
	private String qgi_name;
	private int qgeqgl_id;
	private String qss_sku_code;
	/**
	 * Prices and weights are doubles, so sums that callers build from them can carry binary
	 * rounding error; for example, 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private double qgi_shop_price;
	private int goods_nums;
	private String qoc_type;
	private int qoc_id;
	private int qgi_id;
	/**
	 * Selection used while isEditTemp is false; starts false.
	 */
	private boolean carchecked=false;
	/**
	 * Selection used while isEditTemp is true. As a boolean field it starts false, so entering
	 * edit mode reads as unselected until setCarchecked is called in that mode.
	 */
	private boolean carcheckedEditTemp;
	/**
	 * A String kept apart from carchecked; no method here converts one into the other or keeps
	 * them in step.
	 */
	private String carcheck;
	private String qgi_code;
	private String qgi_status;
	private double packedweight;
	private double volume;
	private String qt_name;
	private String type_id;
	private double tariff_shop_price;
	private String qgi_mini_show;
	private double qgi_shui;
	private double notariff_shop_price;
	private int qgi_xiao;
	/**
	 * Mode switch for the two selection flags. Only setEditTemp sets it and no getter exposes it,
	 * so the current mode shows only through which flag getCarchecked returns.
	 */
	private boolean isEditTemp;
	private String qss_status;
	private int qss_stock;
	private int event_stock;
	private int sku_enter_count;
	private double normal_shop_price;
	private int qgi_points;
	private int qgi_shui_flg;
    /**
     * These four fields sit beside qgi_points, qgi_shui, tariff_shop_price and
     * notariff_shop_price, but nothing in this class links them or derives one from another.
     */
    private int qgi_points_orig;
	private double qgi_shui_orig;
	private double tariff_orig_price;
	private double notariff_orig_price;
	
	
	public int getQgi_points() {
		return qgi_points;
	}
	public void setQgi_points(int qgi_points) {
		this.qgi_points = qgi_points;
	}
	public int getQgi_shui_flg() {
		return qgi_shui_flg;
	}
	public void setQgi_shui_flg(int qgi_shui_flg) {
		this.qgi_shui_flg = qgi_shui_flg;
	}
	public String getCarcheck() {
		return carcheck;
	}
	public void setCarcheck(String carcheck) {
		this.carcheck = carcheck;
	}
	public String getQgi_status() {
		return qgi_status;
	}
	public void setQgi_status(String qgi_status) {
		this.qgi_status = qgi_status;
	}
	public int getSku_enter_count() {
		return sku_enter_count;
	}
	public void setSku_enter_count(int sku_enter_count) {
		this.sku_enter_count = sku_enter_count;
	}
	public String getType_id() {
		return type_id;
	}
	public void setType_id(String type_id) {
		this.type_id = type_id;
	}
	public String getQt_name() {
		return qt_name;
	}
	public void setQt_name(String qt_name) {
		this.qt_name = qt_name;
	}
	public int getQss_stock() {
		return qss_stock;
	}
	public void setQss_stock(int qss_stock) {
		this.qss_stock = qss_stock;
	}
	public void setQgi_shop_price(double qgi_shop_price) {
		this.qgi_shop_price=qgi_shop_price;
	}
	public void setQss_img(String qss_img) {
		this.qss_img=qss_img;
	}
	public void setQgi_name(String qgi_name) {
		this.qgi_name=qgi_name;
	}
	public void setQgeqgl_id(int qgeqgl_id) {
		this.qgeqgl_id=qgeqgl_id;
	}
	public void setQss_sku_code(String qss_sku_code) {
		this.qss_sku_code=qss_sku_code;
	}
	/**
	 * Routes the value by mode: with isEditTemp true it sets carcheckedEditTemp and leaves
	 * carchecked alone. Example: carchecked is true, then setEditTemp(true) and
	 * setCarchecked(false) are called. After setEditTemp(false), getCarchecked returns true again.
	 */
	public void setCarchecked(boolean carchecked){
		if(isEditTemp){
			this.carcheckedEditTemp=carchecked;
		}else{
			this.carchecked=carchecked;
		}
	}
	public void setQoc_type(String qoc_type) {
		this.qoc_type=qoc_type;
	}
	public void setPackedweight(double packedweight) {
		this.packedweight=packedweight;
	}
	public void setQgi_code(String qgi_code) {
		this.qgi_code=qgi_code;
	}
	public void setQgi_id(int qgi_id) {
		this.qgi_id=qgi_id;
	}
	public void setQoc_id(int qoc_id) {
		this.qoc_id=qoc_id;
	}
	public void setGoods_nums(int goods_nums) {
		this.goods_nums=goods_nums;
	}
	public double getQgi_shop_price() {
		return qgi_shop_price;
	}
	public String getQss_img() {
		return qss_img;
	}
	public String getQgi_name() {
		return qgi_name;
	}
	public int getQgeqgl_id() {
		return qgeqgl_id;
	}
	public String getQss_sku_code() {
		return qss_sku_code;
	}
	/**
	 * Reads the flag for the mode current at call time, mirroring setCarchecked. The same call can
	 * therefore return a different value after setEditTemp changes the mode.
	 */
	public boolean getCarchecked() {
		if(isEditTemp){
			return carcheckedEditTemp;
		}else{
			return carchecked;
		}
	}
	public String getQoc_type() {
		return qoc_type;
	}
	public double getPackedweight() {
		return packedweight;
	}
	public String getQgi_code() {
		return qgi_code;
	}
	public int getQgi_id() {
		return qgi_id;
	}
	public int getQoc_id() {
		return qoc_id;
	}
	public int getGoods_nums() {
		return goods_nums;
	}
	public double getVolume() {
		return volume;
	}
	public void setVolume(double volume) {
		this.volume = volume;
	}
	public double getTariff_shop_price() {
		return tariff_shop_price;
	}
	public void setTariff_shop_price(double tariff_shop_price) {
		this.tariff_shop_price = tariff_shop_price;
	}
	public String getQgi_mini_show() {
		return qgi_mini_show;
	}
	public void setQgi_mini_show(String qgi_mini_show) {
		this.qgi_mini_show = qgi_mini_show;
	}
	public double getQgi_shui() {
		return qgi_shui;
	}
	public void setQgi_shui(double qgi_shui) {
		this.qgi_shui = qgi_shui;
	}
	public int getQgi_xiao() {
		return qgi_xiao;
	}
	public void setQgi_xiao(int qgi_xiao) {
		this.qgi_xiao = qgi_xiao;
	}
	public double getNotariff_shop_price() {
		return notariff_shop_price;
	}
	public void setNotariff_shop_price(double notariff_shop_price) {
		this.notariff_shop_price = notariff_shop_price;
	}
	/**
	 * Changes only the mode and copies neither flag's value, so the edit-mode flag keeps whatever
	 * it last held.
	 */
	public void setEditTemp(boolean isEditTemp) {
		this.isEditTemp = isEditTemp;
	}
	public String getQss_status() {
		return qss_status;
	}
	public void setQss_status(String qss_status) {
		this.qss_status = qss_status;
	}
	public int getEvent_stock() {
		return event_stock;
	}
	public void setEvent_stock(int event_stock) {
		this.event_stock = event_stock;
	}
	public double getNormal_shop_price() {
		return normal_shop_price;
	}
	public void setNormal_shop_price(double normal_shop_price) {
		this.normal_shop_price = normal_shop_price;
	}
	public int getQgi_points_orig() {
		return qgi_points_orig;
	}
	public void setQgi_points_orig(int qgi_points_orig) {
		this.qgi_points_orig = qgi_points_orig;
	}
	public double getQgi_shui_orig() {
		return qgi_shui_orig;
	}
	public void setQgi_shui_orig(double qgi_shui_orig) {
		this.qgi_shui_orig = qgi_shui_orig;
	}
	public double getTariff_orig_price() {
		return tariff_orig_price;
	}
	public void setTariff_orig_price(double tariff_orig_price) {
		this.tariff_orig_price = tariff_orig_price;
	}
	public double getNotariff_orig_price() {
		return notariff_orig_price;
	}
	public void setNotariff_orig_price(double notariff_orig_price) {
		this.notariff_orig_price = notariff_orig_price;
	}

}
