package com.velvetec.main.mvp.home.widget.multiselectedcalendar.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.velvetec.main.common.util.ScreenUtils;

/**
 * Draws a fixed row of seven weekday labels, Sunday first, straight onto the canvas with one Paint
 * set up at construction. Columns are the full screen width divided by seven, not the view's own
 * width, and the measured height is always 20dp plus 5dp above and below.
 */
public class WeekView extends View {

    private Paint paint;
    private Paint.FontMetricsInt fontMetrics;

    private String[] weekDayNames = new String[]{"日", "一", "二", "三", "四", "五", "六"};

    private int dayWidth;
    private int headerHeight;

    private int textColor = Color.DKGRAY;

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public WeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WeekView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);       //抗锯齿
        paint.setTextSize(ScreenUtils.dpToPx(getContext(), 14));
        paint.setColor(textColor);
        fontMetrics = paint.getFontMetricsInt();
        // Integer division: a 1080px-wide screen gives 154px columns, with 2px left over at the
        // right.
        dayWidth = ScreenUtils.getScreenWidth(getContext()) / weekDayNames.length;
        headerHeight = ScreenUtils.dpToPx(getContext(), 20);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < weekDayNames.length; ++ i) {
            String text = weekDayNames[i];
            float textWidth = paint.measureText(text);
            // Centres each label in its column. Because ascent is negative, top places the
            // baseline so the midpoint of the glyphs sits at half the measured height.
            float left = dayWidth * i + (dayWidth - textWidth) / 2;         //距左边起距离
            float top = getMeasuredHeight() / 2 - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(text, (int) left, (int) top, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The incoming height spec is ignored; with 5dp as 15px and 20dp as 60px, the height is 15
        // * 2 + 60 = 90px.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                ScreenUtils.dpToPx(getContext(), 5) * 2 + headerHeight);
    }
}
