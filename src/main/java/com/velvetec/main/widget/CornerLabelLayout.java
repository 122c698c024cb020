/*
 * Draws a diagonal label band across the top-right corner, on top of the child views. dispatchDraw
 * draws the children first, then clips a background drawable to the band and writes the text
 * rotated 45° along the band's centre line. Every setter stores its value and calls invalidate()
 * so the band is redrawn; the geometry comes from labelDistance and labelHeight.
 */
package com.velvetec.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 角标布局：在一角画一条斜向的标签带，带上写文字
 */
public class CornerLabelLayout extends FrameLayout {

    public enum Gravity {
        TOP_RIGHT
    }

    public enum TextDirection {
        LEFT_TO_RIGHT
    }

    // 标签带内侧边到角的距离、带宽（沿边量，px）
    private int labelDistance;
    private int labelHeight;
    private Gravity labelGravity = Gravity.TOP_RIGHT;
    private TextDirection labelTextDirection = TextDirection.LEFT_TO_RIGHT;
    private String labelText;
    private Drawable labelBackground;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path bandPath = new Path();

    public CornerLabelLayout(Context context) {
        this(context, null);
    }

    public CornerLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLabelDistance(int labelDistance) {
        this.labelDistance = labelDistance;
        invalidate();
    }

    public void setLabelHeight(int labelHeight) {
        this.labelHeight = labelHeight;
        invalidate();
    }

    public void setLabelGravity(Gravity labelGravity) {
        this.labelGravity = labelGravity;
        invalidate();
    }

    public void setLabelTextSize(int textSize) {
        textPaint.setTextSize(textSize);
        invalidate();
    }

    public void setLabelTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setLabelTextDirection(TextDirection labelTextDirection) {
        this.labelTextDirection = labelTextDirection;
        invalidate();
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
        invalidate();
    }

    public void setLabelBackground(Drawable labelBackground) {
        this.labelBackground = labelBackground;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // With no band height or no width yet there is nothing to draw; with labelDistance left at
        // 0 the band starts right at the corner.
        if (labelHeight <= 0 || getWidth() == 0) {
            return;
        }
        int w = getWidth();
        int near = labelDistance;
        int far = labelDistance + labelHeight;
        // TOP_RIGHT：带夹在离右上角 near 与 far 的两条 45° 斜线之间
        bandPath.reset();
        // Example with w = 200, distance 20 and height 30: near = 20 and far = 50, so the band's
        // corners are (150,0), (180,0), (200,20) and (200,50).
        bandPath.moveTo(w - far, 0);
        bandPath.lineTo(w - near, 0);
        bandPath.lineTo(w, near);
        bandPath.lineTo(w, far);
        bandPath.close();
        canvas.save();
        canvas.clipPath(bandPath);
        if (labelBackground != null) {
            // The bounds are the square from the corner out to far, here 150..200 by 0..50, which
            // covers the whole band; the clip then cuts the drawable to the band shape.
            labelBackground.setBounds(new Rect(w - far, 0, w, far));
            labelBackground.draw(canvas);
        }
        canvas.restore();
        if (labelText != null) {
            // 带的中线过 (w - mid, 0) 与 (w, mid)，文字沿中线从左上向右下写
            float mid = (near + far) / 2f;
            // In the example mid = 35, so the text centre is (182.5, 17.5), the midpoint of the
            // centre line.
            float cx = w - mid / 2f;
            float cy = mid / 2f;
            canvas.save();
            canvas.rotate(45, cx, cy);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // Shifting the baseline by half of ascent plus descent centres the glyphs vertically
            // on that point; the paint's CENTER alignment centres them horizontally.
            canvas.drawText(labelText, cx, cy - (metrics.ascent + metrics.descent) / 2f, textPaint);
            canvas.restore();
        }
    }
}
