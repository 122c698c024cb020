/*
 * Reserves extra vertical space in laid-out text: the replaced range draws nothing and takes zero
 * width, but its font metrics are enlarged so the line it sits on grows taller by the requested
 * height.
 */
package com.landatix.lib.widget.textview.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import com.landatix.lib.util.DeviceHelper;

public class UIBlockSpaceSpan
        extends ReplacementSpan {
    private int mHeight;

    public UIBlockSpaceSpan(int height) {
        this.mHeight = height;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        if (fontMetricsInt != null) {
            // On Meizu devices the metrics are left untouched, so the span adds no extra height
            // there.
            if (!DeviceHelper.isMeizu()) {
                // getFontMetricsInt fills the metrics from the paint and returns its line spacing,
                // so top and ascent become minus (mHeight plus spacing); e.g. height 20 with
                // spacing 5 gives -25.
                fontMetricsInt.ascent = (fontMetricsInt.top = -this.mHeight - paint.getFontMetricsInt(fontMetricsInt));
                fontMetricsInt.bottom = 0;
                fontMetricsInt.descent = 0;
            }
        }
        return 0;
    }
}
