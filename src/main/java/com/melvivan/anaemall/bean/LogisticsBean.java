package com.melvivan.anaemall.bean;

import com.melvivan.anaemall.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 物流信息
 */
public class LogisticsBean implements Serializable {
    public static final String COMMENTED_NO = "N";// 未评论
    public static final String COMMENTED_YES = "Y";// 已评论
    /**
     * A marker value used as the URL of the add-image entry. convertImageBeanList inserts it and
     * resetQge_imageslist drops it when copying URLs back.
     */
    public static final String ADD_URL = "add";// URL

    public String qgi_des;
    public String qgi_id;
    public String qgi_name;
    public String qgi_path;
    public String qo_code;
    public String qo_rmb;
    public String qo_time;
    public String qoi_nums;
    public String qoi_price;
    public String qoi_rmb;
    public String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public ArrayList<ImageListBean> getImgList() {
        return imgList;
    }

    public void setImgList(ArrayList<ImageListBean> imgList) {
        this.imgList = imgList;
    }

    /**
     * Starts as an empty list, so getImgList and the helpers below do not meet null unless
     * setImgList(null) is called.
     */
    private ArrayList<ImageListBean> imgList = new ArrayList<>();

    public String getQgi_des() {
        return qgi_des;
    }

    public void setQgi_des(String qgi_des) {
        this.qgi_des = qgi_des;
    }

    public String getQgi_id() {
        return qgi_id;
    }

    public void setQgi_id(String qgi_id) {
        this.qgi_id = qgi_id;
    }

    public String getQgi_name() {
        return qgi_name;
    }

    public void setQgi_name(String qgi_name) {
        this.qgi_name = qgi_name;
    }

    public String getQgi_path() {
        return qgi_path;
    }

    public void setQgi_path(String qgi_path) {
        this.qgi_path = qgi_path;
    }

    public String getQo_code() {
        return qo_code;
    }

    public void setQo_code(String qo_code) {
        this.qo_code = qo_code;
    }

    public String getQo_rmb() {
        return qo_rmb;
    }

    public void setQo_rmb(String qo_rmb) {
        this.qo_rmb = qo_rmb;
    }

    public String getQo_time() {
        return qo_time;
    }

    public void setQo_time(String qo_time) {
        this.qo_time = qo_time;
    }

    public String getQoi_nums() {
        return qoi_nums;
    }

    public void setQoi_nums(String qoi_nums) {
        this.qoi_nums = qoi_nums;
    }

    public String getQoi_price() {
        return qoi_price;
    }

    public void setQoi_price(String qoi_price) {
        this.qoi_price = qoi_price;
    }

    public String getQoi_rmb() {
        return qoi_rmb;
    }

    public void setQoi_rmb(String qoi_rmb) {
        this.qoi_rmb = qoi_rmb;
    }

    private String sku_id;// 商品规格ID

    private String qoi_status;// 是否已评论

    private String qge_content;// 待评论内容

    private ArrayList<String> qge_imageslist;// 待评论图片

    private int qge_star = 5;// 评分

    private String qgs_id;// 拼团商品

    public String getQge_content() {
        return qge_content;
    }

