/*
 * Draws a horizontal progress bar with the percentage text riding along it: setProgress clamps the
 * value and invalidates, onMeasure sizes the height to the text, and onDraw splits the bar into a
 * reached part left of the text and an unreached part right of it. Sizes scale with density: a 2dp
 * bar, a 4dp gap on each side of the text and 12sp text.
 */
package com.velvetec.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 带百分比数字的水平进度条
 */
public class NumberProgressBar extends View {
    private static final int MAX = 100;
    private int progress;
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight;
    private final float textGap;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barHeight = 2 * density;
        textGap = 4 * density;
        reachedPaint.setColor(Color.parseColor("#1565C0"));
        unreachedPaint.setColor(Color.parseColor("#CCCCCC"));
        textPaint.setColor(Color.parseColor("#1565C0"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so setProgress(150) stores 100 and setProgress(-5) stores 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is one line of text plus vertical padding; the width takes what the parent
        // offers.
        int height = (int) (textPaint.descent() - textPaint.ascent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // The text's left edge travels over the width minus the text width, so the text stays
        // inside the bar at 100%; for example content 0..300, text width 30 and progress 50 give 0
        // + 270 * 50 / 100 = 135.
        float textLeft = left + (right - left - textWidth) * progress / MAX;
        // At 0% the text sits at the left edge and no reached segment is drawn.
        if (textLeft > left) {
            canvas.drawRect(left, centerY - barHeight / 2, textLeft - textGap, centerY + barHeight / 2, reachedPaint);
        }
        canvas.drawText(text, textLeft, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        // The unreached segment starts one gap after the text and is skipped when no room is left,
        // as at 100%.
        if (textLeft + textWidth + textGap < right) {
            canvas.drawRect(textLeft + textWidth + textGap, centerY - barHeight / 2, right, centerY + barHeight / 2, unreachedPaint);
        }
    }
}
