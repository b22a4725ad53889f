/*
 * Shows text in a TextView with bracketed emoji tokens replaced by image spans looked up through
 * EmojiManager and sized from the view's text size. Each token is first loaded as an animated GIF,
 * with a static drawable as the fallback.
 */
package com.melvivan.anaemall.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.TextView;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.droidsonroids.gif.GifDrawable;

public class EmojiTextHelper {
    private Context context;
    public EmojiTextHelper(Context context) {
        this.context = context;
    }

    public void showEmojiText(CharSequence s, TextView textView) {
        int textSize = (int) textView.getTextSize();
        SpannableStringBuilder builder = new SpannableStringBuilder(s);
        // Matches [ followed by one to five characters other than [ and then ], so [smile]
        // matches; the brackets stay part of the lookup key.
        String regex = "\\[[^\\[]{1,5}\\]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(s);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String key = matcher.group();
            Drawable drawable;
            pl.droidsonroids.gif.RelativeImageSpan imageSpan;
            try {
                drawable = new GifDrawable(context.getResources(), EmojiManager.getInstance().getEmoResId(key));
                imageSpan = new pl.droidsonroids.gif.GifImageSpan(drawable, pl.droidsonroids.gif.RelativeImageSpan.ALIGN_CENTER);
            } catch (Resources.NotFoundException | IOException ex) {
                // Not a GIF resource: fall back to a static drawable
                drawable = context.getResources().getDrawable(EmojiManager.getInstance().getEmoResId(key));
                imageSpan = new pl.droidsonroids.gif.RelativeImageSpan(drawable, pl.droidsonroids.gif.RelativeImageSpan.ALIGN_CENTER);
            }
            int margin = 3;
            // Bounds are square at text size plus 18 px, so 40 px text gives 58 by 58.
            int width = textSize + 2 * margin * 3;
            drawable.setBounds(0, 0, width, width);
            // The span covers the whole token and hides its characters.
            builder.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
    }
}
