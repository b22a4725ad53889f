/*
 * Turns a code and a value into navigation. The id argument holds one of the single-letter code
 * constants, and the type argument holds that code's target, such as a goods, category or video
 * key. All overloads funnel into the six-argument openEvent and fill the unused strings with "".
 * That method builds a tracking map, selects a case by code, sends a "userEvent" record in most
 * cases, and builds an Intent that is started at the end. The coupon case launches its screen
 * itself instead.
 */
package com.melvivan.anaemall.helper;

import android.content.Context;
import android.content.Intent;

import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.activity.brand.BrandDetailActivity;
import com.melvivan.anaemall.activity.circle.CircleDetailActivity;
import com.melvivan.anaemall.activity.goods.GoodsDetailActivity;
import com.melvivan.anaemall.activity.goods.GoodsListActivity;
import com.melvivan.anaemall.activity.goods.RankingGoodsActivity;
import com.melvivan.anaemall.activity.goods.TimeGoodsListActivity;
import com.melvivan.anaemall.activity.goods.TodayGroupPurchaseListActivity;
import com.melvivan.anaemall.activity.goods.TodaySaleListActivity;
import com.melvivan.anaemall.activity.main.SubMainActivity;
import com.melvivan.anaemall.activity.user.CouponListActivity;
import com.melvivan.anaemall.activity.video.LiveTelecastActivity;
import com.melvivan.anaemall.activity.video.VideoDetailActivity;
import com.melvivan.anaemall.activity.video.VideoWallListActivity;
import com.melvivan.anaemall.activity.web.WebViewFestivalActivity;
import com.melvivan.anaemall.activity.web.WebViewPayActivity;
import com.melvivan.anaemall.net.ApiClient;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.LogUtils;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.UserUtils;

import java.util.HashMap;

/**
 * 服务通知等跳转
 */

public class EventHelper {

    /**
     * These letters are compared with the id argument of openEvent. A code with no case in the
     * switch, such as TYPE_SPECIAL_ACTIVITY ("V"), leaves intent null and opens nothing.
     */
    public static final String TYPE_GOODS = "A"; //商品
    public static final String TYPE_CATEGORY = "B"; //分类
    public static final String TYPE_BRAND = "C"; //品牌
    public static final String TYPE_STATIC_PAGE = "D"; //静态页面
    public static final String TYPE_NOTICE_ACTIVITY = "E"; //通知的活动
    public static final String TYPE_VIDEO_WALL = "F"; //视频墙
    public static final String TYPE_TIME_LIMIT = "G"; //限时购
    public static final String TYPE_GROUP_BUY = "H"; //团购
    public static final String TYPE_TOPIC = "P"; //专题活动
    public static final String TYPE_LIVE = "Z"; //直播
    public static final String TYPE_CIRCLE = "Y"; //说说
    public static final String TYPE_SPECIAL_ACTIVITY = "V"; //专项活动
    public static final String TYPE_FEATURED = "T"; //特辑
    public static final String TYPE_RANKING = "S"; //排行榜
    public static final String TYPE_ENTRY_GROUP_BUY = "I"; //金刚位团购
    public static final String TYPE_TIME_LIMIT_ZONE = "L"; //限时购专区
    public static final String TYPE_COUPON = "K"; //优惠券

    /**
     * Log tag used by the time-limit-zone case.
     */
    private static final String TAG = "ModleEventHelper";

    public static void openEvent(Context context, String id, String type) {
        // Name, url and title are all passed as empty strings.
        openEvent(context, id, type, "", "", "");
    }

    public static void openEvent(Context context, String id, String type, String name) {

        // Only name is kept. It feeds the className extra of the category case and the brand case.
        openEvent(context, id, type, name, "", "");
    }

    /**
     * The arguments shift: this overload's url becomes the url parameter and its name becomes
     * title, while name is passed empty. So a topic call through here still gets its page title.
     */
    public static void openEvent(Context context, String id, String type, String url, String name) {

        openEvent(context, id, type, "", url, name);
    }

