package com.melvivan.anaemall.adapter.modle;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * RecyclerView.ViewHolder子类
 */
public class MainViewHolder extends RecyclerView.ViewHolder {

    /**
     * Cache of child views keyed by view id, filled lazily by findView so each id is looked up in
     * the item tree at most once per holder.
     */
    private SparseArray<View> views;          //存放控件的集合
    private View rootView;                    //条目的根布局

    public MainViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        views = new SparseArray<View>();
    }

    /**
     * Returns the cached child for viewId, searching itemView only on a cache miss. A miss that
     * finds nothing stores null, so the search repeats on every later call. The cast is unchecked:
     * asking for the wrong view type fails with ClassCastException at the caller's assignment, not
     * here.
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }

        return (T) view;
    }

    /**
     * Same object as itemView, kept as a separate field set once in the constructor.
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * Will set the text of a TextView.
     *
     * @param viewId The view id.
     * @param value  The text to put in the text view.
     * @return The MainViewHolder for chaining.
     */
    public MainViewHolder setText2(int viewId, String value) {
        TextView view = findView(viewId);
        view.setText(value);
        return this;
    }

    /**
     * Will set the image of an ImageView from a resource id.
     *
     * @param viewId     The view id.
     * @param imageResId The image resource id.
     * @return The MainViewHolder for chaining.
     */
    public MainViewHolder setImageResource2(int viewId, int imageResId) {
        ImageView view = findView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    /**
     * Will set the image of an ImageView from a bitmap.
     *
     * @param viewId The view id.
     * @param bitmap The image bitmap.
     * @return The MainViewHolder for chaining.
     */
    public MainViewHolder setImageBitmap2(int viewId, Bitmap bitmap) {
        ImageView view = findView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    /**
     * Will set the image of an ImageView from a drawable.
     *
     * @param viewId   The view id.
     * @param drawable The image drawable.
     * @return The MainViewHolder for chaining.
     */
    public MainViewHolder setImageDrawable2(int viewId, Drawable drawable) {
        ImageView view = findView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    /**
     * Will set the background color of a view.
     *
     * @param viewId The view id.
     * @param color  A color, not a resource id.
     * @return The MainViewHolder for chaining.
     */
    public MainViewHolder setBackgroundColor2(int viewId, int color) {
        findView(viewId).setBackgroundColor(color);
        return this;
    }

    /**
     * Will set the background of a view from a resource.
     *
     * @param viewId        The view id.
     * @param backgroundRes A resource to use as a background.
     */
    public MainViewHolder setBackgroundResource2(int viewId, int backgroundRes) {
        findView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public MainViewHolder setTextColor2(int viewId, int textColor) {
        TextView view = findView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    /**
     * The lint check is suppressed because View.setAlpha exists only from Honeycomb; the version
     * check below keeps older devices off that call.
     */
    @SuppressLint("NewApi")
    public MainViewHolder setAlpha2(int viewId, float value) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            findView(viewId).setAlpha(value);
        } else {
            // Before Honeycomb, alpha is faked by a zero-length animation from value to value.
            // setFillAfter keeps the faded look after it ends; without it the view would snap back
            // to full opacity.
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            findView(viewId).startAnimation(alpha);
        }
        return this;
    }

    public MainViewHolder setVisible(int viewId, boolean visible) {
        // Hiding uses GONE, so the view also gives up its layout space, unlike INVISIBLE.
        int flag = visible ? View.VISIBLE : View.GONE;
        findView(viewId).setVisibility(flag);
        return this;
    }

    /**
     * Turns web addresses, emails, phone numbers and map addresses in the current text into links.
     * It runs on the text present now, so call it after setText.
     */
    public MainViewHolder linkify(int viewId) {
        TextView view = findView(viewId);
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    /**
     * Applies one typeface to every listed TextView and ORs in subpixel positioning while keeping
     * the existing paint flags. An empty id list does nothing.
     */
    public MainViewHolder setTypeface(Typeface typeface, int... viewIds) {
        for (int viewId : viewIds) {
            TextView view = findView(viewId);
            view.setTypeface(typeface);
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    public MainViewHolder setProgress2(int viewId, int progress) {
        ProgressBar view = findView(viewId);
        view.setProgress(progress);
        return this;
    }

    /**
     * Max is set before progress, so a progress above the old max is not clipped to it.
     */
    public MainViewHolder setProgressWithMax(int viewId, int progress, int max) {
        ProgressBar view = findView(viewId);
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    public MainViewHolder setMax2(int viewId, int max) {
        ProgressBar view = findView(viewId);
        view.setMax(max);
        return this;
    }

    public MainViewHolder setRating2(int viewId, float rating) {
        RatingBar view = findView(viewId);
        view.setRating(rating);
        return this;
    }

    /**
     * Max is set before rating for the same reason as setProgressWithMax.
     */
    public MainViewHolder setRatingWithMax(int viewId, float rating, int max) {
        RatingBar view = findView(viewId);
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    public MainViewHolder setTag2(int viewId, Object tag) {
        View view = findView(viewId);
        view.setTag(tag);
        return this;
    }

    public MainViewHolder setKeyedTag(int viewId, int key, Object tag) {
        View view = findView(viewId);
        view.setTag(key, tag);
        return this;
    }

    /**
     * Will set the checked status on a view.
     *
     * @param viewId The view id.
     * @param checked True to check, false to uncheck.
     */
    public MainViewHolder setChecked2(int viewId, boolean checked) {
        // The view must implement Checkable, otherwise the cast throws ClassCastException.
        Checkable view = (Checkable) findView(viewId);
        view.setChecked(checked);
        return this;
    }

    public MainViewHolder setOnClickListener2(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public MainViewHolder setOnTouchListener2(int viewId, View.OnTouchListener listener) {
        View view = findView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    public MainViewHolder setOnLongClickListener2(int viewId, View.OnLongClickListener listener) {
        View view = findView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }
}
