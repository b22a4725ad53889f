/*
 * Generic envelope for every backend reply. status holds the result code and its description, data
 * holds the typed payload such as LoginBean, and pager holds the paging information of list
 * replies.
 */
package com.melvivan.anaemall.net.requestEntity;

import com.melvivan.anaemall.bean.CommonPagerBean;

/**
 * 访问后台的总实体类
 */

public class CommonEntity<T> {

    public Status status;
    public T data;
    private CommonPagerBean pager;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public CommonPagerBean getPager() {
        return pager;
    }

    public void setPager(CommonPagerBean pager) {
        this.pager = pager;
    }

    @Override
    public String toString() {
        // pager is left out of this text.
        return "CommonEntity{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }
}
