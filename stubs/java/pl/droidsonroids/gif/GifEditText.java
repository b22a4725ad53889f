// Stand-in for the Polyv demo's GifEditText (not in the served android-gif-drawable 1.2.17): a EditText
// whose GIF image spans (GifImageSpan) animate.
package pl.droidsonroids.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

public class GifEditText extends EditText {

    public GifEditText(Context context) {
        super(context);
    }

    public GifEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        GifImageSpan.attachTo(getText(), this);
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        invalidate();
    }
}
