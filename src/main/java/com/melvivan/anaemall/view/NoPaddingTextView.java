/*
 * Text view that trims the blank space a font leaves above and below its glyphs. An outer
 * LinearLayout hosts an inner AppCompatTextView and passes it the same XML attributes. The inner
 * view compares its text's ink bounds with the font metrics and sets negative margins on its own
 * layout params to pull its box in. When drawing, it shifts the canvas so the glyphs fall inside
 * the trimmed box, and any text change triggers a new layout so the margins are recomputed.
 */
package com.melvivan.anaemall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 去掉字体上下留白的 TextView
 */
public class NoPaddingTextView extends LinearLayout {
    private MyTextViewInner textView;

    public NoPaddingTextView(Context context) {
        super(context);
        initTextView(null, 0);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextView(attrs, 0);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTextView(attrs, defStyle);
    }

    private void initTextView(AttributeSet attrs, int defStyle) {
        // The three-argument constructor is used only when attrs exists and defStyle is positive;
        // otherwise the two-argument or one-argument constructor is used, depending on attrs.
        if (attrs == null || defStyle <= 0)
            if (attrs != null)
                textView = new MyTextViewInner(getContext(), attrs);
            else
                textView = new MyTextViewInner(getContext());
        else
            textView = new MyTextViewInner(getContext(), attrs, defStyle);
        setPadding(0, 0, 0, 0);

        addView(textView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Widens the measured size by the inner view's horizontal padding and keeps the height.
        setMeasuredDimension(getMeasuredWidth() + textView.getPaddingLeft() + textView.getPaddingRight(), getMeasuredHeight());
    }

    public TextView getTextView() {
        return textView;
    }

    public class MyTextViewInner extends android.support.v7.widget.AppCompatTextView {
        private Paint.FontMetricsInt fontMetrics;
        private Rect                 textBounds;
        /**
         * Private and never reassigned, so onDraw always applies the shift.
         */
        private boolean              adjustBaseline = true;

        public MyTextViewInner(Context context) {
            super(context);
        }

        public MyTextViewInner(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public MyTextViewInner(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (fontMetrics == null)
                fontMetrics = new Paint.FontMetricsInt();
            getPaint().getFontMetricsInt(fontMetrics);
            if (textBounds == null)
                textBounds = new Rect();
            // Tight pixel bounds of the current text relative to the baseline, so top is negative
            // for ink above the baseline.
            getPaint().getTextBounds(getText().toString(), 0, getText().length(), textBounds);
            // Requires a parent whose layout params are MarginLayoutParams, as the outer
            // LinearLayout's are.
            MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();

            // Example: metrics top -40 and bottom 10 with text bounds top -30 and bottom 0 give
            // -(10 - 0) + (-40 + 30) = -20, pulling the view 20 px up.
            layoutParams.topMargin = -(fontMetrics.bottom - textBounds.bottom) + (fontMetrics.top - textBounds.top);
            // getMeasuredWidth still holds the width from the previous pass here, because
            // super.onMeasure has not run yet.
            layoutParams.rightMargin = -((getMeasuredWidth() - textBounds.right) + textBounds.left);

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        protected void onDraw(Canvas canvas) {

            if (adjustBaseline) {
                if (fontMetrics == null)
                    fontMetrics = new Paint.FontMetricsInt();
                getPaint().getFontMetricsInt(fontMetrics);
                if (textBounds == null)
                    textBounds = new Rect();
                getPaint().getTextBounds(getText().toString(), 0, getText().length(), textBounds);
                // Moves the glyphs left by their left bearing and down by the gap below the ink,
                // which is 10 px in the example above.
                canvas.translate(-textBounds.left, fontMetrics.bottom - textBounds.bottom);
            }

            super.onDraw(canvas);

        }


        @Override
        public void setText(CharSequence text, BufferType type) {
            super.setText(text, type);
            // A text change alters the bounds, so a new layout is requested to recompute the
            // margins.
            requestLayout();
        }
    }
}
