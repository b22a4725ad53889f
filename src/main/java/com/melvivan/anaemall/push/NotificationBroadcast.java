/*
 * Handles the click and dismiss intents of push notifications. It rebuilds the push message from
 * the JSON string in the intent and reports the click or dismissal to the Umeng tracker. On a
 * click it also starts a screen chosen from the message's extra map. resolveIntent picks the
 * unicast or broadcast builder from the cast_type extra. Each builder routes on a send-status key
 * first and falls back to the type key, reading detail as an order number, goods, brand or class
 * id, web address or package name. Broadcast activity messages are stored in the Realm message
 * table before routing, and a click that resolves to no intent opens MainActivity.
 */
package com.melvivan.anaemall.push;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.melvivan.anaemall.activity.brand.BrandDetailActivity;
import com.melvivan.anaemall.activity.goods.GoodsDetailActivity;
import com.melvivan.anaemall.activity.goods.GoodsListActivity;
import com.melvivan.anaemall.activity.main.MainActivity;
import com.melvivan.anaemall.activity.order.MyOrderListActivity;
import com.melvivan.anaemall.activity.order.OrderInfoActivity;
import com.melvivan.anaemall.activity.video.LiveTelecastActivity;
import com.melvivan.anaemall.activity.web.WebViewFestivalActivity;
import com.melvivan.anaemall.db.MessageRecord;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.UserUtils;
import com.melvivan.anaemall.utils.RequestUtils;
import com.melvivan.anaemall.utils.LogUtils;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import io.realm.ImportFlag;
import io.realm.Realm;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationBroadcast extends BroadcastReceiver {

    /**
     * Intent extra keys: MSG carries the push message as a JSON string, and ACTION carries one of
     * the action codes below.
     */
    public final static String MSG_EXTRA = "MSG";
    public final static String ACTION_EXTRA = "ACTION";

    /**
     * Action codes read from ACTION_EXTRA. NO_ACTION is the default when the extra is missing;
     * like any code other than 10 or 11, it matches no case, so only the message parsing runs.
     */
    public final static int CLICK_ACTION = 10;
    public final static int DISMISS_ACTION = 11;
    public final static int NO_ACTION = -1;
    private static final String TAG = NotificationBroadcast.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.i(TAG, "onReceive");
        String msgStr = intent.getStringExtra(MSG_EXTRA);
        int action = intent.getIntExtra(ACTION_EXTRA, NO_ACTION);
        // Parsing happens before the switch, so a malformed message string throws JSONException
        // for clicks and dismissals alike, and the exception is only printed.
        try {
            UMessage msg = new UMessage(new JSONObject(msgStr));

            switch (action) {
                case CLICK_ACTION:
                    LogUtils.i(TAG, "click notification");
                    // Both branches set clear-previous-message on the tracker before reporting the
                    // event.
                    UTrack.getInstance(context).setClearPrevMessage(true);
                    UTrack.getInstance(context).trackMsgClick(msg);
                    // A null here comes from an unknown cast type, a missing routing key, or a
                    // send status the builder does not route.
                    Intent intent1 = resolveIntent(context, msg);
                    if (intent1 == null) {
                        intent1 = new Intent(context, MainActivity.class);
                    }
                    // NEW_TASK is needed because a receiver's context is not an Activity.
                    // CLEAR_TOP clears the activities above an existing instance of the target in
                    // its task instead of stacking a copy.
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Intents that already carry data, such as the ACTION_VIEW web intents, keep
                    // it. The rest get a URI built from the current time, so each click's intent
                    // has distinct data.
                    if (intent1.getData() == null) {
                        intent1.setData(Uri.parse("custom://" + System.currentTimeMillis()));
                    }
                    context.startActivity(intent1);
                    break;
                case DISMISS_ACTION:
                    LogUtils.i(TAG, "dismiss notification");
                    UTrack.getInstance(context).setClearPrevMessage(true);
                    UTrack.getInstance(context).trackMsgDismissed(msg);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares cast_type without regard to case. A null extra map, an empty cast type or any value
     * other than unicast or broadcast returns null.
     */
    private Intent resolveIntent(Context context, UMessage msg) {
        if (msg.extra != null) {
            String castType = msg.extra.get("cast_type"); // 单播 or 广播
            if (!StringUtils.isEmpty(castType)) {
                if ("unicast".equalsIgnoreCase(castType)) {
                    return buildUnicastIntent(context, msg);
                } else if ("broadcast".equalsIgnoreCase(castType)) {
                    return buildBroadcastIntent(context, msg);
                }
            }
        }
        return null;
    }

    /**
     * A non-empty send status decides the route alone and returns, even with null. The type key is
     * consulted only when the send status is empty, and only that path adds notification_msg_id.
     */
    private Intent buildUnicastIntent(Context context, UMessage msg) {
        Intent intent = null;
        Map<String, String> extra = msg.extra;
        /* 发送状态：dd 订单状态消息, gs 商品消息 */
        String send_status = extra.get("qmmi_send_status");
        /**
         * type      对应含义
         *
         * dd        走订单流程
         * gs        走商品流程
         * hdn       转内嵌网页
         * pp        品牌
         * hdw       活动外网
         */
        String type = extra.get("type");
        String detail = extra.get("detail");
        String qmm_id = extra.get("qmm_id");
        Log.d(TAG, send_status + "," + type + "," + detail + "," + qmm_id);
        boolean isEmpty_send_status = StringUtils.isEmpty(send_status);
        // Send status dd or gs is compared without regard to case. Any other non-empty value
        // leaves intent null, so onReceive opens MainActivity.
        if (!isEmpty_send_status) { // send_status
            if ("dd".equalsIgnoreCase(send_status)) {
                // With no order number, the order list opens on tab index 0; otherwise the order
                // detail screen receives detail as orderSn.
                if (StringUtils.isEmpty(detail)) {
                    intent = new Intent(context, MyOrderListActivity.class);
                    intent.putExtra("index", 0);
                } else {
                    intent = new Intent(context, OrderInfoActivity.class);
                    intent.putExtra("orderSn", detail);
                }
            } else if ("gs".equalsIgnoreCase(send_status)) {
                // For goods messages, type A opens goods detail with source P and type C opens
                // brand detail, each only when detail is non-empty. Any other type opens
                // MainActivity.
                if (type.equalsIgnoreCase("A")) {
                    if (!StringUtils.isEmpty(detail)) {
                        intent = GoodsDetailActivity.newIntent(context, "P", detail, "");
                    } else {
                        intent = new Intent(context, MainActivity.class);
                    }
                } else if (type.equalsIgnoreCase("C")) {
                    if (!StringUtils.isEmpty(detail)) {
                        intent = BrandDetailActivity.newIntent(context, detail, "");
                    } else {
                        intent = new Intent(context, MainActivity.class);
                    }
                } else {
                    intent = new Intent(context, MainActivity.class);
                }
            }
            return intent;
        }

        if (!StringUtils.isEmpty(type)) { // type
            // Unlike the send-status checks, this String switch is case-sensitive, so "DD" falls
            // to the default case. Example: type "dd" with detail "A100" and no send status opens
            // OrderInfoActivity with orderSn "A100", then gets notification_msg_id set from
            // qmm_id.
            switch (type) {
                case "dd": // 走订单流程
                    if (StringUtils.isEmpty(detail)) {
                        intent = new Intent(context, MyOrderListActivity.class);
                        intent.putExtra("index", 0);
                    } else {
                        intent = new Intent(context, OrderInfoActivity.class);
                        intent.putExtra("orderSn", detail);
                    }
                    break;
                case "gs": // 走商品流程（商品详情页）
                    if (StringUtils.isEmpty(detail)) {
                        intent = new Intent(context, MainActivity.class);
                    } else {
                        intent = GoodsDetailActivity.newIntent(context, "P", detail, "");
                    }
                    break;
                // zb, xt, el, fs and pl all open MainActivity whatever detail holds.
                case "zb":
                    intent = new Intent(context, MainActivity.class);
                    break;
                case "xt":
                    intent = new Intent(context, MainActivity.class);
                    break;
                case "hdn": // 转内嵌网页
                    if (!StringUtils.isEmpty(detail)) {
                        intent = new Intent(context, WebViewFestivalActivity.class);
                        intent.putExtra("url", detail);
                    } else {
                        intent = new Intent(context, MainActivity.class);
                    }
                    break;
                case "pp": // 品牌
                    if (StringUtils.isEmpty(detail)) {
                        intent = new Intent(context, MainActivity.class);
                    } else {
                        intent = BrandDetailActivity.newIntent(context, detail, "");
                    }
                    break;
                case "el":
                    intent = new Intent(context, MainActivity.class);
                    break;
                case "fs":
                    if (StringUtils.isEmpty(detail)) {
                        intent = new Intent(context, MainActivity.class);
                    } else {
                        intent = new Intent(context, MainActivity.class);
                    }
                    break;
                case "hdw": // 活动外网：网页链接或应用包名
                    // The "http" prefix also covers https addresses. A detail with neither prefix
                    // leaves intent null.
                    if (detail.startsWith("http")) {
                        Uri uri = Uri.parse(detail);
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                    } else if (detail.startsWith("com.")) {
                        intent = getLaunchIntent(context, detail);
                    }
                    break;
                case "pl":
                    if (StringUtils.isEmpty(detail)) {
                        intent = new Intent(context, MainActivity.class);
                    } else {
                        intent = new Intent(context, MainActivity.class);
                    }
                    break;
                default:
                    intent = new Intent(context, MainActivity.class);
                    break;
            }

            if (intent != null) { // hdw: the named app may not be installed; onReceive then opens MainActivity
                intent.putExtra("notification_msg_id", qmm_id);
            }
            return intent;
        }
        return null;
    }

    /**
     * 广播通知
     */
    private Intent buildBroadcastIntent(Context context, UMessage msg) {
        Intent intent = null;
        Map<String, String> extra = msg.extra;
        /* 发送状态 */
        String send_status = extra.get("qmmi_send_status");
        String type = extra.get("type");
        String detail = extra.get("detail");
        String qam_url = extra.get("qam_url");

        LogUtils.debug(TAG, send_status + "," + type + "," + detail);
        // With a send status present, hd stores the message and routes on type; xt and every other
        // value open MainActivity.
        if (!StringUtils.isEmpty(send_status)) {
            if ("hd".equalsIgnoreCase(send_status)) {
                // 活动消息 保存至消息表
                Log.d(TAG, "---->save hd messages to local database");
                // The new key is one past the largest stored qam_id. It is 0 when the table is
                // empty or the instance reports closed. Example: stored ids 0 to 4 give max 4, so
                // the new key is 5.
                final Realm realm = Realm.getDefaultInstance();
                final MessageRecord record = new MessageRecord();
                int primary_key = 0;
                if (!realm.isClosed()) {
                    Number max = realm.where(MessageRecord.class).max("qam_id"); // null while no message is stored
                    primary_key = max == null ? 0 : max.intValue() + 1;
                } else {
                    Log.d(TAG, "---->realm null");
                }
                record.setQamId(primary_key); // 主键
                record.setDetail(detail);
                record.setType(type);
                record.setUserId(UserUtils.getUserId()); // 个人信息
                record.setTitle(msg.title); // 消息的标题
                record.setContent(msg.text);
                record.setTime(DateUtils.now());
                record.setExtra(qam_url);
                // New records start unread with flag N, stamped with the current time and tied to
                // the current user id.
                record.setReadFlag("N");
                // copyToRealmOrUpdate inserts the record, or overwrites the stored row that has
                // the same primary key.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.copyToRealmOrUpdate(record, new ImportFlag[0]);
                    }
                });
                // This switch on type is case-sensitive. Every named case needs a non-empty detail
                // to leave MainActivity, and Z opens the live list without passing detail on.
                switch (type) {
                    case "A":
                        if (StringUtils.isEmpty(detail)) {
                            intent = new Intent(context, MainActivity.class);
                        } else {
                            intent = GoodsDetailActivity.newIntent(context, "P", detail, "");
                        }
                        break;
                    case "B":
                        Log.d(TAG, send_status + ",," + type + ",," + detail);
                        if (StringUtils.isEmpty(detail)) {
                            intent = new Intent(context, MainActivity.class);
                        } else {
                            intent = new Intent(context, GoodsListActivity.class);
                            intent.putExtra("classId", detail);
                        }
                        break;
                    case "C":
                        if (StringUtils.isEmpty(detail)) {
                            intent = new Intent(context, MainActivity.class);
                        } else {
                            intent = BrandDetailActivity.newIntent(context, detail, "");
                        }
                        break;
                    case "Z": // 直播
                        if (StringUtils.isEmpty(detail)) {
                            intent = new Intent(context, MainActivity.class);
                        } else {
                            intent = new Intent(context, LiveTelecastActivity.class);
                        }
                        break;
                    case "P": // 网页，打开内嵌网页html
                        if (StringUtils.isEmpty(detail)) {
                            intent = new Intent(context, MainActivity.class);
                        } else {
                            intent = new Intent(context, WebViewFestivalActivity.class);
                            // The address is passed through RequestUtils.appendQmiIdWithAmpersand
                            // before the web view receives it.
                            intent.putExtra("url", RequestUtils.appendQmiIdWithAmpersand(detail));
                        }
                        break;
                    case "T":
                        if (StringUtils.isEmpty(detail)) {
                            intent = new Intent(context, MainActivity.class);
                        } else {
                            intent = new Intent(context, GoodsListActivity.class);
                            intent.putExtra("classId", detail);
                            intent.putExtra("type", "T");
                        }
                        break;
                    default:
                        intent = new Intent(context, MainActivity.class);
                        break;
                }
                // Every case above assigns intent, so message_id always links the opened screen to
                // the key of the record just saved.
                intent.putExtra("message_id", primary_key);
            } else if ("xt".equalsIgnoreCase(send_status)) {
                intent = new Intent(context, MainActivity.class);
            } else {
                intent = new Intent(context, MainActivity.class);
            }
            return intent;
        }

        //注意detail在各情况无法都有值
        if (!StringUtils.isEmpty(type)) { // type
            // Types are compared without regard to case. pp and hdw route as in the unicast
            // builder, hdn opens the web view even with an empty detail, and any other type opens
            // MainActivity.
            if ("pp".equalsIgnoreCase(type)) { // 品牌
                if (StringUtils.isEmpty(detail)) {
                    intent = new Intent(context, MainActivity.class);
                } else {
                    intent = BrandDetailActivity.newIntent(context, detail, "");
                }
            } else if ("hdn".equalsIgnoreCase(type)) { // 转内嵌网页
                intent = new Intent(context, WebViewFestivalActivity.class);
                intent.putExtra("url", detail);
            }else if ("hdw".equalsIgnoreCase(type)) { // 转外网网站
                if (detail.startsWith("http")) {
                    Uri uri = Uri.parse(detail);
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                } else if (detail.startsWith("com.")) {
                    intent = getLaunchIntent(context, detail);
                }
            }else {
                intent = new Intent(context, MainActivity.class);
            }

            if (intent != null) {
                // Broadcast intents are tagged with the literal "broadcast" in place of a message
                // id.
                intent.putExtra("notification_msg_id", "broadcast");
            }
            return intent;
        }
        return null;
    }

    /**
     * Returns null when the package is not installed. Otherwise it asks the package manager for
     * the package's launcher activities and builds an explicit MAIN/LAUNCHER intent for the first
     * one returned.
     */
    private Intent getLaunchIntent(Context context, String pkgName) {
        Intent intent = null;
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo == null) {
            return null;
        }

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setPackage(packageInfo.packageName);

        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(mainIntent, 0);
        // Only the first launcher activity is used when a package declares several.
        ResolveInfo info = apps.iterator().next();
        if (info != null) {
            String packgeName = info.activityInfo.packageName;
            String className = info.activityInfo.name;
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(packgeName, className);
            intent.setComponent(cn);
        }
        return intent;
    }
}
