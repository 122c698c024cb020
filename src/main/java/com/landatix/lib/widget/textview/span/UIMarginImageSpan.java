/*
 * Draws an image span with extra horizontal margins and an optional vertical shift. The margins
 * widen the width reported by getSize, and draw moves the image right by the left margin and down
 * by offsetY. Alignment and drawing are delegated to the parent image span.
 */
package com.landatix.lib.widget.textview.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class UIMarginImageSpan extends UIAlignMiddleImageSpan {
    private int mOffsetY;
    //间距数值
    private int mSpanMarginLeft;
    private int mSpanMarginRight;

    public UIMarginImageSpan(Drawable drawable, int verticalAlignment, int marginLeft, int marginRight) {
        super(drawable, verticalAlignment);
        this.mSpanMarginLeft = 0;
        this.mSpanMarginRight = 0;
        this.mOffsetY = 0;
        this.mSpanMarginLeft = marginLeft;
        this.mSpanMarginRight = marginRight;
    }

    public UIMarginImageSpan(Drawable drawable, int verticalAlignment, int marginLeft, int marginRight, int offsetY) {
        this(drawable, verticalAlignment, marginLeft, marginRight);
        this.mOffsetY = offsetY;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // save and restore confine the translation to this span, so later drawing on the same
        // canvas is not shifted.
        canvas.save();
        canvas.translate(0.0F, this.mOffsetY);
        // The image starts after the left margin; the right margin is simply empty space counted
        // in getSize.
        super.draw(canvas, text, start, end, x + this.mSpanMarginLeft, top, y, bottom, paint);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        // Without margins the parent's width is returned unchanged.
        if ((this.mSpanMarginLeft == 0) && (this.mSpanMarginRight == 0)) {
            return super.getSize(paint, text, start, end, fontMetricsInt);
        }
        // The parent is still called so it can adjust fontMetricsInt, but its width is replaced;
        // e.g. a 24px-wide drawable with margins 4 and 6 reports 34.
        super.getSize(paint, text, start, end, fontMetricsInt);
        return getDrawable().getIntrinsicWidth() + this.mSpanMarginLeft + this.mSpanMarginRight;
    }
}
