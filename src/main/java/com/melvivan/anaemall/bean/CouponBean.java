/*
 * Coupon record with type and scope codes, title, start and end dates, amount, order threshold,
 * code, descriptions, a rate, several flag strings, and two booleans for checked and acquired
 * state. The string constants give the codes that qc_type and qc_biao are meant to be compared
 * against, although the class itself never compares them. Accessors store and return values
 * unchanged.
 */
package com.melvivan.anaemall.bean;

public class CouponBean {
    /**
     * The type constants and the scope constants both use the letters "A" and "B". The same letter
     * therefore means different things depending on which field it is compared with.
     */
    public static final String QC_TYPE_B = "B";
    public static final String QC_TYPE_A = "A";

    public static final String QC_BIAO_TYPE_B = "B";
    public static final String QC_BIAO_TYPE_A = "A";
    
    /**
     * couponFlg, qc_effect_flg and qc_effect_time are plain strings that are never parsed here, so
     * any date or flag meaning is left to callers.
     */
    public String getCouponFlg() {
		return couponFlg;
	}

	public void setCouponFlg(String couponFlg) {
		this.couponFlg = couponFlg;
	}

	public String getQc_effect_flg() {
		return qc_effect_flg;
	}

	public void setQc_effect_flg(String qc_effect_flg) {
		this.qc_effect_flg = qc_effect_flg;
	}

	public String getQc_effect_time() {
		return qc_effect_time;
	}

	public void setQc_effect_time(String qc_effect_time) {
		this.qc_effect_time = qc_effect_time;
	}

	public String getQc_type() {
        return qc_type;
    }

    public void setQc_type(String qc_type) {
        this.qc_type = qc_type;
    }

    public String getQc_title() {
        return qc_title;
    }

    public void setQc_title(String qc_title) {
        this.qc_title = qc_title;
    }

    public String getQc_start_date() {
        return qc_start_date;
    }

    public void setQc_start_date(String qc_start_date) {
        this.qc_start_date = qc_start_date;
    }

    /**
     * qc_price and qc_limit are ints while rcoupon_price is a float, so the amount and threshold
     * hold whole numbers and only the rate can carry a fraction.
     */
    public int getQc_price() {
        return qc_price;
    }

    public void setQc_price(int qc_price) {
        this.qc_price = qc_price;
    }

    public int getQc_limit() {
        return qc_limit;
    }

    public void setQc_limit(int qc_limit) {
        this.qc_limit = qc_limit;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public String getQc_desc() {
        return qc_desc;
    }

    public void setQc_desc(String qc_desc) {
        this.qc_desc = qc_desc;
    }

    public String getQc_name() {
        return qc_name;
    }

    public void setQc_name(String qc_name) {
        this.qc_name = qc_name;
    }

    public String getQc_biao() {
        return qc_biao;
    }

    public void setQc_biao(String qc_biao) {
        this.qc_biao = qc_biao;
    }

    /**
     * The id is a String here, so it reads as null rather than 0 when absent.
     */
    public String getQc_id() {
        return qc_id;
    }

    public void setQc_id(String qc_id) {
        this.qc_id = qc_id;
    }

    public String getQc_end_date() {
        return qc_end_date;
    }

    public void setQc_end_date(String qc_end_date) {
        this.qc_end_date = qc_end_date;
    }

    public float getRcoupon_price() {
        return rcoupon_price;
    }

    public void setRcoupon_price(float rcoupon_price) {
        this.rcoupon_price = rcoupon_price;
    }

    private String qc_type; // A全场折扣 ,B 全场免邮费
    private String qc_title; // 优惠券标题
    private String qc_start_date; // 起始时间
    private int qc_price; // 优惠券金额
    private int qc_limit; // 订单金额大于这个，使用这个优惠券
    private String coupon_code; // Coupon前缀+随机5位数
    private String qc_desc; // 优惠券说明
    private String qc_name; // 优惠券描述
    private String qc_biao; // A,全局使用;B，某一件使用
    private String qc_id; // 自增ID
    private String qc_end_date; // 结束时间
    /**
     * A float, unlike the double field of the same name in DiscountMoneyNumBean, so copying
     * between the two needs a cast in one direction.
     */
    private float rcoupon_price; // 折扣率
    /**
     * Both booleans start false and change only through their setters.
     */
    private boolean isChecked; // 是否选中
    
    private String couponFlg;
    private String qc_effect_flg;
    private String qc_effect_time;

	public boolean isAcquired() {
		return isAcquired;
	}

	/**
	 * The parameter shares the field's name, so the this. qualifier is what makes the assignment
	 * reach the field.
	 */
	public void setAcquired(boolean isAcquired) {
		this.isAcquired = isAcquired;
	}

	private boolean isAcquired; // 是否领取

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
    
    
}
