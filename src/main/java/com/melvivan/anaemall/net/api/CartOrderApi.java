/*
 * Declares the Retrofit endpoints for the shopping cart and the order flow. They cover cart
 * listing and edits, order confirmation with coupon and points discounts, real-name checks, order
 * submission, payment callbacks, order details, cancellation, address updates and post-order
 * reviews. Each method carrying @POST sends a form-encoded body built from a map the caller fills,
 * and returns an RxJava 1 Observable of CommonEntity wrapping that method's bean. updateCartNumber
 * alone takes Integer values, which Retrofit turns into field strings through its converter before
 * encoding.
 */
package com.melvivan.anaemall.net.api;

import com.melvivan.anaemall.bean.CarBean;
import com.melvivan.anaemall.bean.CarMoreBean;
import com.melvivan.anaemall.bean.CommonListBean;
import com.melvivan.anaemall.bean.GoodsInfoSkuBean;
import com.melvivan.anaemall.bean.GoodsListBean;
import com.melvivan.anaemall.bean.OrderCalculateBean;
import com.melvivan.anaemall.bean.OrderCommentGoodsListBean;
import com.melvivan.anaemall.bean.OrderDetailBean;
import com.melvivan.anaemall.bean.OrderSureDiscountBean;
import com.melvivan.anaemall.bean.OrderSureInfoBean;
import com.melvivan.anaemall.bean.OrderSureUserIsAuthBean;
import com.melvivan.anaemall.bean.OrderSureVerifyCouponsBean;
import com.melvivan.anaemall.bean.OrderSureWechatBean;
import com.melvivan.anaemall.bean.OrderUpdateResponse;
import com.melvivan.anaemall.bean.PayGroupBuySuccessBean;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Has no body of its own: Retrofit.create builds the implementation. A returned Observable sends
 * its request only when subscribed, and sends it again on each subscription, so resubscribing
 * repeats a POST such as addToCart or submitWechatOrderV2. The Observable return type works only
 * when an RxJava 1 call adapter is registered on the Retrofit instance.
 */
public interface CartOrderApi {
    /**
     * Posts the caller's fields to the group-buy list endpoint and parses the data as a
     * PayGroupBuySuccessBean. As with every field map here, Retrofit throws
     * IllegalArgumentException while building the request if the map, a key or a value is null.
     */
    @FormUrlEncoded
    @POST("apiv1-1/group_buy_list")
    Observable<CommonEntity<PayGroupBuySuccessBean>> loadGroupBuyList(@FieldMap Map<String, String> params);

    /**
     * 获取购物车数据
     */
    @FormUrlEncoded
    @POST("apiv1-2/goodscar-list")
    Observable<CommonEntity<CarBean>> loadCartGoods(@FieldMap Map<String, String> params);

    /**
     * 猜你喜欢
     */
    @FormUrlEncoded
    @POST("apiv1-1/guess-you-like")
    Observable<CommonEntity<CarMoreBean>> loadGuessLikeGoods(@FieldMap Map<String, String> params);

    /**
     * 立即购买/加入购物车
     */
    @FormUrlEncoded
    @POST("apiv1-1/goodSku-read")
    Observable<CommonEntity<GoodsInfoSkuBean>> loadGoodsSku(@FieldMap Map<String, String> params);

    /**
     * 添加到购物车
     */
    @FormUrlEncoded
    @POST("apiv1-1/goodscar-add")
    Observable<CommonEntity<Object>> addToCart(@FieldMap Map<String, String> params);

    /**
     * 购物车数量验证
     */
    @FormUrlEncoded
    @POST("apiv1-1/goodscar-sumyz")
    Observable<CommonEntity<Object>> verifyCartSum(@FieldMap Map<String, String> params);

    /**
     * 操作勾选
     */
    @FormUrlEncoded
    @POST("apiv1-1/goodscar-check")
    Observable<CommonEntity<Object>> checkCartItem(@FieldMap Map<String, String> params);

    /**
     * 删除
     */
    @FormUrlEncoded
    @POST("apiv1-1/goodscar-del")
    Observable<CommonEntity<Object>> deleteCartItem(@FieldMap Map<String, String> params);
    /**
     * 清空购物车
     */
    @FormUrlEncoded
    @POST("apiv1-1/goodscar-del-all")
    Observable<CommonEntity<Object>> clearCart(@FieldMap Map<String, String> params);

    /**
     * 获取订单确认页面数据
     */
    @FormUrlEncoded
    @POST("apiv1-3/order-shownew")
    Observable<CommonEntity<OrderSureInfoBean>> loadOrderConfirm(@FieldMap Map<String, String> params);