    /**
     * Nothing happens if id is empty, if type is empty for any code but the video wall, or if id
     * matches no code. Tracked cases send
     * "userEvent" with userID and eventDate, plus eventName and often eventDetailA = type.
     */
    public static void openEvent(Context context, String id, String type, String name, String url, String title) {

        // For example, id "F" with an empty type passes and opens the video wall list, while id
        // "A" with an empty type returns here.
        if(StringUtils.isEmpty(id) || (StringUtils.isEmpty(type) && !EventHelper.TYPE_VIDEO_WALL.equals(id))){

            return;
        }

        // intent stays null for the coupon case and for unmatched codes. The null check at the end
        // relies on that.
        Intent intent = null;
        // Every map starts with userID and eventDate. Cases E, L and S never track. K adds an
        // eventName but never sends it.
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("userID", UserUtils.getUserId());
        eventMap.put("eventDate", DateUtils.now());
        switch (id) {

            case EventHelper.TYPE_GOODS:
                //商品
                if(StringUtils.isEmpty(type))
                    return;

                eventMap.put("eventName", "首页->商品");
                eventMap.put("eventDetailA", type);
                DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", eventMap);

                // The goods key travels as "goodsId", and the extra "type" is fixed to "P".
                intent = new Intent(context, GoodsDetailActivity.class);
                intent.putExtra("goodsId", type);
                intent.putExtra("type", "P");
                break;

            case EventHelper.TYPE_CATEGORY:
                //分类
                if(StringUtils.isEmpty(type))
                    return;

                eventMap.put("eventName", "首页->分类");
                eventMap.put("eventDetailA", type);
                DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", eventMap);

                // Category uses type as classId and the name argument as className.
                intent = new Intent(context, GoodsListActivity.class);
                intent.putExtra("classId", type);
                intent.putExtra("className", name);
                break;

            case EventHelper.TYPE_BRAND:
                //品牌
                if(StringUtils.isEmpty(type))
                    return;

                eventMap.put("eventName", "首页->品牌");
                eventMap.put("eventDetailA", type);
                DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", eventMap);

                // Brand builds its intent through BrandDetailActivity.newIntent with the key and
                // name.
                intent = BrandDetailActivity.newIntent(context, type, name);
                break;

            case EventHelper.TYPE_STATIC_PAGE:

                //静态页面
                if( StringUtils.isEmpty(type))
                    return;

                eventMap.put("eventName", "首页->静态页面");
                eventMap.put("eventDetailA", type);
                DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", eventMap);


                intent = new Intent(context, WebViewPayActivity.class);
                intent.putExtra("isMainWebView", true);
                intent.putExtra("eventName", "静态页页面");
                // The page address is built by concatenation. A type of "123" gives baseUrl
                // followed by "htmlview-pro/123".
                intent.putExtra("url", ApiClient.baseUrl + "htmlview-pro/" + type);
                intent.putExtra("id", type);
                break;

            case EventHelper.TYPE_NOTICE_ACTIVITY:

                // The notice case has no empty check of its own and no tracking. Type goes
                // straight into "qmi_sId"-style extra "qsId".
                intent = new Intent(context, SubMainActivity.class);
                intent.putExtra("qsId", type);
                break;

            case EventHelper.TYPE_VIDEO_WALL:
                eventMap.put("eventName", "首页->视频墙");
                // A non-empty type opens the video detail under the "vedioId" key and adds
                // eventDetailA. An empty type opens the wall list. Tracking is sent either way.
                if(!StringUtils.isEmpty(type)){

                    eventMap.put("eventDetailA", type);
                    //视频
                    intent = new Intent(context, VideoDetailActivity.class);
                    intent.putExtra("vedioId", type);
                }else{

                    intent = new Intent(context, VideoWallListActivity.class);
                }

                DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", eventMap);
                break;

            case EventHelper.TYPE_TIME_LIMIT:
                eventMap.put("eventName", "首页->限时购");
                DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", eventMap);
                // Time-limit, group-buy and live cases ignore type and open a fixed list screen.
                intent = new Intent(context, TodaySaleListActivity.class);
                break;

            case EventHelper.TYPE_TOPIC:
                eventMap.put("eventName", "首页->专题活动");
                DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", eventMap);
                intent = new Intent(context, WebViewFestivalActivity.class);
                // Topic ignores type and uses the url and title arguments. The url passes through
                // RequestUtils.appendQmiIdWithAmpersand first.
                intent.putExtra("url", RequestUtils.appendQmiIdWithAmpersand(url));
                intent.putExtra("title", title);
                break;

            case EventHelper.TYPE_GROUP_BUY:
                eventMap.put("eventName", "首页->团购");
                DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", eventMap);
                intent = new Intent(context, TodayGroupPurchaseListActivity.class);
                break;

            case EventHelper.TYPE_LIVE:
                eventMap.put("eventName", "首页->直播");
                DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", eventMap);

                intent = new Intent(context, LiveTelecastActivity.class);
                break;

            case EventHelper.TYPE_CIRCLE:

                if(StringUtils.isEmpty(type))
                    return;

                eventMap.put("eventName", "首页->说说");
                eventMap.put("eventDetailA", type);
                DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", eventMap);

                intent = new Intent(context, CircleDetailActivity.class);
                intent.putExtra("circleId", type);
                break;

            case EventHelper.TYPE_TIME_LIMIT_ZONE:
                //限时购专区
                intent = new Intent(context, TimeGoodsListActivity.class);
                // There is no empty check here. An empty type is passed on as an empty
                // campaign_id.
                LogUtils.debug(TAG,"campaign_id > " +type );
                intent.putExtra("campaign_id",type );
                break;
            case EventHelper.TYPE_FEATURED:
                //特辑
                if(StringUtils.isEmpty(type))
                    return;

                eventMap.put("eventName", "首页->特辑");
                eventMap.put("eventDetailA", type);
                DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", eventMap);

                // Featured reuses the goods list screen, like category, but takes className from
                // title and adds type "T".
                intent = new Intent(context, GoodsListActivity.class);
                intent.putExtra("classId", type);
                intent.putExtra("className", title);
                intent.putExtra("type", "T");
                break;
            case EventHelper.TYPE_RANKING:
                //排行榜商品列表
                intent = new Intent(context, RankingGoodsActivity.class);
                // Ranking forwards type unchanged as the "type" extra, with no tracking.
                intent.putExtra("type", type);
                break;
            case EventHelper.TYPE_ENTRY_GROUP_BUY:
                // This case sends the same eventName as TYPE_GROUP_BUY, so tracking cannot tell
                // them apart by name.
                eventMap.put("eventName", "首页->团购");
                DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", eventMap);
                intent = new Intent(context, WebViewFestivalActivity.class);
                // replaceFirst drops only the first slash, wherever it is. "/a/b.html" becomes
                // baseUrl + "a/b.html", but "a/b" becomes baseUrl + "ab".
                intent.putExtra("url", RequestUtils.appendQmiIdWithQuestion(ApiClient.baseUrl + type.replaceFirst("/", "")));
                intent.putExtra("title", title);
                break;

            case EventHelper.TYPE_COUPON:
                eventMap.put("eventName", "消息->优惠券");

                // The coupon list is started directly with 1, and intent stays null.
                CouponListActivity.start(context, 1);
                break;
        }

        // Only cases that built an intent reach startActivity here.
        if(intent != null)
            context.startActivity(intent);
    }
}
