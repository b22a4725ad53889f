/*
 * Exposes one shipment's fields and its detail list as public fields with no accessors; cwb_source
 * is a String, so compare it to "1" as text.
 */
package com.melvivan.anaemall.bean;

import java.util.List;

/**
 * 配送界面
 */
public class PagerLogisticsBean {

		public String qo_code;
		public String qo_time;
		public String qo_waybil_code;
		public String qss_img; //物流图片
		public String qo_status; //订单状态
		public String qo_code_sub; //子物流单号
		public String cwb_source; // 是否有物流记录, 1有，0没有

	public List<LogisticsDetailListBean> list;

}