    /**
     * 验证优惠券
     */
    @FormUrlEncoded
    @POST("apiv1-1/coupons-check")
    Observable<CommonEntity<OrderSureVerifyCouponsBean>> checkCoupons(@FieldMap Map<String, String> params);

    //新增优惠券优惠接口
    @FormUrlEncoded
    @POST("apiv1-2/order-coupon")
    Observable<CommonEntity<OrderSureDiscountBean>> loadOrderCouponDiscount(@FieldMap Map<String, String> params);

    //新增积分优惠接口
    @FormUrlEncoded
    @POST("apiv1-2/order-integral")
    Observable<CommonEntity<OrderSureDiscountBean>> loadOrderIntegralDiscount(@FieldMap Map<String, String> params);

    /**
     * 常用下订单API
     */
    Observable<CommonEntity<OrderCalculateBean>> calculateOrder(@FieldMap Map<String, String> params);

    /**
     * 用户实名认证
     */
    @FormUrlEncoded
    @POST("apiv1-1/member-isrealname")
    Observable<CommonEntity<OrderSureUserIsAuthBean>> checkUserRealName(@FieldMap Map<String, String> params);

    /**
     * 获取order
     */
    @FormUrlEncoded
    @POST("apiv1-2/order-purchase-v2")
    Observable<CommonEntity<OrderSureWechatBean>> submitWechatOrderV2(@FieldMap Map<String, String> params);

    /**
     * Shares OrderSureWechatBean as its result with submitWechatOrderV2 and placeUnifiedOrder but
     * posts to its own apiv1-1 purchase path, so one bean class is used to read all three
     * responses.
     */
    @FormUrlEncoded
    @POST("apiv1-1/order-purchaseRs")
    Observable<CommonEntity<OrderSureWechatBean>> submitWechatPurchase(@FieldMap Map<String, String> params);
    /**
     * 提交订单前更新砍价数量
     */
    @FormUrlEncoded
    @POST("apiv1-1/updateNumber-goodsCart")
    Observable<CommonEntity<Object>> updateCartNumber(@FieldMap Map<String, Integer> params);
    /**
     * 生成统一下单
     */
    @FormUrlEncoded
    @POST("apiv1-1/unifiedOrder")
    Observable<CommonEntity<OrderSureWechatBean>> placeUnifiedOrder(@FieldMap Map<String, String> params);

    /**
     * 支付失败回调
     */
    @FormUrlEncoded
    @POST("apiv1-1/pay-back")
    Observable<CommonEntity<Object>> payBack(@FieldMap Map<String, String> params);

    /**
     * 订单详情
     */
    @FormUrlEncoded
    @POST("apiv1-1/order-info")
    Observable<CommonEntity<OrderDetailBean>> loadOrderDetail(@FieldMap Map<String, String> params);

    /**
     * Same path name as loadOrderDetail but under the apiv1-2 prefix instead of apiv1-1; both
     * parse into OrderDetailBean, so one bean class maps both responses.
     */
    @FormUrlEncoded
    @POST("apiv1-2/order-info")
    Observable<CommonEntity<OrderDetailBean>> loadOrderDetailV2(@FieldMap Map<String, String> params);

    /**
     * 取消订单API
     */
    @FormUrlEncoded
    @POST("apiv1-1/order-cancel")
    Observable<CommonEntity<String>> cancelOrder(@FieldMap Map<String, String> params);

    /**
     * 地址更新 API
     */
    @FormUrlEncoded
    @POST("apiv1-1/address-update")
    Observable<CommonEntity<OrderUpdateResponse>> updateAddress(@FieldMap Map<String, String> params);

    //订单内所有需要评论的商品
    @FormUrlEncoded()
    @POST("apiv1-1/memberfrontorderpraise_list")
    Observable<CommonEntity<CommonListBean<List<OrderCommentGoodsListBean>>>> loadOrderCommentGoods(@FieldMap Map<String, String> params);

    //添加订单评论
    @FormUrlEncoded
    @POST("apiv1-1/orderAppraise-add")
    Observable<CommonEntity<Object>> addOrderAppraise(@FieldMap Map<String, String> params);

    //待标注商品接口
    @FormUrlEncoded
    @POST("apiv1-1/order_marking")
    Observable<CommonEntity<CommonListBean<List<GoodsListBean>>>> loadOrderMarkingGoods(@FieldMap Map<String, String> params);
}
