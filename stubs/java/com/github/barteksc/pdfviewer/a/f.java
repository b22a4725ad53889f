// Stand-in for AndroidPdfViewer (not served): listener.OnPageScrollListener under its obfuscated name `a.f`.
package com.github.barteksc.pdfviewer.a;

public interface f {
    /** onPageScrolled */
    void a(int page, float positionOffset);
}
