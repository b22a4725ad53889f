/*
 * A WebView whose touch interception depends on horizontal drag distance: the raw x at touch-down
 * is remembered, and each later move reports interception only when the distance from it is
 * strictly between 100 and 550 pixels.
 */
package com.melvivan.anaemall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class AutoWebView extends WebView {

   private float downX;
   private float tempX;
   private float currentX;

   public AutoWebView(Context context, AttributeSet attrs, int defStyle) {
       super(context, attrs, defStyle);
   }

   public AutoWebView(Context context, AttributeSet attrs) {
       super(context, attrs);
   }

   public AutoWebView(Context context) {
       super(context);
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent ev) {
       switch (ev.getAction()) {
           case MotionEvent.ACTION_DOWN:
               //记录按下的瞬间x轴
               downX = ev.getRawX();
               break;
           case MotionEvent.ACTION_MOVE:
               currentX = ev.getRawX();
               // Both branches compute the same absolute distance: with down at 200, a move to 450
               // gives 250 and returns true, while 800 gives 600 and 250 gives 50, both false. An
               // unchanged x falls through to the superclass decision.
               if (currentX > downX) {
                   float value = Math.abs(currentX - downX);
                   return value < 550 && value > 100;
               } else if (downX > currentX) {
                   float value = Math.abs(downX - currentX);
                   return value < 550 && value > 100;
               }
               break;
       }
       return super.onInterceptTouchEvent(ev);
   }
}
