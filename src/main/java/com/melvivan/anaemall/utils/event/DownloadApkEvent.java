/*
 * An event wrapping a DownLoadApkBean, kept as passed and returned by its getter.
 */
package com.melvivan.anaemall.utils.event;

import com.melvivan.anaemall.bean.DownLoadApkBean;

public class DownloadApkEvent {
    private DownLoadApkBean apkBean;

    public DownloadApkEvent(DownLoadApkBean apkBean) {
        this.apkBean = apkBean;
    }

    public DownLoadApkBean getApkBean() {
        return apkBean;
    }
}
