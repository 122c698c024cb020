/*
 * Draws a two-thumb range bar whose values map to x positions on a track inset by the thumb radius
 * at both ends. setRules resets the range and both thumbs, and setValue orders and clamps a new
 * pair. A drag moves the thumb picked on ACTION_DOWN without letting it pass the other, and each
 * move is reported to the listener.
 */
package com.velvetec.main.mvp.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velvetec.main.R;

/**
 * 双滑块区间选择条：setRules设定取值范围，setValue设定两个滑块的值，拖动离触点最近的滑块，
 * 拖动中通过OnRangeChangedListener回调当前区间
 */
public class RangeSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private float min = 0;
    private float max = 100;
    private float leftValue = 0;
    private float rightValue = 100;
    private boolean draggingLeft;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 10 * context.getResources().getDisplayMetrics().density;
    }

    public interface OnRangeChangedListener {
        void onStartTrackingTouch();

        void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 设定取值范围，两个滑块回到两端
     */
    public void setRules(float min, float max) {
        this.min = min;
        // A max below min is raised to min. That leaves a zero-width range in which both thumbs
        // sit at the left end.
        this.max = Math.max(min, max);
        setValue(this.min, this.max);
    }

    /**
     * 设定两个滑块的值，超出范围的值取范围的端点
     */
    public void setValue(float leftValue, float rightValue) {
        // The arguments may come in either order: setValue(80, 20) stores left 20 and right 80
        // before clamping.
        this.leftValue = clamp(Math.min(leftValue, rightValue));
        this.rightValue = clamp(Math.max(leftValue, rightValue));
        invalidate();
    }

    public float[] getCurrentRange() {
        return new float[]{leftValue, rightValue};
    }

    private float clamp(float value) {
        return Math.max(min, Math.min(max, value));
    }

    private float trackWidth() {
        // The track is the width minus both thumb radii, but at least 1, so the conversions never
        // divide by zero, for example before layout while the width is still 0.
        return Math.max(1, getWidth() - 2 * thumbRadius);
    }

    private float toX(float value) {
        // With min 0, max 100, a width of 220 px and a 10 px radius, the track is 200 px, so value
        // 50 maps to 10 + 0.5 × 200 = 110 px.
        return max == min ? thumbRadius : thumbRadius + (value - min) / (max - min) * trackWidth();
    }

    private float toValue(float x) {
        // This is the inverse of toX, clamped to the range. In the same example, x = 60 gives (60
        // − 10) / 200 × 100 = 25, and a touch left of the track gives min.
        return clamp(min + (x - thumbRadius) / trackWidth() * (max - min));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.bg_center_color));
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.toolbar_color_one));
        canvas.drawLine(toX(leftValue), y, toX(rightValue), y, paint);
        canvas.drawCircle(toX(leftValue), y, thumbRadius, paint);
        canvas.drawCircle(toX(rightValue), y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = toValue(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Equal distances choose the right thumb. When both thumbs overlap, a touch to
                // their left picks the left thumb instead; otherwise the pair could only be pulled
                // apart to the right. For example, with both thumbs at 50, touching at 30 drags
                // the left thumb.
                draggingLeft = Math.abs(value - leftValue) < Math.abs(value - rightValue)
                        || (value < leftValue && leftValue == rightValue);
                // Keeps a scrolling parent from taking over the gesture while a thumb is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch();
                }
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (draggingLeft) {
                    leftValue = Math.min(value, rightValue);
                } else {
                    rightValue = Math.max(value, leftValue);
                }
                invalidate();
                if (listener != null) {
                    listener.onRangeChanged(this, leftValue, rightValue);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
