/*
 * Declares Retrofit endpoints for the home page and video content: version checks, special
 * columns, home popup and module JSON, short-video lists and details, and video comments. All are
 * form-encoded POSTs that return an RxJava 1 Observable of CommonEntity.
 */
package com.melvivan.anaemall.net.api;

import com.melvivan.anaemall.bean.AppVersionBean;
import com.melvivan.anaemall.bean.CommonListBean;
import com.melvivan.anaemall.bean.HomePagerBean;
import com.melvivan.anaemall.bean.MainNewBean;
import com.melvivan.anaemall.bean.ModleListBean;
import com.melvivan.anaemall.bean.VedioDetailBean;
import com.melvivan.anaemall.bean.VedioWallBean;
import com.melvivan.anaemall.bean.VideoDetailCommentListBean;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Every path here except addVideoComment's starts with a slash. Retrofit resolves those from the
 * host root, dropping any path part of the base URL, while addVideoComment's relative path keeps
 * that part. The two kinds reach the same prefix only when the base URL has no path.
 */
public interface HomeApi {
    /**
     * 检测版本更新
     */
    @FormUrlEncoded
    @POST("/apiv1-1/app-version")
    Observable<CommonEntity<AppVersionBean>> checkAppVersion(@FieldMap Map<String,String> params);

    //专题馆列表
    @FormUrlEncoded
    @POST("/apiv1-1/special-column")
    Observable<CommonEntity<CommonListBean<List<HomePagerBean>>>> loadSpecialColumns(@FieldMap Map<String, String> params);

    /**
     * 首页弹窗接口
     */
    @FormUrlEncoded
    @POST("/apiv1-1/createHomeJson")
    Observable<CommonEntity<CommonListBean<List<MainNewBean>>>> loadHomeJson(@FieldMap Map<String, String> params);

    /**
     * 获取模块信息
     */
    @FormUrlEncoded
    @POST("/apiv1-1/createHtmlJson")
    Observable<CommonEntity<CommonListBean<List<ModleListBean>>>> loadHtmlModuleJson(@FieldMap Map<String, String> params);

    //专题馆详情
    @FormUrlEncoded
    @POST("/apiv1-1/special-colone")
    Observable<CommonEntity<HomePagerBean>> loadSpecialColumn(@FieldMap Map<String, String> params);

    //短视频列表
    @FormUrlEncoded
    @POST("/apiv1-1/video-readList")
    Observable<CommonEntity<VedioWallBean>> loadVideoList(@FieldMap Map<String, String> params);

    //视频详情
    @FormUrlEncoded
    @POST("/apiv1-1/video-info")
    Observable<CommonEntity<VedioDetailBean>> loadVideoInfo(@FieldMap Map<String, String> params);

    //视频评论列表
    @FormUrlEncoded
    @POST("/apiv1-1/videovaluation-list")
    Observable<CommonEntity<CommonListBean<List<VideoDetailCommentListBean>>>> loadVideoComments(@FieldMap Map<String, String> params);

    //短视频添加评论
    @FormUrlEncoded
    @POST("apiv1-1/videovaluation-add")
    Observable<CommonEntity<Object>> addVideoComment(@FieldMap Map<String, String> params);

}
