// Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer), which Maven Central doesn't serve:
// told the page count and the page size once the document is first drawn.
package com.github.barteksc.pdfviewer.listener;

public interface OnRenderListener {
    void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight);
}
