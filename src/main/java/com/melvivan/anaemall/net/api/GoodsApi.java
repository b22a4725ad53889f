/*
 * Declares Retrofit endpoints for goods browsing and promotions. They cover coupons and e-tickets,
 * category and brand lists, home and sales goods lists, search hints, hot words and search, brand
 * and goods details, reviews, follow lists, time-limited sales, stock reminders and group
 * purchases. Every method except loadSearchHint is a form-encoded POST built from a caller's
 * string map; loadSearchHint is a GET with no parameters. Results come back as an RxJava 1
 * Observable of CommonEntity, often wrapping a CommonListBean that holds a list of item beans.
 */
package com.melvivan.anaemall.net.api;

import com.melvivan.anaemall.bean.AttentionBrandBean;
import com.melvivan.anaemall.bean.AttentionGoodsBean;
import com.melvivan.anaemall.bean.BrandDetailBean;
import com.melvivan.anaemall.bean.BrandDetailNewGoodsListBean;
import com.melvivan.anaemall.bean.ClassBrandListBean;
import com.melvivan.anaemall.bean.ClassOneListBean;
import com.melvivan.anaemall.bean.ClassTwoBean;
import com.melvivan.anaemall.bean.CommonListBean;
import com.melvivan.anaemall.bean.CouponListBean;
import com.melvivan.anaemall.bean.GoodsDetailBean;
import com.melvivan.anaemall.bean.GoodsDetailCommentAllListBean;
import com.melvivan.anaemall.bean.GoodsListBean;
import com.melvivan.anaemall.bean.GoodsRelateListBean;
import com.melvivan.anaemall.bean.MyGoodsCommentAllListBean;
import com.melvivan.anaemall.bean.SearchHintBean;
import com.melvivan.anaemall.bean.SearchHotListBean;
import com.melvivan.anaemall.bean.TicketBean;
import com.melvivan.anaemall.bean.TimeGoodsListBean;
import com.melvivan.anaemall.bean.TodayGroupPurchaseListBean;
import com.melvivan.anaemall.bean.TodaySaleListBean;
import com.melvivan.anaemall.bean.TodaySaleTopListBean;
import com.melvivan.anaemall.net.requestEntity.CommonEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Many list endpoints here share GoodsListBean as their item type, including the category, home,
 * sales, limited-time and search lists. A field change in that bean changes parsing for all of
 * them.
 */
public interface GoodsApi {

    /**
     * Claims a coupon on the apiv1-2 path. The data part of the reply is declared as Object, so
     * only the CommonEntity wrapper has a declared shape and no bean is mapped for the data.
     */
    @FormUrlEncoded
    @POST("apiv1-2/receive-coupon")
    Observable<CommonEntity<Object>> receiveCoupon(@FieldMap Map<String, String> params);

    /**
     * Posts to the separate exchange-coupon path with the same untyped Object result as
     * receiveCoupon; the two declarations differ only in path.
     */
    @FormUrlEncoded
    @POST("apiv1-2/exchange-coupon")
    Observable<CommonEntity<Object>> exchangeCoupon(@FieldMap Map<String, String> params);

    /**
     * Parses its data into the same CouponListBean as loadCoupons, though the two post to
     * different apiv1-2 paths, so that bean maps both responses. Retrofit resolves each relative
     * path against the base URL, so apiv1-2 here and apiv1-1 elsewhere are just different path
     * prefixes under the same base.
     */
    @FormUrlEncoded
    @POST("apiv1-2/availabe-couponList")
    Observable<CommonEntity<CouponListBean>> loadAvailableCoupons(@FieldMap Map<String, String> params);

    /**
     * Loads e-tickets as a CommonListBean of TicketBean lists. Like the other form methods,
     * Retrofit url-encodes each key and value of the map into the body, and it throws
     * IllegalArgumentException if the map, a key or a value is null.
     */
    @FormUrlEncoded
    @POST("apiv1-1/e-ticket")
    Observable<CommonEntity<CommonListBean<List<TicketBean>>>> loadETickets(@FieldMap Map<String, String> params);

    /**
     * 首页搜索关键字
     */
    @GET("apiv1-1/search-hint")
    Observable<CommonEntity<SearchHintBean>> loadSearchHint();
    /**
     * 分类页左侧导航列表
     */
    @FormUrlEncoded
    @POST("apiv1-1/primaryclass-list")
    Observable<CommonEntity<CommonListBean<List<ClassOneListBean>>>> loadPrimaryClasses(@FieldMap Map<String, String> params);

    /**
     * 二级类目
     */
    @FormUrlEncoded
    @POST("apiv1-1/type-readlist")
    Observable<CommonEntity<ClassTwoBean>> loadSecondaryClasses(@FieldMap Map<String, String> params);

    /**
     * 品牌馆列表
     */
    @FormUrlEncoded
    @POST("apiv1-1/goodbrand_readlist")
    Observable<CommonEntity<CommonListBean<List<ClassBrandListBean>>>> loadBrandList(@FieldMap Map<String, String> params);
    /**
     * 分类商品列表
     */
    @FormUrlEncoded
    @POST("apiv1-1/goodstype-readlist")
    Observable<CommonEntity<CommonListBean<List<GoodsListBean>>>> loadGoodsTypeList(@FieldMap Map<String, String> params);
    /**
     * 首页推荐商品
     */
    @FormUrlEncoded
    @POST("apiv1-1/homeGoodsModel")
    Observable<CommonEntity<CommonListBean<List<GoodsListBean>>>> loadHomeGoodsModel(@FieldMap Map<String, String> params);

