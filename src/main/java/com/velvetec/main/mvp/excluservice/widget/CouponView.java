/*
 * After the children have drawn, draws a white circle centred on the vertical middle of the left
 * edge and another on the right edge. Half of each circle falls inside the card and reads as a
 * semicircular notch over its contents.
 */
package com.velvetec.main.mvp.excluservice.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 优惠券卡片：左右两边中间各挖一个半圆缺口
 */
public class CouponView extends LinearLayout {
    private final Paint gapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float gapRadius;

    public CouponView(Context context) {
        this(context, null);
    }

    public CouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 8 dp; at density 2 that is 16 px.
        gapRadius = 8 * getResources().getDisplayMetrics().density;
        gapPaint.setColor(Color.WHITE);
        setWillNotDraw(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float centerY = getHeight() / 2f;
        canvas.drawCircle(0, centerY, gapRadius, gapPaint);
        canvas.drawCircle(getWidth(), centerY, gapRadius, gapPaint);
    }
}
