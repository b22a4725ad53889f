/*
 * Input filter that rejects typed text when that text is exactly one of a fixed set of single code
 * points. The static initializer fills one shared set from listed ranges and single code points.
 * filter checks each incoming source against the set, notifies an optional listener, and returns
 * "" to drop the text. The set is static, so it is built once per class load and shared by every
 * filter instance; only the listener is per instance.
 */
package com.melvivan.anaemall.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.HashSet;
import java.util.Set;

public class EmojiInputFilter implements InputFilter {
    /**
     * Holds one-code-point strings, built with String(int[], offset, count) so points above 0xFFFF
     * become two-char surrogate pairs. This matches how that text arrives in an EditText.
     */
    private static Set<String> emojiSet = new HashSet<>();
    private EmojiBlockListener listener;

    static {
        // Some ranges overlap or touch, for example 0X1F300–0X1F30D and 0X1F30D–0X1F567. The set
        // ignores the duplicates.
        addRange(emojiSet, 0X1F601, 0X1F64F);
        addRange(emojiSet, 0X2702, 0X27B0);
        addRange(emojiSet, 0X1F680, 0X1F6C0);
        addCodePoint(emojiSet, 0X24C2);
        addRange(emojiSet, 0X1F170, 0X1F251);
        addRange(emojiSet, 0X1F600, 0X1F636);
        addRange(emojiSet, 0X1f681, 0X1f6c5);
        addRange(emojiSet, 0X1F30D, 0X1F567);
        addCodePoint(emojiSet, 0X1F004);
        addCodePoint(emojiSet, 0X1F0CF);
        addRange(emojiSet, 0X1F300, 0X1F30D);
        addRange(emojiSet, 0X1F5FB, 0X1F5FF);
        addCodePoint(emojiSet, 0X00A9);
        addCodePoint(emojiSet, 0X00AE);
        addCodePoint(emojiSet, 0X0023);
        addCodePoint(emojiSet, 0X203C);
        addCodePoint(emojiSet, 0X2049);
        addCodePoint(emojiSet, 0X20E3);
        addCodePoint(emojiSet, 0X2122);
        addCodePoint(emojiSet, 0X2139);
        addRange(emojiSet, 0X2194, 0X2199);
        addRange(emojiSet, 0X21A9, 0X21AA);
        addRange(emojiSet, 0X231A, 0X231B);
        addRange(emojiSet, 0X23E9, 0X23EC);
        addCodePoint(emojiSet, 0X23F0);
        addCodePoint(emojiSet, 0X23F3);
        addRange(emojiSet, 0X25AA, 0X25AB);
        addRange(emojiSet, 0X25FB, 0X25FE);
        addRange(emojiSet, 0X2600, 0X26FE);
        addRange(emojiSet, 0X2934, 0X2935);
        addRange(emojiSet, 0X2B05, 0X2B07);
        addRange(emojiSet, 0X2B1B, 0X2B1C);
        addCodePoint(emojiSet, 0X2B50);
        addCodePoint(emojiSet, 0X2B55);
        addCodePoint(emojiSet, 0X3030);
        addCodePoint(emojiSet, 0X303D);
        addCodePoint(emojiSet, 0X3297);
        addCodePoint(emojiSet, 0X3299);
    }

    /**
     * Adds every code point from "from" to "to", both inclusive. For example, (0X2B05, 0X2B07)
     * adds three entries. A reversed range adds nothing.
     */
    private static void addRange(Set<String> sources, int from, int to) {
        if (null == sources)
            return;
        if (from > to)
            return;
        for (int i = from; i <= to; i++) {
            emojiSet.add(new String(new int[]{i}, 0, 1));
        }
    }

    private static void addCodePoint(Set<String> sources, int codePoint) {
        if (null == sources)
            return;
        emojiSet.add(new String(new int[]{codePoint}, 0, 1));
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The match is on the entire source text. A single blocked character is removed, but a
        // pasted multi-character string passes through even if it contains a listed code point.
        // Returning source unchanged keeps the input as typed.
        if (emojiSet.contains(source.toString())) {
            if (listener != null)
                listener.onEmojiBlocked();
            // The listener fires once per rejected input, before the empty replacement takes
            // effect.
            return "";
        }
        return source;
    }

    public void setListener(EmojiBlockListener listener) {
        this.listener = listener;
    }

    public interface EmojiBlockListener {
        void onEmojiBlocked();
    }
}
