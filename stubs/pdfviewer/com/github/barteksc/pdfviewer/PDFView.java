// Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer), which Maven Central doesn't serve:
// a plain view, no renderer. load() reads the file behind the Uri, takes its page count from the
// PDF's page tree (/Count), reports load and render to the listeners and draws the shown page as a
// blank sheet; a vertical fling turns to the next or previous page and reports the change.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final Pattern COUNT = Pattern.compile("/Count\\s+(\\d+)");

    private final Paint sheet = new Paint();
    private final Paint edge = new Paint();
    private final GestureDetector gestures;
    private int pageCount;
    private int currentPage;
    private int spacing;
    private OnPageChangeListener pageChangeListener;
    private DefaultScrollHandle scrollHandle;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sheet.setColor(Color.WHITE);
        edge.setColor(Color.GRAY);
        edge.setStyle(Paint.Style.STROKE);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                showPage(currentPage + (velocityY < 0 ? 1 : -1));
                return true;
            }
        });
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pageCount > 0 && gestures.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageCount == 0) {
            return;
        }
        // A4 proportions, as wide as the view allows.
        float width = Math.min(getWidth() - 2f * spacing, (getHeight() - 2f * spacing) / 1.414f);
        float left = (getWidth() - width) / 2f;
        float top = (getHeight() - width * 1.414f) / 2f;
        canvas.drawRect(left, top, left + width, top + width * 1.414f, sheet);
        canvas.drawRect(left, top, left + width, top + width * 1.414f, edge);
    }

    private void showPage(int page) {
        page = Math.max(0, Math.min(pageCount - 1, page));
        if (page == currentPage) {
            return;
        }
        currentPage = page;
        invalidate();
        reportPage();
    }

    private void reportPage() {
        if (scrollHandle != null) {
            scrollHandle.setPageNum(currentPage + 1, pageCount);
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    // A content stream (a FileProvider file) is closed through its ParcelFileDescriptor, whose fd
    // bookkeeping fails under Robolectric on JDK 17 (java.io is not opened to it); the pages are
    // counted by then.
    private static void close(InputStream in) {
        try {
            if (in != null) {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            Log.w("PDFView", "Cannot close the file", e);
        }
    }

    private static int readPageCount(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        // The root of the page tree counts every page; inner nodes count fewer.
        Matcher matcher = COUNT.matcher(new String(bytes.toByteArray(), "ISO-8859-1"));
        int count = 0;
        while (matcher.find()) {
            count = Math.max(count, Integer.parseInt(matcher.group(1)));
        }
        return count;
    }

    public class Configurator {
        private final Uri uri;
        private int defaultPage;
        private int spacing;
        private OnPageChangeListener onPageChange;
        private OnLoadCompleteListener onLoad;
        private OnRenderListener onRender;
        private DefaultScrollHandle scrollHandle;

        private Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onRender(OnRenderListener listener) {
            onRender = listener;
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle handle) {
            scrollHandle = handle;
            return this;
        }

        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        // a, b, c and d(boolean) are settings of the real renderer (swipe, double tap, annotations,
        // direction, in an order the callers don't show); a blank sheet has no use for them.
        public Configurator a(boolean value) {
            return this;
        }

        public Configurator b(boolean value) {
            return this;
        }

        public Configurator c(boolean value) {
            return this;
        }

        public Configurator d(boolean value) {
            return this;
        }

        public void load() {
            int count = 0;
            InputStream in = null;
            try {
                in = getContext().getContentResolver().openInputStream(uri);
                count = in == null ? 0 : readPageCount(in);
            } catch (IOException | SecurityException e) {
                Log.e("PDFView", "Cannot read " + uri, e);
            } finally {
                close(in);
            }
            pageCount = count;
            PDFView.this.spacing = Math.round(spacing * getResources().getDisplayMetrics().density);
            pageChangeListener = onPageChange;
            if (PDFView.this.scrollHandle != null && PDFView.this.scrollHandle.getParent() instanceof ViewGroup) {
                ((ViewGroup) PDFView.this.scrollHandle.getParent()).removeView(PDFView.this.scrollHandle);
            }
            PDFView.this.scrollHandle = scrollHandle;
            if (scrollHandle != null && getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).addView(scrollHandle);
            }
            invalidate();
            if (count == 0) {
                Log.e("PDFView", "No pages found in " + uri);
                return;
            }
            currentPage = Math.max(0, Math.min(count - 1, defaultPage));
            if (onLoad != null) {
                onLoad.loadComplete(count);
            }
            reportPage();
            if (onRender != null) {
                onRender.onInitiallyRendered(count, getWidth(), getHeight());
            }
        }
    }
}
