/*
 * Receives push messages through the Umeng service callback. onMessage parses the "body" extra as
 * JSON into a UMessage and shows it through a NotificationHelper with a new id. It then posts a
 * sticky ResetEvent. downloadImageAndNotify is a separate path: it fetches the message's image off
 * the main thread and, if the image decodes, posts a custom-layout notification. That path reads
 * the context field, which is set only in onMessage.
 */
package com.melvivan.anaemall.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.activity.main.MainActivity;
import com.melvivan.anaemall.utils.event.EventBusHelper;
import com.melvivan.anaemall.utils.event.ResetEvent;
import com.melvivan.anaemall.utils.LogUtils;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class PushIntentService extends UmengMessageService {
    private String TAG = PushIntentService.class.getSimpleName();
    private NotificationHelper notifier;
    private String pushTitle;
    private String pushText;
    private Context context;


    @Override
    public void onMessage(Context context, Intent intent) {
        // The millisecond time cut to int gives each message its own id, so a new message adds a
        // notification rather than replacing the previous one.
        int notifyID = (int) System.currentTimeMillis();
        this.context = context;
        notifier = new NotificationHelper(context, notifyID);
        try {
            String message = intent.getStringExtra("body");
            JSONObject json = new JSONObject(message);
            UMessage msg = new UMessage(json);

            pushTitle = msg.title;
            pushText = msg.text;

            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            //这里的Uri需要设置为自己的,不需要和这个Uri一模一样
            //不过, 不同的notification(mainIntent)需要设置不同的Uri
            if (mainIntent.getData() == null) {
                // A freshly built Intent has no data, so this branch always runs. The time-based
                // URI makes each intent distinct even though every PendingIntent here uses request
                // code 0.
                mainIntent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notifier.show(pendingIntent, R.mipmap.icon_app, "", msg, false, true, false);

            // A sticky post keeps the event available to subscribers that register after it was
            // sent.
            EventBusHelper.postStickyEvent(new ResetEvent());

        } catch (Exception e) {
            // Any parse or posting failure lands here, so no ResetEvent is posted for that
            // message.
            LogUtils.e(TAG, e.getMessage());
        }
    }

    /**
     * The image URL in message.img becomes params[0] of the background task. onPostExecute runs on
     * the main thread and shows the notification from there.
     */
    public void downloadImageAndNotify(final UMessage message) {
        new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                return fetchBitmap(params);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                handleBitmap(bitmap);
            }

            protected Bitmap fetchBitmap(String... params) {
                try {
                    URL url = new URL(params[0]);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setConnectTimeout(6000);
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setUseCaches(false);
                    httpURLConnection.connect();
                    // Only a 200 response is decoded. Any other status, a malformed URL or an
                    // IOException returns null, and no notification follows.
                    if (200 == httpURLConnection.getResponseCode()) {
                        return BitmapFactory.decodeStream(httpURLConnection.getInputStream());
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return null;
            }

            protected void handleBitmap(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                if (bitmap != null) {
                    PushIntentService.this.showNotification(bitmap, message);
                }

            }
        }.execute(new String[]{message.img});
    }

    private void showNotification(Bitmap bitmap, UMessage message) {
        NotificationManager nm = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        // 设置通知的事件消息
        CharSequence contentTitle = message.title; // 通知栏标题
        CharSequence contentText = message.text; // 通知栏内容

        // Uses the context field assigned in onMessage, so this instance must have handled a
        // message before it can show an image notification.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_view);
        remoteViews.setTextViewText(R.id.notification_title, contentTitle);
        remoteViews.setTextViewText(R.id.notification_text, contentText);
        remoteViews.setImageViewResource(R.id.image, R.mipmap.icon_app);
        remoteViews.setImageViewBitmap(R.id.image, bitmap);
        remoteViews.setTextViewText(R.id.text, contentText);
        Notification mNot = new Notification(R.mipmap.icon_app, "", System.currentTimeMillis());

        // The flags are assigned, not OR'd, so auto-cancel is the only flag set.
        mNot.flags = Notification.FLAG_AUTO_CANCEL;
        mNot.contentView = remoteViews;

        // The MainActivity intent is retargeted to NotificationBroadcast by setClass inside
        // createContentIntent, so tapping sends a broadcast.
        mNot.contentIntent = createContentIntent(this, new Intent(this.context, MainActivity.class), message);
        mNot.deleteIntent = createDeleteIntent(this, message);

        // The fixed id 1 makes each image notification replace the previous one.
        nm.notify(1, mNot);
    }

    private PendingIntent createContentIntent(Context context, Intent intent, UMessage message) {
        intent.setClass(context, NotificationBroadcast.class);
        intent.putExtra("MSG", message.getRaw().toString());
        intent.putExtra("ACTION", 10);
        return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private PendingIntent createDeleteIntent(Context context, UMessage message) {
        Intent intent = new Intent();
        intent.setClass(context, NotificationBroadcast.class);
        intent.putExtra("MSG", message.getRaw().toString());
        intent.putExtra("ACTION", 11);
        return PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis() + 1), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }
}
