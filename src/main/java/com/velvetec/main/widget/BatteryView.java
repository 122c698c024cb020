/*
 * Draws a battery outline, a fill sized by power and a terminal nub. mode 0 lays the battery on
 * its side, and any other mode stands it upright. initAttributes reads sizes and colors from XML
 * attributes, onMeasure keeps width and height current, and onDraw picks the drawing method by
 * mode. With showColorLevel set, the fill color follows the charge level; otherwise it is
 * powerColor, which setColor changes.
 */
package com.velvetec.main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velvetec.main.R;

/**
 * 电池电量视图
 */
@Deprecated
public class BatteryView extends View{

    /**
     * 总高度
     */
    private int height;

    /**
     * 总宽度
     */
    private int width;

    /**
     * 电池外框颜色
     */
    private int strokeColor = R.color.default_battery_stroke_color;

    /**
     * 电池电量
     */
    private int power = 100;

    /**
     * 电量颜色
     */
    private int powerColor = R.color.default_battery_power_color;

    /**
     * 电量颜色(电量多)
     */
    private int fillColor = R.color.default_battery_power_fill_color;

    /**
     * 电量在50%~80%之间的颜色
     */
    private int color80Percent = R.color.default_battery_power_80_percent_color;

    /**
     * 小于30%的颜色
     */
    private int colorLow = R.color.default_battery_power_small_color;

    /**
     * 模式
     * 0 -- 水平模式
     * 其它 -- 垂直模式
     */
    private int mode;

    /**
     * When true the fill color goes by level: below 30 colorLow, 30–49 blue, 50–80 color80Percent,
     * above 80 fillColor.
     */
    private boolean showColorLevel = false;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);

    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by index, and index 6 is never read. The color fields start out
        // holding resource IDs and are replaced here by actual color values.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BatteryView);

        power = typedArray.getInt(0, 100);
        strokeColor = typedArray.getColor(1, context.getResources().getColor(R.color.default_battery_stroke_color));
        powerColor = typedArray.getColor(2, context.getResources().getColor(R.color.default_battery_power_color));
        fillColor = typedArray.getColor(3, context.getResources().getColor(R.color.default_battery_power_fill_color));
        color80Percent = typedArray.getColor(4, context.getResources().getColor(R.color.default_battery_power_80_percent_color));
        colorLow = typedArray.getColor(5, context.getResources().getColor(R.color.default_battery_power_small_color));
        mode = typedArray.getInt(8, 0);
        showColorLevel = typedArray.getBoolean(7, false);

        typedArray.recycle();

        // These reads happen before any measure pass; onMeasure overwrites both before anything is
        // drawn.
        width = this.getMeasuredWidth();
        height = this.getMeasuredHeight();
    }

    private void drawHorizontal(Canvas canvas) {
        //画外框
        Paint paint = new Paint();
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        // Stroke is a twentieth of the width, and the outline is inset by half of it because a
        // stroke is centred on the rectangle's edge. For width 100, height 40 and power 50: stroke
        // 5, outline 2.5–92.5 by 2.5–37.5, fill 5–45 by 5–35, nub 95–100 by 10–30.
        float stroke = width / 20f;
        float margin = stroke / 2f;

        paint.setStrokeWidth(stroke);
        // The right edge stops one stroke short of the view's edge, which leaves a strip for the
        // nub.
        RectF batteryStrokeRectF = new RectF(margin, margin, width - stroke - margin, height - margin);
        paint.setColor(strokeColor);
        canvas.drawRect(batteryStrokeRectF, paint);

        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        //画电量
        float powerLine = (width - 2 * stroke) * power / 100f;
        RectF powerFillRect = new RectF(stroke, stroke, powerLine, height - stroke);
        paint.setColor(powerColor);

        if (showColorLevel) {
            if (power < 30) {
                paint.setColor(colorLow);
            }
            if (power >= 30 && power < 50) {
                paint.setColor(Color.BLUE);
            }
            if (power >= 50 && power <= 80) {
                paint.setColor(color80Percent);
            }
            if (power > 80) {
                paint.setColor(fillColor);
            }
        }
        canvas.drawRect(powerFillRect, paint);

        //画电池顶部
        RectF batteryTopRect = new RectF(width - stroke, height / 4f, width, (height * 3) / 4f);
        // The nub covers the middle half of the height in the last stroke-wide strip and is filled
        // in the outline color.
        paint.setColor(strokeColor);
        canvas.drawRect(batteryTopRect, paint);
    }

    private void drawVertical(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        // Here the stroke follows the height. top is the stroke rounded to whole pixels, the strip
        // kept free above the body for the nub.
        float stroke = height / 20f;
        float margin = stroke / 2f;

        paint.setStrokeWidth(stroke);
        int top = (int) (0.5f + stroke);
        RectF batteryStrokeRectF = new RectF(margin, top + margin, width - margin, height - margin);
        canvas.drawRect(batteryStrokeRectF, paint);

        paint.setStrokeWidth(0);
        //画电量
        float powerLine = (height - top - stroke) * (100 - power) / 100f;
        // powerLine is the empty part, measured down from the body's inner top, so the fill grows
        // from the bottom. For height 100 and power 75: stroke 5, top 5, powerLine 22.5, fill from
        // 32.5 to 95.
        RectF powerFillRect = new RectF(stroke, powerLine + (top + stroke), width - stroke, height - stroke);
        paint.setColor(powerColor);

        if (showColorLevel) {
            if (power < 30) {
                paint.setColor(colorLow);
            }
            if (power >= 30 && power < 50) {
                paint.setColor(Color.BLUE);
            }
            if (power >= 50 && power <= 80) {
                paint.setColor(color80Percent);
            }
            if (power > 80) {
                paint.setColor(fillColor);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(powerFillRect, paint);

        //画电池顶部
        RectF batteryTopRect = new RectF(width / 4f, 0, width * 0.75f, top);
        // The nub reuses the fill paint, so it takes the fill color rather than strokeColor. It
        // covers the middle half of the width above top.
        canvas.drawRect(batteryTopRect, paint);
    }

    public int getPower() {
        return power;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mode == 0) {
            drawHorizontal(canvas);
        } else {
            drawVertical(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Both drawing methods read these fields, so they must follow the latest measurement.
        width = this.getMeasuredWidth();
        height = this.getMeasuredHeight();
    }

    /**
     * 设置颜色
     *
     * @param color
     */
    public void setColor(int color) {
        // powerColor only shows when showColorLevel is false.
        powerColor = color;
        this.invalidate();
    }

    /**
     * 设置电池电量
     *
     * @param power
     */
    public void setPower(int power) {
        // Negative values become 100, values above 100 are kept as given, and invalidate redraws
        // at the new level.
        this.power = power;
        if (this.power < 0) {
            this.power = 100;
        }
        invalidate();
    }

}
