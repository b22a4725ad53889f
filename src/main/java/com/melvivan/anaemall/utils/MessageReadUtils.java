/*
 * Reports a message as read by sending its id together with the common request parameters to the
 * message API. The call is fire-and-forget, and the response goes to a plain CommonObserver.
 */
package com.melvivan.anaemall.utils;

import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.net.CommonObserver;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 把一条站内消息标记为已读（通知服务器）
 */
public class MessageReadUtils {

    public static void markRead(String messageId) {
        // A null, blank or "null" id returns before any request is made.
        if (StringUtils.isEmpty(messageId)) {
            return;
        }
        Map<String, String> params = ApiClient.getCommonParams();
        params.put("qmm_id", messageId);
        // The request runs on the io scheduler and its result is delivered on the main thread.
        DaySeaAmoyApplication.getInstance().getMessageApi().markMessageLooked(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<Object>());
    }
}
