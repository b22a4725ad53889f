/*
 * Collapsible text block: a TextView clipped to a fixed number of lines, with an arrow image below
 * it that shows only when the text runs past that many lines. The constructor builds the two
 * children first, then applies the XML attributes to them, then attaches a click handler to the
 * whole layout. Each click switches between collapsed and expanded by animating the TextView's
 * height and rotating the arrow.
 */
package com.melvivan.anaemall.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvivan.anaemall.R;

/**
 * 更多文案切换 的 textView编写
 */
public class MoreTextView extends LinearLayout {

    protected TextView  textView;
    protected ImageView arrowView;
    /**
     * Text size in pixels, read as a dimension attribute.
     */
    protected float     textSize;
    /**
     * Line count shown while collapsed; the collapsed height is maxLines times the line height.
     */
    protected int maxLines;
    protected int minHeight;
    protected String text;
    public    int textColor       = Color.BLACK;
    /**
     * When the textSize attribute is absent, this value is used as raw pixels, because
     * getDimensionPixelSize returns the default unchanged.
     */
    public    int defaultTextSize = 12;
    public    int defaultMaxLines = 4;

    public MoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initViews must run first, because initAttributes writes into the TextView it creates.
        initViews();
        initAttributes(context, attrs);
        bindClickListener();
    }

    protected void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MoreTextStyle);
        int textcolor = typedArray.getColor(R.styleable.MoreTextStyle_textColor, textColor);
        textSize = typedArray.getDimensionPixelSize(R.styleable.MoreTextStyle_textSize, defaultTextSize);
        maxLines = typedArray.getInt(R.styleable.MoreTextStyle_maxLines, defaultMaxLines);
        text = typedArray.getString(R.styleable.MoreTextStyle_text);
        applyText(textcolor, textSize, maxLines, text);
        typedArray.recycle();
    }

    protected void initViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        textView = new TextView(getContext());
        addView(textView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        arrowView = new ImageView(getContext());
        // 5 dp of padding on every side of the arrow.
        int padding = dpToPx(getContext(), 5);
        arrowView.setPadding(padding, padding, padding, padding);
        arrowView.setImageResource(R.mipmap.open_more);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(arrowView, params);
    }

    protected void applyText(int textColor, float textSize, final int maxLines, String text) {
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setText(text);
        // A fixed height rather than a line limit, so text past maxLines is cut off; the click
        // animation later changes this same height.
        textView.setHeight(maxLines * textView.getLineHeight());
        // The line count is only known after the TextView has been laid out, so the visibility
        // check is posted to run later.
        post(new Runnable() {
            @Override
            public void run() {
                // With maxLines 4, text that wraps to 5 or more lines shows the arrow; 4 or fewer
                // lines hide it and remove its space.
                arrowView.setVisibility(textView.getLineCount() > maxLines ? VISIBLE : GONE);
            }
        });
    }

    protected void bindClickListener() {
        setOnClickListener(new OnClickListener() {
            // Expansion state held by this listener, starting collapsed.
            boolean open;
            @Override
            public void onClick(View v) {
                open = !open;
                RotateAnimation rotateAnimation2;
                textView.clearAnimation();
                // Starting from the current height lets a click during an animation reverse from
                // wherever the height has reached.
                final int beginHeight = textView.getHeight();
                final int endHeight;
                if (open) {
                    // Height of the full text, e.g. 7 lines at 30 px each gives 210.
                    endHeight = textView.getLineCount() * textView.getLineHeight();
                    rotateAnimation2 = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation2.setDuration(350);
                    // Keeps the arrow at its end angle after the 350 ms rotation.
                    rotateAnimation2.setFillAfter(true);
                    arrowView.startAnimation(rotateAnimation2);
                } else {
                    endHeight = maxLines * textView.getLineHeight();
                    rotateAnimation2 = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation2.setDuration(350);
                    rotateAnimation2.setFillAfter(true);
                    arrowView.startAnimation(rotateAnimation2);
                }
                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        // Linear interpolation on each frame: going from 120 to 210, an
                        // interpolatedTime of 0.5 sets 165.
                        textView.setHeight((int) (beginHeight + (endHeight - beginHeight) * interpolatedTime));
                    }
                };
                animation.setDuration(350);
                textView.startAnimation(animation);
            }
        });
    }

    public TextView getTextView() {
        return textView;
    }

    public void setText(CharSequence charSequence) {
        // Replaces only the text; the height and arrow visibility set by applyText are not
        // recalculated.
        textView.setText(charSequence);
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 5 dp at density 2.75 is 13.75, plus 0.5 is 14.25, cast
        // to 14.
        return (int) (dp * density + 0.5f);
    }
}
