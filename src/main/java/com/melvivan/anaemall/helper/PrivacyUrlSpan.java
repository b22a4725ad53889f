/*
 * A clickable span that opens one of two web pages in WebViewPayActivity, chosen by the
 * PrivacyType given at construction. ServicePrivacy loads ApiClient.buyReadmeUrl and UserPrivacy
 * loads ApiClient.registerProtocolUrl. Each sends its own title and eventName extras.
 */
package com.melvivan.anaemall.helper;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.style.ClickableSpan;
import android.view.View;

import com.melvivan.anaemall.activity.web.WebViewPayActivity;
import com.melvivan.anaemall.net.ApiClient;

public class PrivacyUrlSpan extends ClickableSpan{
    public enum PrivacyType{
        ServicePrivacy,
        UserPrivacy
    }

    private Context context;
    private PrivacyType privacyType;

    public PrivacyUrlSpan(Context context, PrivacyType privacyType){
        this.context = context;
        this.privacyType = privacyType;
    }

    @Override
    public void onClick(@NonNull View view) {
        // A null privacyType throws NullPointerException at this switch, because switching on a
        // null enum throws.
        switch (privacyType){
            case ServicePrivacy:
                openServicePrivacy();
                break;
            case UserPrivacy:
                openUserPrivacy();
                break;
        }
    }

    /**
     * 跳转购买须知
     */
    private void openServicePrivacy(){
        Intent it = new Intent(context, WebViewPayActivity.class);
        // The page shown is ApiClient.buyReadmeUrl, read when the span is clicked.
        it.putExtra("url", ApiClient.buyReadmeUrl);
        it.putExtra("title", "购买须知");
        it.putExtra("eventName", "购买须知页面");
        context.startActivity(it);
    }

    /**
     * 跳转隐私政策
     */
    private void openUserPrivacy(){
        Intent it = new Intent(context, WebViewPayActivity.class);
        // The user-privacy link loads ApiClient.registerProtocolUrl, titled 隐私政策.
        it.putExtra("url", ApiClient.registerProtocolUrl);
        it.putExtra("title", "隐私政策");
        it.putExtra("eventName", "隐私政策页面");
        context.startActivity(it);
    }
}
