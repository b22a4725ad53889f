/*
 * Declares Retrofit endpoints fetched around app start: start pages, campaigns and a new-user
 * present, each a form-encoded POST returning an RxJava 1 Observable of CommonEntity.
 */
package com.melvivan.anaemall.net.api;

import com.melvivan.anaemall.bean.CampainBean;
import com.melvivan.anaemall.bean.StartPageBean;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface StartupApi {

    // 获取启动页
    @FormUrlEncoded
    @POST("apiv1-1/getStartPageList")
    Observable<CommonEntity<StartPageBean>> loadStartPages(@FieldMap Map<String, String> params);

    //获取活动
    @FormUrlEncoded
    @POST("apiv1-1/getCampaignList")
    Observable<CommonEntity<CampainBean>> loadCampaigns(@FieldMap Map<String,String> params);

    /**
     * Its data is declared as a plain String, so the reply's data is read as text instead of being
     * mapped to a bean.
     */
    @FormUrlEncoded
    @POST("apiv1-1/newer-present")
    Observable<CommonEntity<String>> loadNewerPresent(@FieldMap Map<String,String> params);
}
