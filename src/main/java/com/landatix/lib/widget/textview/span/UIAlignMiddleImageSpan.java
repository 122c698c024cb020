/*
 * ImageSpan that, for ALIGN_MIDDLE, keeps the line height of the surrounding text and draws its
 * drawable centred on the text's vertical middle. Other alignments use ImageSpan's own behaviour.
 */
package com.landatix.lib.widget.textview.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 支持与文字垂直居中对齐的ImageSpan
 */
public class UIAlignMiddleImageSpan extends ImageSpan {
    /**
     * 与文字垂直居中
     */
    public static final int ALIGN_MIDDLE = -100;

    public UIAlignMiddleImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        if (getVerticalAlignment() != ALIGN_MIDDLE) {
            return super.getSize(paint, text, start, end, fontMetricsInt);
        }
        // 行高沿用文字的字体度量, 图片只占宽度
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            fontMetricsInt.ascent = fm.ascent;
            fontMetricsInt.descent = fm.descent;
            fontMetricsInt.top = fm.top;
            fontMetricsInt.bottom = fm.bottom;
        }
        // The span's advance is the right edge of the drawable bounds.
        return getDrawable().getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (getVerticalAlignment() != ALIGN_MIDDLE) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // 文字中线(相对基线y)减去图片高度的一半
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        // save and restore keep the translation from affecting later drawing on the canvas.
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
