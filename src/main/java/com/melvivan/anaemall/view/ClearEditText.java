/*
 * An EditText that shows a clear icon as its right compound drawable while it has focus and
 * non-empty text, and empties the text when a touch ends over that icon. Focus changes and text
 * changes both feed setClearIconVisible. The touch check relies on the right drawable being null
 * whenever the icon is hidden.
 */
package com.melvivan.anaemall.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.melvivan.anaemall.R;

/**
 * 带有清除按钮的输入框
 *
 */
public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

    /**
     * 删除按钮
     */
    private Drawable clearDrawable;
    /**
     * Mirrors the last focus change, so onTextChanged toggles the icon only while the field is
     * focused.
     */
    private boolean focused;

    public ClearEditText(Context context) {
        this(context, null);

    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the platform's default EditText appearance when no style is
        // given.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClearIcon();
    }

    private void initClearIcon() {
        // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.mipmap.del_gray);
        }
        //设置右侧清除图标的显示
        clearDrawable.setBounds(0 ,0 ,clearDrawable.getIntrinsicWidth() ,clearDrawable.getIntrinsicHeight());
        //默认设置不可见
        setClearIconVisible(false);
        //设置文本清除按钮焦点改变监听
        setOnFocusChangeListener(this);
        /**
         * 设置输入框里面内容发生改变的监听
         */
        addTextChangedListener(this);
    }

    /**
     * 在onTouchEvent中,假如该控件存在删除图案,我们判断手指弹起时的坐标位置,
     * 假如手指弹起时的位置在删除图标的水平范围内，那么我们就认为用户想要删除里面的内容,把EditText内容置空
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area runs from the start of the right drawable and its padding to the inner edge
        // of the right padding. For width 600, paddingRight 20 and totalPaddingRight 80, an UP at
        // an x between 520 and 580 clears the text. The event still goes to super afterwards.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            //判断触摸点是否在水平范围内
            boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight()))
                    && (event.getX() < (getWidth() - getPaddingRight()));
            //判断是否存在删除图标
            if (getCompoundDrawables()[2] != null) {
                if (isInnerWidth) {
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    protected void setClearIconVisible(boolean visible) {
        // Left, top and bottom drawables are kept; only the right slot switches between
        // clearDrawable and null. setCompoundDrawables draws with existing bounds, which is why
        // initClearIcon sets them once.
        Drawable right = visible ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text set while unfocused, for example from code, leaves the icon hidden.
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation() {
        this.setAnimation(createShakeAnimation(5));
    }

    /**
     * CycleTimes晃动次数
     *
     * @param counts 晃动次数
     */
    public static Animation createShakeAnimation(int counts) {
        // Moves 10 px right and back. CycleInterpolator repeats this counts times within 1000 ms,
        // so setShakeAnimation's 5 gives one swing every 200 ms.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }


    @Override
    public void afterTextChanged(Editable s) {
    }

}
