// Stand-in for AndroidPdfViewer (not served): listener.OnErrorListener under its obfuscated name `a.b`.
package com.github.barteksc.pdfviewer.a;

public interface b {
    /** onError */
    void a(Throwable t);
}
