/*
 * Holds one order's detail response: status, codes, address, product lines, split sub-orders,
 * money totals, coupon data and the cancellation reasons. Everything is filled through setters and
 * read through getters, with no calculation of its own. Money values are doubles, while
 * coupon_type and coupon_value are Strings; coupon_type is meant to be compared with COUPON_TYPE_A
 * or COUPON_TYPE_B. Each Reason entry feeds a picker, which shows the entry's value while its key
 * stays with it.
 */
package com.melvivan.anaemall.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailBean {
	
	/**
	 * A long, so it can hold values beyond the int range.
	 */
	private long left_time;	// 剩余时间
	private String order_from;
    /**
     * Separate from list below: this array holds the split sub-orders and stays null when none are
     * set.
     */
    private SplittedOrderListBean[] order_list;
 	/**
 	 * Compare these with coupon_type as COUPON_TYPE_A.equals(coupon_type), since coupon_type is a
 	 * String that may be null.
 	 */
 	public static final String COUPON_TYPE_B = "B";	//折扣卷
	public static final String COUPON_TYPE_A = "A";	//金额卷
	
	public String getOrder_from_switch() {
		return order_from_switch;
	}

	public void setOrder_from_switch(String order_from_switch) {
		this.order_from_switch = order_from_switch;
	}

	private String order_from_switch; // 物流模式是否为空运模式

	public SplittedOrderListBean[] getOrder_list() {
		return order_list;
	}

	public void setOrder_list(SplittedOrderListBean[] order_list) {
		this.order_list = order_list;
	}

	public String getOrder_from() {
		return order_from;
	}

	public void setOrder_from(String order_from) {
		this.order_from = order_from;
	}

	public long getLeft_time() {
		return left_time;
	}
	public void setLeft_time(long left_time) {
		this.left_time = left_time;
	}
	private double rqo_all_moneys;
	public double getRqo_all_moneys() {
		return rqo_all_moneys;
	}
	public void setRqo_all_moneys(double rqo_all_moneys) {
		this.rqo_all_moneys = rqo_all_moneys;
	}
	/**
	 * Null until set, so any view reading it must handle a missing address.
	 */
	private OrderDetailAddressInfoBean addr;
	
	public OrderDetailAddressInfoBean getAddr() {
		return addr;
	}
	public void setAddr(OrderDetailAddressInfoBean addr) {
		this.addr = addr;
	}

	/**
	 * Product lines of this order, null until setList is called.
	 */
	private ArrayList<OrderDetailGoodsListBean> list;

	
	public ArrayList<OrderDetailGoodsListBean> getList() {
		return list;
	}
	public void setList(ArrayList<OrderDetailGoodsListBean> list) {
		this.list = list;
	}
	
	private double packedweight;
	public double getPackedweight() {
		return packedweight;
	}
	public void setPackedweight(double packedweight) {
		this.packedweight = packedweight;
	}
	private String qc_type;// 控货(C20) 选货(C30)
	private String qc_type_n;
	private int qma_id;// 地址的id
	private String qmi_id;
	private String qo_code;// 订单号
	private int qo_id;// 订单ID
	private String qo_status;// 订单状态
	private String qo_status_n;// 新的状态
	private String qo_waybil_code;// 快递单号
	private double rcoupon_price;
	private double rqo_freight;
	private double rqo_rmb;
	private double rqo_tariff;
	private double ruse_integral_di;
	
	/**
	 * Typed with the inner Reason class, so every element is tied to an OrderDetailBean instance.
	 */
	private List<Reason> cancelReason;

	public String getQc_type() {
		return qc_type;
	}

	public void setQc_type(String qc_type) {
		this.qc_type = qc_type;
	}

	public String getQc_type_n() {
		return qc_type_n;
	}

	public void setQc_type_n(String qc_type_n) {
		this.qc_type_n = qc_type_n;
	}

	public int getQma_id() {
		return qma_id;
	}

	public void setQma_id(int qma_id) {
		this.qma_id = qma_id;
	}

	public String getQmi_id() {
		return qmi_id;
	}

	public void setQmi_id(String qmi_id) {
		this.qmi_id = qmi_id;
	}

	public String getQo_code() {
		return qo_code;
	}

	public void setQo_code(String qo_code) {
		this.qo_code = qo_code;
	}

	public int getQo_id() {
		return qo_id;
	}

	public void setQo_id(int qo_id) {
		this.qo_id = qo_id;
	}

	public String getQo_status() {
		return qo_status;
	}

	public void setQo_status(String qo_status) {
		this.qo_status = qo_status;
	}

	public String getQo_status_n() {
		return qo_status_n;
	}

	public void setQo_status_n(String qo_status_n) {
		this.qo_status_n = qo_status_n;
	}

	public String getQo_waybil_code() {
		return qo_waybil_code;
	}

	public void setQo_waybil_code(String qo_waybil_code) {
		this.qo_waybil_code = qo_waybil_code;
	}

	public double getRcoupon_price() {
		return rcoupon_price;
	}

	public void setRcoupon_price(double rcoupon_price) {
		this.rcoupon_price = rcoupon_price;
	}

	public double getRqo_freight() {
		return rqo_freight;
	}

	public void setRqo_freight(double rqo_freight) {
		this.rqo_freight = rqo_freight;
	}

	public double getRqo_rmb() {
		return rqo_rmb;
	}

	public void setRqo_rmb(double rqo_rmb) {
		this.rqo_rmb = rqo_rmb;
	}

	public double getRqo_tariff() {
		return rqo_tariff;
	}

	public void setRqo_tariff(double rqo_tariff) {
		this.rqo_tariff = rqo_tariff;
	}

	public double getRuse_integral_di() {
		return ruse_integral_di;
	}

	public void setRuse_integral_di(double ruse_integral_di) {
		this.ruse_integral_di = ruse_integral_di;
	}
	public String getUse_coupon() {
		return use_coupon;
	}

	public void setUse_coupon(String use_coupon) {
		this.use_coupon = use_coupon;
	}

	/**
	 * A String, unlike the numeric coupon fields in OrderCalculateBean, so it must be parsed
	 * before any arithmetic.
	 */
	private String use_coupon;// 优惠券金额

	public String getCoupon_type() {
		return coupon_type;
	}

	public void setCoupon_type(String coupon_type) {
		this.coupon_type = coupon_type;
	}

	public String getCoupon_value() {
		return coupon_value;
	}

	public void setCoupon_value(String coupon_value) {
		this.coupon_value = coupon_value;
	}

	private String coupon_type;// 优惠券类型
	
	/**
	 * Also a String, while OrderCalculateBean keeps coupon_value as an int, so the same coupon
	 * value needs converting between the two.
	 */
	private String coupon_value;// 优惠券金额

	public List<Reason> getCancelReason() {
		return cancelReason;
	}

	public void setCancelReason(List<Reason> cancelReason) {
		this.cancelReason = cancelReason;
	}
	
	/**
	 * A non-static inner class, so creating a Reason requires an enclosing OrderDetailBean, as in
	 * detail.new Reason(). key identifies the choice and value is the text shown to the user.
	 */
	public class Reason implements IPickerViewData{

		private String key;
		private String value;
		public String getKey() {
			return key;
		}
		public void setKey(String key) {
			this.key = key;
		}
		public String getValue() {
			return value;
		}
		public void setValue(String value) {
			this.value = value;
		}
		/**
		 * Returns value, not key, so the picker lists the reason text, and the key must be read
		 * with getKey once a choice is made.
		 */
		@Override
		public String getPickerViewText() {
			return value;
		}
		
	}

}
