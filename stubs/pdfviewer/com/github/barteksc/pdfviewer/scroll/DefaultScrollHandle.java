// Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer), which Maven Central doesn't serve:
// a small label beside the PDFView showing the current page and the page count.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class DefaultScrollHandle extends TextView {

    public DefaultScrollHandle(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x99000000);
        int pad = Math.round(6 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
    }

    public void setPageNum(int page, int pageCount) {
        setText(page + " / " + pageCount);
    }
}
