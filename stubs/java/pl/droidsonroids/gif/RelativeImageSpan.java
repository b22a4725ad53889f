// Stand-in for the Polyv demo's RelativeImageSpan (not in the served
// android-gif-drawable 1.2.17): an ImageSpan that can centre its image on the text line.
package pl.droidsonroids.gif;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class RelativeImageSpan extends ImageSpan {
    public static final int ALIGN_CENTER = 3;

    public RelativeImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (mVerticalAlignment != ALIGN_CENTER) {
            return super.getSize(paint, text, start, end, fm);
        }
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int textCenter = (pfm.descent + pfm.ascent) / 2;
            fm.ascent = fm.top = Math.min(pfm.ascent, textCenter - rect.height() / 2);
            fm.descent = fm.bottom = Math.max(pfm.descent, textCenter + rect.height() / 2);
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (mVerticalAlignment != ALIGN_CENTER) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }
        Drawable drawable = getDrawable();
        canvas.save();
        canvas.translate(x, (top + bottom - drawable.getBounds().height()) / 2f);
        drawable.draw(canvas);
        canvas.restore();
    }
}
