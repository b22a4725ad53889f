/*
 * Retrofit interface for the live broadcast stream list. It posts the given map as form fields and
 * emits the reply, wrapped in CommonEntity, through an RxJava Observable.
 */
package com.melvivan.anaemall.net.api;

import com.melvivan.anaemall.bean.LiveTelecastBean;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface LiveApi {

    /**
     * api v1.1 - 直播流列表
     */
    @FormUrlEncoded
    @POST("apiv1-1/livebroadcast-readlist")
    Observable<CommonEntity<LiveTelecastBean>> getLiveTelecastList(@FieldMap Map<String, String> parmas);

}
