// Stand-in for AndroidPdfViewer (not served): com.github.barteksc.pdfviewer.scroll.ScrollHandle
// (the code only passes null: no handle).
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