    /**
     * 进销存商品列表
     */
    @FormUrlEncoded
    @POST("apiv1-1/front_sales_list")
    Observable<CommonEntity<CommonListBean<List<GoodsListBean>>>> loadFrontSalesList(@FieldMap Map<String, String> params);

    /**
     *  相关购买商品
     */
    @FormUrlEncoded
    @POST("apiv1-1/memberInfoBuyGoods-list")
    Observable<CommonEntity<CommonListBean<List<GoodsRelateListBean>>>> loadRelatedBuyGoods(@FieldMap Map<String,String> params);
    /**
     * 关注商品列表
     */
    @FormUrlEncoded
    @POST("apiv1-1/spattention-list")
    Observable<CommonEntity<CommonListBean<List<AttentionGoodsBean>>>> loadAttentionGoods(@FieldMap Map<String,String> params);

    /**
     * 关注品牌列表
     */
    @FormUrlEncoded
    @POST("apiv1-1/ppattention-list")
    Observable<CommonEntity<CommonListBean<List<AttentionBrandBean>>>> loadAttentionBrands(@FieldMap Map<String,String> params);

    //首页限时时间片
    @FormUrlEncoded
    @POST("apiv1-1/goodsLimitColumn")
    Observable<CommonEntity<CommonListBean<List<TimeGoodsListBean>>>> loadLimitTimeColumns(@FieldMap Map<String,String> params);

    //首页限时商品
    @FormUrlEncoded
    @POST("apiv1-1/goodsLimitList")
    Observable<CommonEntity<CommonListBean<List<GoodsListBean>>>> loadLimitGoodsList(@FieldMap Map<String,String> params);

    //加载热搜关键字
    @FormUrlEncoded
    @POST("apiv1-1/keyword-hot")
    Observable<CommonEntity<CommonListBean<List<SearchHotListBean>>>> loadHotKeywords(@FieldMap Map<String,String> params);

    //关键字推荐
    @FormUrlEncoded
    @POST("apiv1-1/commoditysearch-recommend")
    Observable<CommonEntity<CommonListBean<List<String>>>> loadSearchRecommend(@FieldMap Map<String,String> params);

    /**
     * 商品搜索
     */
    @FormUrlEncoded
    @POST("apiv1-1/goods-search")
    Observable<CommonEntity<CommonListBean<List<GoodsListBean>>>> searchGoods(@FieldMap Map<String, String> params);
    /**
     * 品牌详情
     */
    @FormUrlEncoded
    @POST("apiv1-1/brand-info")
    Observable<CommonEntity<BrandDetailBean>> loadBrandInfo(@FieldMap Map<String, String> params);

    /**
     * 品牌商品列表
     */
    @FormUrlEncoded
    @POST("apiv1-1/brand-Goodsinfo")
    Observable<CommonEntity<CommonListBean<List<BrandDetailNewGoodsListBean>>>> loadBrandGoods(@FieldMap Map<String, String> params);

    /**
     * 商品详情
     */
    @FormUrlEncoded
    @POST("apiv1-1/goods-info")
    Observable<CommonEntity<GoodsDetailBean>> loadGoodsInfo(@FieldMap Map<String, String> params);

    /**
     * 商品评论列表
     */
    @FormUrlEncoded
    @POST("apiv1-1/goodsEvaluateinfo_list")
    Observable<CommonEntity<CommonListBean<List<GoodsDetailCommentAllListBean>>>> loadGoodsComments(@FieldMap Map<String, String> params);

    /**
     * 首页普通评价列表
     */
    @FormUrlEncoded
    @POST("apiv1-1/memberEvaluateinfo_list")
    Observable<CommonEntity<CommonListBean<List<MyGoodsCommentAllListBean>>>> loadMyGoodsComments(@FieldMap Map<String, String> params);

    //用户添加商品关注
    @FormUrlEncoded
    @POST("apiv1-1/goodsCollection-add")
    Observable<CommonEntity<Object>> addGoodsCollection(@FieldMap Map<String,String> params);

    //用户预定商品上新提醒
    @FormUrlEncoded
    @POST("apiv1-1/modGoodsTag")
    Observable<CommonEntity<Object>> updateGoodsTag(@FieldMap Map<String,String> params);

    //店铺限时特卖顶部banner
    @FormUrlEncoded
    @POST("apiv1-1/goodstimelimt-list")
    Observable<CommonEntity<CommonListBean<List<TodaySaleTopListBean>>>> loadTimeLimitTopGoods(@FieldMap Map<String,String> params);

    //店铺限时特卖
    @FormUrlEncoded
    @POST("apiv1-1/goodslimt-list")
    Observable<CommonEntity<CommonListBean<List<TodaySaleListBean>>>> loadTimeLimitGoods(@FieldMap Map<String,String> params);

    //商品预定通知
    @FormUrlEncoded
    @POST("apiv1-1/goodslimtwarn-add")
    Observable<CommonEntity<Object>> addLimitWarn(@FieldMap Map<String,String> params);

    //今日团购列表
    @FormUrlEncoded
    @POST("apiv1-1/purchase-readlist")
    Observable<CommonEntity<CommonListBean<List<TodayGroupPurchaseListBean>>>> loadPurchaseList(@FieldMap Map<String,String> params);

    //新优惠券列表
    @FormUrlEncoded
    @POST("apiv1-2/coupon-list")
    Observable<CommonEntity<CouponListBean>> loadCoupons(@FieldMap Map<String, String> params);

}
