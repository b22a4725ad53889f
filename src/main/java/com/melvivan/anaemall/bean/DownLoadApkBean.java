/*
 * Holds a download state as three separate flags, each with a getter and setter.
 */
package com.melvivan.anaemall.bean;

/**
 * 安装包下载状态：下载中、完成、失败
 */
public class DownLoadApkBean {

    /**
     * All three flags start false, and nothing keeps them exclusive. The caller must clear the old
     * flag when it sets a new one, or several can read true at once.
     */
    private boolean downLoading;
    private boolean downComplete;
    private boolean downFail;

    public boolean isDownLoading() {
        return downLoading;
    }

    public void setDownLoading(boolean downLoading) {
        this.downLoading = downLoading;
    }

    public boolean isDownComplete() {
        return downComplete;
    }

    public void setDownComplete(boolean downComplete) {
        this.downComplete = downComplete;
    }

    public boolean isDownFail() {
        return downFail;
    }

    public void setDownFail(boolean downFail) {
        this.downFail = downFail;
    }
}
