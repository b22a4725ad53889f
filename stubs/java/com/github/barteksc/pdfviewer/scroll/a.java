// Stand-in for AndroidPdfViewer (not served): scroll.ScrollHandle under its obfuscated name `scroll.a`
// (the code only passes null: no handle).
package com.github.barteksc.pdfviewer.scroll;

public interface a {
}
