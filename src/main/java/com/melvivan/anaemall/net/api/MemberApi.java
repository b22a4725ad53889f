/*
 * Retrofit declarations of the member account endpoints: registration, login, third-party login
 * and phone binding, profile reading and editing, avatar and portrait uploads, verification codes,
 * password recovery, feedback, delivery addresses, real-name checks, city lists, points, comments,
 * orders, freight orders, logistics, customer service and invitations. Each call returns an RxJava
 * Observable of CommonEntity wrapping the typed payload, and Retrofit sends the request only when
 * that Observable is subscribed. Most calls post a caller-built map as form fields. The two upload
 * calls send multipart parts instead. getUserInfo adds device_info as a URL query parameter on top
 * of its form body.
 */
package com.melvivan.anaemall.net.api;

import com.melvivan.anaemall.bean.AddressBean;
import com.melvivan.anaemall.bean.CheckRealBean;
import com.melvivan.anaemall.bean.CommonListBean;
import com.melvivan.anaemall.bean.CustomUserInfoBean;
import com.melvivan.anaemall.bean.EditAddressBean;
import com.melvivan.anaemall.bean.LoginBean;
import com.melvivan.anaemall.bean.LogisticsDetailBean;
import com.melvivan.anaemall.bean.LogisticsInfoBean;
import com.melvivan.anaemall.bean.MineTalkingCommentBean;
import com.melvivan.anaemall.bean.OrderListBean;
import com.melvivan.anaemall.bean.PagerLogisticsListBean;
import com.melvivan.anaemall.bean.PictureBean;
import com.melvivan.anaemall.bean.RegisterBean;
import com.melvivan.anaemall.bean.UserInfoBean;
import com.melvivan.anaemall.bean.UserInfoEditBean;
import com.melvivan.anaemall.bean.UserIntegratonBean;
import com.melvivan.anaemall.bean.VertifyCodeEntity;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;
import com.melvivan.anaemall.utils.cityUtils.JsonBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Paths written with a leading slash (getUserInfoEdit, getAddressInfo, editAddress) resolve
 * against the host root of Retrofit's base URL; the others resolve relative to the base URL's
 * path. getLogisticsDetail and getLogisticsInfo post to the same endpoint and differ only in the
 * bean the reply is decoded into. List replies arrive either as CommonListBean wrappers or as
 * dedicated page beans such as OrderListBean and PagerLogisticsListBean. Endpoints whose reply
 * body is not used are typed CommonEntity<Object>.
 */
public interface MemberApi {

    /**
     * api v1.1 - 注册
     */
    @FormUrlEncoded
    @POST("apiv1-1/member-register")
    Observable<CommonEntity<RegisterBean>> register(@FieldMap Map<String, String> params);

    /**
     * api v1.1 - 个人信息
     */
    @FormUrlEncoded
    @POST("apiv1-1/memberInfo-info")
    Observable<CommonEntity<UserInfoBean>> getUserInfo(@FieldMap Map<String, String> params, @Query("device_info") String deviceInfo);

    @Multipart
    @POST("apiv1-1/personal-head")
    Observable<CommonEntity<PictureBean>> uploadAvatar(@Part MultipartBody.Part avatar);

    /**
     * 会员上传个人照片和身份证号
     */
    @Multipart
    @POST("apiv1-1/memberportrait-edit")
    Observable<CommonEntity<PictureBean>> uploadPortrait(@Part MultipartBody.Part idCard, @Part MultipartBody.Part photo);

    /**
     * api v1.1 - 发送验证码
     */
    @FormUrlEncoded
    @POST("apiv1-1/phonenote-send")
    Observable<CommonEntity<VertifyCodeEntity>> sendVerifyCode(@FieldMap Map<String, String> params);

    /**
     * 找回密码
     */
    @FormUrlEncoded
    @POST("apiv1-1/password-find")
    Observable<CommonEntity<Object>> findPassword(@FieldMap Map<String, String> params);

    /**
     * api v1.1 - 登陆
     */
    @FormUrlEncoded
    @POST("apiv1-1/member-login")
    Observable<CommonEntity<LoginBean>> login(@FieldMap Map<String, String> params);

    /**
     * 第三方登陆
     */
    @FormUrlEncoded
    @POST("apiv1-2/thirdpart-login")
    Observable<CommonEntity<LoginBean>> thirdPartLogin(@FieldMap Map<String, String> params);

    /**
     * 绑定手机号
     */
    @FormUrlEncoded
    @POST("apiv1-1/tel-bind")
    Observable<CommonEntity<LoginBean>> bindPhone(@FieldMap Map<String, String> params);

    /**
     * api v1.1 - 修改个人信息
     */
    @FormUrlEncoded
    @POST("apiv1-1/memberInfo-edit")
    Observable<CommonEntity<UserInfoBean>> editUserInfo(@FieldMap Map<String, String> params);

