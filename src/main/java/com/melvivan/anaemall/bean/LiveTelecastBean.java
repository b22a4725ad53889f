package com.melvivan.anaemall.bean;

import java.util.ArrayList;

/**
 * 直播详情
 */
public class LiveTelecastBean {
    /**
     * All fields are public strings, including counts and status, so callers parse them as needed.
     */
    public String qlb_id,qlb_title,qlb_link,qv_status;
    public String qlb_images,qlb_content,qo_type,qlb_nums,qlb_code;

    /**
     * Null until assigned.
     */
    public ArrayList<VideoDetailBuyListBean> list;

}
