// Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer), which Maven Central doesn't serve:
// told the shown page (from 0) and the page count.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
