/*
 * Top-of-page brand details: strings for description, logo, cover, video and share link, plus int
 * counts and id. Each field has a plain getter and setter that store the value unchanged.
 */
package com.melvivan.anaemall.bean;

public class BrandDetailTopInfoBean {

    private String qcb_des;
    /**
     * Int here, while AttentionBrandBean keeps qcb_id as a string, so matching the two requires a
     * conversion.
     */
    private int qcb_id;
    private String qcb_logo;
    private String qcb_shou;
    private String qcb_cover;
    /**
     * Attention is stored as text, separate from the numeric attention_count below; updating one
     * does not update the other.
     */
    private String attention;
    private String qcb_name;
    private String qcb_video;
    /**
     * Counts are ints that read 0 when unset.
     */
    private int good_count;
    private int attention_count;
    private String qcb_video_img;
    /**
     * Share link kept as a plain string; it is not parsed or checked.
     */
    private String brandShareURL;

    public void setGood_count(int good_count) {
        this.good_count = good_count;
    }

    public void setQcb_des(String qcb_des) {
        this.qcb_des = qcb_des;
    }

    public void setAttention_count(int attention_count) {
        this.attention_count = attention_count;
    }

    public void setQcb_id(int qcb_id) {
        this.qcb_id = qcb_id;
    }

    public void setQcb_logo(String qcb_logo) {
        this.qcb_logo = qcb_logo;
    }

    public void setQcb_shou(String qcb_shou) {
        this.qcb_shou = qcb_shou;
    }

    public void setQcb_cover(String qcb_cover) {
        this.qcb_cover = qcb_cover;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public void setQcb_name(String qcb_name) {
        this.qcb_name = qcb_name;
    }

    public void setQcb_video(String qcb_video) {
        this.qcb_video = qcb_video;
    }

    public int getGood_count() {
        return good_count;
    }

    public String getQcb_des() {
        return qcb_des;
    }

    public int getAttention_count() {
        return attention_count;
    }

    public int getQcb_id() {
        return qcb_id;
    }

    public String getQcb_logo() {
        return qcb_logo;
    }

    public String getQcb_shou() {
        return qcb_shou;
    }

    public String getQcb_cover() {
        return qcb_cover;
    }

    public String getAttention() {
        return attention;
    }

    public String getQcb_name() {
        return qcb_name;
    }

    public String getQcb_video() {
        return qcb_video;
    }

    public String getQcb_video_img() {
        return qcb_video_img;
    }

    public void setQcb_video_img(String qcb_video_img) {
        this.qcb_video_img = qcb_video_img;
    }

    public String getBrandShareURL() {
        return brandShareURL;
    }

    public void setBrandShareURL(String brandShareURL) {
        this.brandShareURL = brandShareURL;
    }
}
