// Stand-in for the Polyv demo's GifImageSpan (not in the served
// android-gif-drawable 1.2.17): a centred image span whose GIF frames redraw the text view that
// shows it (see GifSpanTextView and GifEditText).
package pl.droidsonroids.gif;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.view.View;

public class GifImageSpan extends RelativeImageSpan {

    public GifImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    /**
     * Makes every GIF span in the text redraw the host view when its frame changes.
     */
    static void attachTo(CharSequence text, View host) {
        if (text instanceof Spanned) {
            for (GifImageSpan span : ((Spanned) text).getSpans(0, text.length(), GifImageSpan.class)) {
                span.getDrawable().setCallback(host);
            }
        }
    }
}
