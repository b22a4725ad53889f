/*
 * Generic wrapper for paged list responses. T is the type of the list payload, stored alongside a
 * ModelBean, the pager, a countdown and a last-update time string.
 */
package com.melvivan.anaemall.bean;

/**
 * 通用的有分页的列表类
 */
public class CommonListBean<T> {
    private ModelBean model;
    /**
     * pager is public and has no accessor, unlike every other field here.
     */
    public CommonPagerBean pager;
    private int countdown; //秒杀剩余时间
    private T list;	//具体的数据内容

    private String last_update_time;

    public ModelBean getModel() {
        return model;
    }

    public void setModel(ModelBean model) {
        this.model = model;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public T getList() {
        return list;
    }

    public void setList(T list) {
        this.list = list;
    }

    public String getLast_update_time() {
        return last_update_time;
    }

    public void setLast_update_time(String last_update_time) {
        this.last_update_time = last_update_time;
    }

    /**
     * Only the list is printed; model, pager, countdown and last_update_time are left out of the
     * text.
     */
    @Override
    public String toString() {
        return "CommonListBean{" +
                "list=" + list +

                '}';
    }
}
