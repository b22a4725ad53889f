/*
 * Builds the social share board and sends web links through the Umeng share SDK, and keeps string
 * settings in the "preference_file" SharedPreferences. createShareAction returns a board with four
 * platforms. Choosing one first records a share event via trackShare, then starts a second
 * ShareAction for that platform with a UMWeb built from the bean. shareWebToWeChat skips the board
 * and shares straight to SHARE_MEDIA.WEIXIN. The preference helpers also store and reload lists of
 * FestivalItemBean as JSON.
 */
package com.melvivan.anaemall.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.bean.FestivalItemBean;
import com.melvivan.anaemall.bean.ShareCommonBean;
import com.melvivan.anaemall.net.ApiClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 友盟分享面板，以及存在 "preference_file" 里的简单配置
 */
public class ShareHelper {

    private static final String PREF_NAME = "preference_file";
    /**
     * Created lazily in getInstance; apart from shareListener the instance holds no state.
     */
    private static ShareHelper instance;

    /**
     * Shared by every share started from the board; each outcome only shows a toast, and onStart
     * does nothing.
     */
    public final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showToast("分享取消");
        }
    };

    public static synchronized ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    /**
     * 分享面板：微信、朋友圈、微博、QQ；选中平台后分享网页，并记一次分享事件
     */
    public ShareAction createShareAction(final Activity activity, final ShareCommonBean bean) {
        // The action is returned without being shown; the caller decides when to open the board.
        return new ShareAction(activity).setDisplayList(
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                .setCallback(shareListener)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA shareMedia) {
                        // Tracking runs on the board click, before the share starts, so it is
                        // recorded even if the user later cancels or the share fails.
                        trackShare(bean);
                        UMWeb web = new UMWeb(bean.shareUrl);
                        web.setTitle(bean.shareTitle);
                        web.setDescription(bean.shareDesc);
                        // The thumbnail is optional; without it the link goes out with title and
                        // description only.
                        if (!StringUtils.isEmpty(bean.thumb_img)) {
                            web.setThumb(new UMImage(activity, bean.thumb_img));
                        }
                        new ShareAction(activity).withMedia(web).setPlatform(shareMedia).setCallback(shareListener).share();
                    }
                });
    }

    private void trackShare(ShareCommonBean bean) {
        // Beans with no event name are still shared, just without tracking.
        if (StringUtils.isEmpty(bean.shareEventName)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // getUserId returns "" when nobody is logged in, so the userID key is always present.
        map.put("userID", UserUtils.getUserId());
        map.put("eventName", bean.shareEventName);
        // Optional detail keys are left out rather than sent empty.
        if (!StringUtils.isEmpty(bean.eventDetailA)) {
            map.put("eventDetailA", bean.eventDetailA);
        }
        if (!StringUtils.isEmpty(bean.eventDetailB)) {
            map.put("eventDetailB", bean.eventDetailB);
        }
        map.put("eventDate", DateUtils.now());
        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", map);
    }

    /**
     * 把拼团商品的分享页直接分享到微信好友
     */
    public static void shareWebToWeChat(Activity activity, String imageUrl, Object goodsId, String title,
                                        String description, UMShareListener listener) {
        // The share page URL carries the goods id and the current user id as qgi_id and qmi_id; a
        // logged-out user gives an empty qmi_id, and a null goodsId becomes the text "null".
        UMWeb web = new UMWeb(ApiClient.goodShareViewUrl + "?qgi_id=" + goodsId + "&qmi_id=" + UserUtils.getUserId());
        web.setTitle(title);
        web.setDescription(description);
        if (!StringUtils.isEmpty(imageUrl)) {
            web.setThumb(new UMImage(activity, imageUrl));
        }
        // The result goes to the caller's listener, not shareListener, so no toast appears unless
        // the caller shows one.
        new ShareAction(activity).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(listener).share();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void setPreference(Context context, String key, String value) {
        // apply writes to disk in the background, but a getPreference right after it already sees
        // the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getPreference(Context context, String key) {
        // Missing keys read as "".
        return getPreferences(context).getString(key, "");
    }

    public static void saveList(Context context, String key, ArrayList<FestivalItemBean> list) {
        setPreference(context, key, GsonUtil.toJson(list));
    }

    public static ArrayList<FestivalItemBean> getList(Context context, String key) {
        // An absent key gives "", which GsonUtil.fromJson turns into null, so callers get null
        // rather than an empty list when nothing was saved.
        return GsonUtil.fromJson(getPreference(context, key), new TypeToken<ArrayList<FestivalItemBean>>() {
        }.getType());
    }
}
