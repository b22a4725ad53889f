// Stand-in for AndroidPdfViewer (not served): com.github.barteksc.pdfviewer.listener.OnPageScrollListener.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageScrollListener {
    void onPageScrolled(int page, float positionOffset);
}