    public void setQge_content(String qge_content) {
        this.qge_content = qge_content;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public String getQoi_status() {
        return qoi_status;
    }

    public void setQoi_status(String qoi_status) {
        this.qoi_status = qoi_status;
    }

    public ArrayList<String> getQge_imageslist() {
        return qge_imageslist;
    }

    public void setQge_imageslist(ArrayList<String> qge_imageslists) {
        qge_imageslist = qge_imageslists;
    }

    public int getQge_star() {
        return qge_star;
    }

    public void setQge_star(int qge_star) {
        this.qge_star = qge_star;
    }

    public String getQgs_id() {
        return qgs_id;
    }

    public void setQgs_id(String qgs_id) {
        this.qgs_id = qgs_id;
    }

    /**
     * 把url用bean包装
     * <p>
     * 显示时需要把更多显示出来
     */
    public ArrayList<ImageListBean> convertImageBeanList() {
        // The loop guard checks qge_imageslist for null on each pass, so a null list just skips
        // the loop. Beans are appended to imgList as it stands, without clearing it first.
        for (int i = 0; qge_imageslist != null && i < qge_imageslist.size(); i++) {
            ImageListBean bean = new ImageListBean();
            // Skips entries that StringUtils.isEmpty reports as empty. It skips the ADD_URL marker
            // only when qoi_status is COMMENTED_YES; with COMMENTED_NO the marker is kept as a
            // normal entry.
            if (StringUtils.isEmpty(qge_imageslist.get(i)) || (COMMENTED_YES.equals(qoi_status) && ADD_URL.equals(qge_imageslist.get(i)))) {
                continue;
            }
            // The name is the entry's index in qge_imageslist, so skipped entries leave gaps: for
            // ["a", "", "b"] the beans are named "0" and "2".
            bean.setName(String.valueOf(i));
            bean.setUrl(qge_imageslist.get(i));
            imgList.add(bean);
        }
        // The marker is added only when imgList is still empty and qoi_status is COMMENTED_NO. For
        // example, a null qge_imageslist with status N yields one bean with URL ADD_URL and no
        // name, while status Y yields an empty list.
        if (imgList.size() == 0 && COMMENTED_NO.equals(qoi_status)) {
            ImageListBean bean = new ImageListBean();
            bean.setUrl(ADD_URL);
            imgList.add(bean);
        }
        return imgList;
    }

    /**
     * 删除图片后的重新设置qge_imageslist的值
     */
    public void resetQge_imageslist(ArrayList<ImageListBean> imgLists) {
        // With no qge_imageslist, the method returns without creating one, so the display list is
        // not copied back.
        if (qge_imageslist == null) {
            return;
        }
        // Clears and refills the same list object in place, so any other holder of that reference
        // sees the new contents. imgLists must be non-null, or the loop throws
        // NullPointerException.
        qge_imageslist.clear();
        for (ImageListBean bean : imgLists) {
            if (StringUtils.isEmpty(bean.getUrl()) || ADD_URL.equals(bean.getUrl())) {
                continue;
            }
            qge_imageslist.add(bean.getUrl());
        }
    }

    /**
     * 删除图片数组里的一个
     */
    public void removeFromQge_imageslist(ImageListBean bean) {
        if (qge_imageslist == null) {
            return;
        }
        String tarUrl = "";
        for (String url : qge_imageslist) {
            if (!StringUtils.isEmpty(url) && url.equals(bean.getUrl())) {// 找到目标图片
                tarUrl = url;
            }
        }
        if(!StringUtils.isEmpty(tarUrl)) {
            // List.remove(Object) drops only the first equal entry: for ["a", "b", "a"] and URL
            // "a", the result is ["b", "a"].
            qge_imageslist.remove(tarUrl);
        }
    }

    /**
     * 查询对应URL在列表中位置
     */
    public int getIndexOfImageList(String url) {
        if (StringUtils.isEmpty(url)) {
            return -1;
        }
        int index = -1;
        // Keeps overwriting index, so the last match wins: for URLs [a, b, a] and "a", the result
        // is 2.
        for (int i = 0; i < imgList.size(); i++) {
            if (url.equals(imgList.get(i).getUrl())) {// 找到目标图片
                index = i;
            }
        }
        return index;
    }

    /**
     * 删除url对应的bean
     */
    public void removeFromImageListByURL(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        ImageListBean tarBean = null;
        // Picks the last bean whose URL matches, then removes it with List.remove(Object), which
        // removes the first element equal to that bean.
        for (int i = 0; i < imgList.size(); i++) {
            if (url.equals(imgList.get(i).getUrl())) {// 找到目标图片
                tarBean = imgList.get(i);
            }
        }
        if (tarBean != null) {
            imgList.remove(tarBean);
        }
    }

    /**
     * 删除url
     */
    public void removeFromQgeImageListByURL(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        String tarUrl = "";
        // qge_imageslist and each of its entries must be non-null here, since the loop
        // dereferences both directly.
        for (String url2 : qge_imageslist) {
            if (url2.equals(url)) {// 找到目标图片
                tarUrl = url2;
            }
        }
        if (!StringUtils.isEmpty(tarUrl)) {
            qge_imageslist.remove(tarUrl);
        }
    }
}
