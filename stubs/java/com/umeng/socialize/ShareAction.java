// Stand-in for the Umeng share SDK (not served): share() answers the callback with onCancel (or
// onResult after UMShareAPI.setTestShareSucceeds(true)); open() shows no board, a test picks a
// platform on it with getLastOpened().selectPlatform(..).
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private static ShareAction lastOpened;
    private static ShareAction lastShared;

    private final Activity activity;
    private SHARE_MEDIA[] displayList;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener callback;
    private ShareBoardlistener boardListener;
    private boolean opened;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public void share() {
        lastShared = this;
        if (callback == null) {
            return;
        }
        callback.onStart(platform);
        if (UMShareAPI.shareSucceeds()) {
            callback.onResult(platform);
        } else {
            callback.onCancel(platform);
        }
    }

    public void open() {
        opened = true;
        lastOpened = this;
    }

    public void close() {
        opened = false;
    }

    /** Test hook: the share board a click on the platform would act on. */
    public void selectPlatform(SHARE_MEDIA media) {
        opened = false;
        if (boardListener != null) {
            boardListener.onclick(new SnsPlatform(media), media);
        } else {
            setPlatform(media).share();
        }
    }

    /** Test hook: the action whose board was opened last. */
    public static ShareAction getLastOpened() {
        return lastOpened;
    }

    /** Test hook: the action shared last. */
    public static ShareAction getLastShared() {
        return lastShared;
    }

    public boolean isOpened() {
        return opened;
    }

    public SHARE_MEDIA[] getDisplayList() {
        return displayList;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMWeb getWeb() {
        return web;
    }
}