    /**
     * 编辑个人信息预览
     */
    @FormUrlEncoded
    @POST("/apiv1-1/memberedit-info")
    Observable<CommonEntity<UserInfoEditBean>> getUserInfoEdit(@FieldMap Map<String, String> params);

    /**
     * api v1.1 - 意见反馈
     */
    @FormUrlEncoded
    @POST("apiv1-1/user-feedback")
    Observable<CommonEntity<Object>> sendFeedback(@FieldMap Map<String, String> params);

    /**
     * api v1.1 - 收货地址列表
     */
    @FormUrlEncoded
    @POST("apiv1-1/memberAddress-readlist")
    Observable<CommonEntity<CommonListBean<List<AddressBean>>>> getAddressList(@FieldMap Map<String, String> params);

    /**
     * api v1.1 - 添加收货地址
     */
    @FormUrlEncoded
    @POST("apiv1-1/address-add")
    Observable<CommonEntity<Object>> addAddress(@FieldMap Map<String, String> params);

    /**
     * api v1.1 - 编辑收货地址（查看收货地址）
     */
    @FormUrlEncoded
    @POST("/apiv1-1/memberAddress-info")
    Observable<CommonEntity<EditAddressBean>> getAddressInfo(@FieldMap Map<String, String> params);

    /**
     * api v1.1 - 修改收货地址
     */
    @FormUrlEncoded
    @POST("/apiv1-1/address-edit")
    Observable<CommonEntity<Object>> editAddress(@FieldMap Map<String, String> params);

    /**
     * api v1.1 - 编辑收货地址页面（设置为默认地址；删除地址）
     */
    @FormUrlEncoded
    @POST("apiv1-1/memberAddress-editor")
    Observable<CommonEntity<CheckRealBean>> submitAddress(@FieldMap Map<String, String> params);

    /**
     * api v1.1 - 添加完整实名制
     */
    @FormUrlEncoded
    @POST("apiv1-1/realname-addnew")
    Observable<CommonEntity<CheckRealBean>> addRealName(@FieldMap Map<String, String> params);
    /**
     * api v1.1 - 新版简单实名制（姓名，和身份证）
     */
    @FormUrlEncoded
    @POST("apiv1-1/realname-add-mini")
    Observable<CommonEntity<CheckRealBean>> addRealNameMini(@FieldMap Map<String, String> params);

    /**
     * Fetches the area list as JsonBean items from the city utilities, wrapped in a
     * CommonListBean, from the posted form fields.
     */
    @FormUrlEncoded
    @POST("apiv1-1/cityarea-readlist")
    Observable<CommonEntity<CommonListBean<List<JsonBean>>>> getCityList(@FieldMap Map<String, String> params);

    /**
     * 我的积分
     */
    @FormUrlEncoded
    @POST("apiv1-1/memberintegral-list")
    Observable<CommonEntity<UserIntegratonBean>> getUserIntegral(@FieldMap Map<String, String> params);

    /**
     * 获取我的讨论评论列表
     */
    @FormUrlEncoded
    @POST("apiv1-1/saycomment-list")
    Observable<CommonEntity<MineTalkingCommentBean>> getTalkingComments(@FieldMap Map<String, String> params);

    /**
     * 我的订单列表
     */
    @FormUrlEncoded
    @POST("apiv1-1/memberinfoOrder-list")
    Observable<CommonEntity<OrderListBean>> getOrderList(@FieldMap Map<String, String> params);

    /**
     * 我的物流
     */
    @FormUrlEncoded
    @POST("apiv1-1/memberinfologstatic_list")
    Observable<CommonEntity<LogisticsDetailBean>> getLogisticsDetail(@FieldMap Map<String, String> params);

    /**
     * 我的物流
     */
    @FormUrlEncoded
    @POST("apiv1-1/memberinfologstatic_list")
    Observable<CommonEntity<LogisticsInfoBean>> getLogisticsInfo(@FieldMap Map<String, String> params);

    /**
     * 我的运费补差订单
     */
    @FormUrlEncoded
    @POST("apiv1-1/memberinfofreight-list")
    Observable<CommonEntity<OrderListBean>> getFreightList(@FieldMap Map<String, String> params);

    /**
     * 会员后台 - 获取我的物流列表
     */
    @FormUrlEncoded
    @POST("apiv1-1/memberlogistics_list")
    Observable<CommonEntity<PagerLogisticsListBean>> getLogisticsList(@FieldMap Map<String, String> params);

    /**
     * 在线已或线下客服
     */
    @FormUrlEncoded
    @POST("apiv1-1/customer-service")
    Observable<CommonEntity<CustomUserInfoBean>> getCustomerService(@FieldMap Map<String, String> params);

    /**
     * 邀请好友
     */
    @FormUrlEncoded
    @POST("apiv1-1/invite-friends")
    Observable<CommonEntity<Object>> inviteFriends(@FieldMap Map<String, String> params);
}
