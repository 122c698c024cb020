/*
 * Custom view that draws a minus circle, the count and a plus circle, and changes the count when a
 * tap ends over one of the circles. Each tap goes from onTouchEvent to onDelClick or onAddClick.
 * These either change count within 0..99, redraw and report success, or report failure with the
 * unchanged count. setCount clamps silently and does not call the listener.
 */
package com.landatix.lib.ordercar.asb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 数量加减按钮: 左"-"、中间数量、右"+", 点两侧的圆形按钮加减数量(0到99)
 */
public class AnimShopButton extends View {
    private static final int MAX_COUNT = 99;

    private int count;
    private IOnAddDelListener onAddDelListener;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint signPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public AnimShopButton(Context context) {
        this(context, null);
    }

    public AnimShopButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        circlePaint.setColor(Color.parseColor("#FFB300"));
        signPaint.setColor(Color.WHITE);
        signPaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCount(int count) {
        // For example, setCount(150) stores 99 and setCount(-3) stores 0.
        this.count = Math.max(0, Math.min(MAX_COUNT, count));
        invalidate();
    }

    public void setOnAddDelListener(IOnAddDelListener listener) {
        this.onAddDelListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 84x24 dp, giving circles of 12dp radius; resolveSize lets the
        // parent's spec override it.
        int height = (int) (24 * density);
        int width = (int) (84 * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle radius is half the view height, so each circle fills a height-by-height
        // square at one end.
        float radius = getHeight() / 2f;
        float cy = radius;
        float leftCx = radius;
        float rightCx = getWidth() - radius;
        float half = radius / 2;
        // A circle is drawn faded (alpha 100) when its step is not possible, and at full alpha
        // (255) otherwise.
        circlePaint.setAlpha(count > 0 ? 255 : 100);
        canvas.drawCircle(leftCx, cy, radius, circlePaint);
        canvas.drawLine(leftCx - half, cy, leftCx + half, cy, signPaint);
        circlePaint.setAlpha(count < MAX_COUNT ? 255 : 100);
        canvas.drawCircle(rightCx, cy, radius, circlePaint);
        canvas.drawLine(rightCx - half, cy, rightCx + half, cy, signPaint);
        canvas.drawLine(rightCx, cy - half, rightCx, cy + half, signPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Shifting by half of ascent plus descent centers the glyphs on cy; ascent is negative, so
        // this moves the baseline down.
        canvas.drawText(String.valueOf(count), getWidth() / 2f, cy - (fm.ascent + fm.descent) / 2, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Only the release is checked, and only by its x position, so a press that started
        // elsewhere still counts if it is lifted over a circle.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            // The hit zones are the end squares: x up to the height is minus, x from width minus
            // height is plus, and taps in the middle do nothing.
            if (x <= getHeight()) {
                onDelClick();
            } else if (x >= getWidth() - getHeight()) {
                onAddClick();
            }
        }
        // Returning true claims the whole gesture, so the ACTION_UP is delivered here.
        return true;
    }

    private void onAddClick() {
        if (count >= MAX_COUNT) {
            if (onAddDelListener != null) {
                onAddDelListener.onAddFailed(count, IOnAddDelListener.FailType.COUNT_MAX);
            }
            return;
        }
        count++;
        invalidate();
        if (onAddDelListener != null) {
            onAddDelListener.onAddSuccess(count);
        }
    }

    private void onDelClick() {
        if (count <= 0) {
            if (onAddDelListener != null) {
                onAddDelListener.onDelFaild(count, IOnAddDelListener.FailType.COUNT_MIN);
            }
            return;
        }
        count--;
        invalidate();
        if (onAddDelListener != null) {
            onAddDelListener.onDelSuccess(count);
        }
    }
}
