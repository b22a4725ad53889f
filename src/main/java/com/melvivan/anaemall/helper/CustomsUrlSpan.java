/*
 * A clickable text span that does two things when tapped. It first records a "userEvent" through
 * the application's analytics SDK, carrying the user id, the event name and the current date. It
 * then opens the url field in whatever app handles ACTION_VIEW.
 */
package com.melvivan.anaemall.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.melvivan.anaemall.DaySeaAmoyApplication;
import com.melvivan.anaemall.utils.DateUtils;
import com.melvivan.anaemall.utils.StringUtils;
import com.melvivan.anaemall.utils.UserUtils;

import java.util.HashMap;

public class CustomsUrlSpan extends ClickableSpan{

    /**
     * This context is used to start the viewing activity.
     */
    private Context context;
    //清关跳转的url
    private String url = "http://ceb2pub.chinaport.gov.cn/limit/outIndex";
    //埋点标签
    private String eventName;

    /**
     * Only the context and eventName are stored. The url field keeps the value it is declared
     * with.
     */
    public CustomsUrlSpan(Context context, String url, String eventName){
        this.context = context;
        this.eventName = eventName;
    }

    @Override
    public void onClick(View view) {

        // An empty url ends the click with neither tracking nor navigation.
        if(StringUtils.isEmpty(url)){
            return;
        }
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("userID", UserUtils.getUserId());
        eventMap.put("eventName", eventName);
        eventMap.put("eventDate", DateUtils.now());
        // Tracking is sent before startActivity, so the event is recorded even if no app can open
        // the link.
        DaySeaAmoyApplication.getInstance().getJiceSdk().trackEventName("userEvent", eventMap);

        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Delegates to ClickableSpan, so the span keeps the default link look.
        super.updateDrawState(ds);
    }
}
