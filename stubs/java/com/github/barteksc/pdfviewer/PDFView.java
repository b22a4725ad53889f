// Stand-in for AndroidPdfViewer (not served): com.github.barteksc.pdfviewer.PDFView. fromStream(..).load()
// copies the stream to a cache file off the main thread and shows its pages, rendered with
// android.graphics.pdf.PdfRenderer (API 21+), one under another in a vertical scroll; any failure (null
// stream, not a PDF, older Android) goes to the error listener.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PDFView extends RelativeLayout {
    private final ScrollView scrollView;
    private final LinearLayout pagesLayout;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnPageScrollListener onPageScrollListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollView = new ScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                reportScroll(t);
            }
        };
        pagesLayout = new LinearLayout(context);
        pagesLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(pagesLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    private void reportScroll(int scrollY) {
        if (onPageScrollListener == null || pagesLayout.getChildCount() == 0) return;
        int page = 0;
        while (page < pagesLayout.getChildCount() - 1 && pagesLayout.getChildAt(page + 1).getTop() <= scrollY) {
            page++;
        }
        int range = pagesLayout.getHeight() - scrollView.getHeight();
        onPageScrollListener.onPageScrolled(page, range <= 0 ? 0 : Math.min(1f, scrollY / (float) range));
    }

    private void show(List<Bitmap> pages, int defaultPage) {
        pagesLayout.removeAllViews();
        for (Bitmap page : pages) {
            ImageView image = new ImageView(getContext());
            image.setAdjustViewBounds(true);
            image.setImageBitmap(page);
            pagesLayout.addView(image, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (defaultPage > 0 && defaultPage < pages.size()) {
            final int target = defaultPage;
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, pagesLayout.getChildAt(target).getTop());
                }
            });
        }
    }

    private List<Bitmap> render(InputStream stream) throws IOException {
        if (stream == null) {
            throw new IOException("No PDF stream");
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            throw new IOException("PDF rendering needs Android 5.0");
        }
        File file = File.createTempFile("pdfview", ".pdf", getContext().getCacheDir());
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = stream.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                stream.close();
            }
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            List<Bitmap> pages = new ArrayList<>();
            // Pages are drawn by the platform PdfRenderer, which gives this stub its Android 5.0
            // limit; the real library renders through its own Pdfium binding instead.
            PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            try {
                for (int i = 0; i < renderer.getPageCount(); i++) {
                    PdfRenderer.Page page = renderer.openPage(i);
                    int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    page.close();
                    pages.add(bitmap);
                }
            } finally {
                renderer.close();
            }
            return pages;
        } finally {
            file.delete();
        }
    }

    public class Configurator {
        private final InputStream stream;
        private int defaultPage;
        private OnErrorListener onErrorListener;
        private OnPageScrollListener onPageScroll;
        private boolean enableSwipe = true;
        private boolean swipeHorizontal;
        private boolean enableDoubletap = true;
        private boolean annotationRendering;
        private String password;

        Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator enableSwipe(boolean enable) {
            enableSwipe = enable;
            return this;
        }

        /** pages are always stacked vertically here */
        public Configurator swipeHorizontal(boolean horizontal) {
            // Stored and never read, so pages stay stacked vertically; in the real library, true
            // lays the pages side by side and scrolls horizontally.
            swipeHorizontal = horizontal;
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            // Stored and never read, so this stub has no double-tap zoom; the real library zooms
            // in on a double tap when this is enabled.
            enableDoubletap = enable;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            annotationRendering = enable;
            return this;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageScroll(OnPageScrollListener listener) {
            onPageScroll = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            onErrorListener = listener;
            return this;
        }

        /** PdfRenderer opens unprotected files only */
        public Configurator password(String password) {
            // Stored and never read in this stub; the real library passes the password on so that
            // it can open an encrypted document.
            this.password = password;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle handle) {
            // The handle is ignored here; the real library attaches it to the view as a draggable
            // marker of the scroll position.
            return this;
        }

        public void load() {
            onPageScrollListener = onPageScroll;
            // This only hides the scroll bar, so the user can still scroll; in the real library,
            // false stops the pages from being swiped.
            scrollView.setVerticalScrollBarEnabled(enableSwipe);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final List<Bitmap> pages = render(stream);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                show(pages, defaultPage);
                            }
                        });
                    } catch (final Throwable t) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (onErrorListener != null) onErrorListener.onError(t);
                            }
                        });
                    }
                }
            }, "PDFView-load").start();
        }
    }
}
