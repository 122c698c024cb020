/*
 * Renders a text range at its own text size, shifted vertically by a fixed offset. getSize builds
 * the sized paint that draw later uses, so draw relies on layout having called getSize first.
 */
package com.landatix.lib.widget.textview.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.style.ReplacementSpan;

public class UITextSizeSpan extends ReplacementSpan {
    private Paint mPaint;
    private int mTextSize;
    private int mVerticalOffset;

    public UITextSizeSpan(int mTextSize, int mVerticalOffset) {
        this.mTextSize = mTextSize;
        this.mVerticalOffset = mVerticalOffset;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // The baseline y is moved by mVerticalOffset; positive values move the text down.
        canvas.drawText(text, start, end, x, mVerticalOffset + y, mPaint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetrics) {
        // A copy keeps the caller's paint unchanged while inheriting its colour, typeface and
        // flags.
        mPaint = new Paint(paint);
        mPaint.setTextSize(mTextSize);
        // The line metrics are replaced only when the new size is larger, so smaller text never
        // shrinks the line height.
        if (mTextSize > paint.getTextSize() && fontMetrics != null) {
            Paint.FontMetricsInt fm = mPaint.getFontMetricsInt();
            fontMetrics.descent = fm.descent;
            fontMetrics.ascent = fm.ascent;
            fontMetrics.top = fm.top;
            fontMetrics.bottom = fm.bottom;
        }
        // The width comes from the resized paint, so the range takes the space of the larger or
        // smaller text.
        return (int) mPaint.measureText(text, start, end);
    }
}
