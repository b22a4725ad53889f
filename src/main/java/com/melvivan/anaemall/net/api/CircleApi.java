/*
 * Declares Retrofit endpoints for the social circle. They cover posting talks with images, user
 * talk and fan lists, the circle home and ranking, talk details and comments, and likes and
 * praises for talks and videos. Image uploads are multipart POSTs that send a caller-built list of
 * parts and return an ImageBean; the other methods are form-encoded POSTs built from a string map.
 * Each method returns an RxJava 1 Observable of CommonEntity that sends its request on
 * subscription.
 */
package com.melvivan.anaemall.net.api;

import com.melvivan.anaemall.bean.CircleAllCommentListBean;
import com.melvivan.anaemall.bean.CircleDetailBean;
import com.melvivan.anaemall.bean.CircleIndexBean;
import com.melvivan.anaemall.bean.CircleMyFansListBean;
import com.melvivan.anaemall.bean.CircleRankingListBean;
import com.melvivan.anaemall.bean.CircleUserIndexBean;
import com.melvivan.anaemall.bean.CommonListBean;
import com.melvivan.anaemall.bean.ImageBean;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * loadSnsSayIndex and loadSnsRankingList post to the same snsSay-list path and differ only in
 * their declared result: a CircleIndexBean versus a CommonListBean of CircleRankingListBean items.
 * The method chosen therefore decides how that path's response is parsed. The multipart methods
 * send each part as given, so names, filenames and media types come from how the parts were built.
 */
public interface CircleApi {
    //发说说图片上传
    @Multipart
    @POST("apiv1-1/public-say")
    Observable<CommonEntity<ImageBean>> uploadSayImages(@Part List<MultipartBody.Part> parts);

    //发说说
    @FormUrlEncoded
    @POST("apiv1-1/memberInfotalk-add")
    Observable<CommonEntity<Object>> addTalk(@FieldMap Map<String, String> params);

    //评论图片上传
    @Multipart
    @POST("apiv1-1/order-evaluation")
    Observable<CommonEntity<ImageBean>> uploadEvaluationImages(@Part List<MultipartBody.Part> parts);

    //个人说说
    @FormUrlEncoded
    @POST("apiv1-1/memberInfoTalk-list")
    Observable<CommonEntity<CircleUserIndexBean>> loadTalkList(@FieldMap Map<String, String> params);

    //我的粉丝
    @FormUrlEncoded
    @POST("apiv1-1/memberInfoFans-list")
    Observable<CommonEntity<CommonListBean<List<CircleMyFansListBean>>>> loadFansList(@FieldMap Map<String, String> params);

    //圈子主页
    @FormUrlEncoded
    @POST("apiv1-1/snsSay-list")
    Observable<CommonEntity<CircleIndexBean>> loadSnsSayIndex(@FieldMap Map<String, String> params);

    //【圈子主页】全部排行
    @FormUrlEncoded
    @POST("apiv1-1/snsSay-list")
    Observable<CommonEntity<CommonListBean<List<CircleRankingListBean>>>> loadSnsRankingList(@FieldMap Map<String, String> params);

    //说说详情
    @FormUrlEncoded
    @POST("apiv1-1/snsSay-details")
    Observable<CommonEntity<CircleDetailBean>> loadSayDetail(@FieldMap Map<String, String> params);

    //说说全部评论
    @FormUrlEncoded
    @POST("apiv1-1/snsSayEvaluate-list")
    Observable<CommonEntity<CommonListBean<List<CircleAllCommentListBean>>>> loadSayComments(@FieldMap Map<String, String> params);

    //用户喜欢说说
    @FormUrlEncoded
    @POST("apiv1-1/memberlike-add")
    Observable<CommonEntity<Object>> likeSay(@FieldMap Map<String, String> params);

    //说说点赞
    @FormUrlEncoded
    @POST("apiv1-1/memberInfotalkparise-add")
    Observable<CommonEntity<Object>> praiseTalk(@FieldMap Map<String, String> params);

    //视频点赞
    @FormUrlEncoded
    @POST("apiv1-1/videopraise-add")
    Observable<CommonEntity<Object>> addPraise(@FieldMap Map<String, String> params);
}
