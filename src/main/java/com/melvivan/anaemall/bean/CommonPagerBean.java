/*
 * Paging state for a list response: current page, a more flag, a have-more value, page count and
 * page size. All are ints with plain accessors, and none is derived from another.
 */
package com.melvivan.anaemall.bean;

public class CommonPagerBean {

    public void setHaveMore(int haveMore) {
        this.haveMore = haveMore;
    }
    public void setMore(int more) {
        this.more = more;
    }

    public void setPagenum(int pagenum) {
        this.pagenum = pagenum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getHaveMore() {
        return haveMore;
    }

    public int getMore() {
        return more;
    }

    /**
     * getPagenum reads pagenum, which is a separate field from pageNum despite the near-identical
     * name. Using the wrong accessor silently returns the other value.
     */
    public int getPagenum() {
        return pagenum;
    }

    public int getPageSize() {
        return pageSize;
    }
    // 当前页
    private int pageNum;
    /**
     * haveMore and more are independent ints, and no code here keeps them in step.
     */
    private int haveMore;
    private int more;          //是不是最后一页(服务器端设置)
    private int pagenum;       //总页数
    private int pageSize;      //每页数据量

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
