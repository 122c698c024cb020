/*
 * Draws a round checkbox whose whole look derives from one progress value between 0 and 1.
 * setChecked updates checked at once, then either jumps progress to 0 or 1 or animates it from its
 * current value, so reversing mid-animation continues from the current point. A click toggles with
 * animation, while toggle() and setChecked(boolean) jump without it.
 */
package com.landatix.lib.smoothcheckbox;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * 圆形勾选框: 未选中为灰色圆环, 选中为实心圆加白色对勾; 可带动画勾选
 */
public class SmoothCheckBox extends View implements Checkable {
    private static final int ANIM_DURATION = 300;

    private boolean checked;
    /** 勾选进度, 0为未选中, 1为完全选中 */
    private float progress;
    private ValueAnimator animator;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tickPath = new Path();

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(density);
        ringPaint.setColor(Color.parseColor("#DFDFDF"));
        fillPaint.setColor(Color.parseColor("#FB4846"));
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(2 * density);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setColor(Color.WHITE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!checked, true);
            }
        });
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    public void setChecked(boolean checked, boolean animate) {
        // Set before any drawing change, so isChecked already returns the new value while the
        // animation runs.
        this.checked = checked;
        if (animator != null) {
            // Stops a running animation so that two animators never write progress at once.
            animator.cancel();
        }
        float target = checked ? 1f : 0f;
        if (!animate) {
            progress = target;
            invalidate();
            return;
        }
        // Starts at the current progress: unchecking at 0.4 animates from 0.4 to 0 over the full
        // 300 ms.
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 20 dp square, which is 60 px at density 3. resolveSize keeps an exact spec
        // and caps the size at an AT_MOST limit.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius leaves room for the ring's stroke: a 60 px view at density 3 gives 30 - 3 =
        // 27.
        float radius = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        canvas.drawCircle(cx, cy, radius, ringPaint);
        if (progress <= 0f) {
            return;
        }
        // 实心圆从中心长大, 对勾随后按进度画出
        canvas.drawCircle(cx, cy, radius * progress, fillPaint);
        // The tick's corners as fractions of the radius: it starts left of center, bends below
        // center and ends up to the right.
        float x1 = cx - radius * 0.45f, y1 = cy;
        float x2 = cx - radius * 0.1f, y2 = cy + radius * 0.35f;
        float x3 = cx + radius * 0.45f, y3 = cy - radius * 0.3f;
        tickPath.reset();
        tickPath.moveTo(x1, y1);
        // The first half of progress draws the first leg and the second half draws the second. At
        // 0.25 the line reaches halfway down the first leg; at 0.75 the first leg is full and the
        // second is drawn halfway.
        if (progress < 0.5f) {
            float t = progress / 0.5f;
            tickPath.lineTo(x1 + (x2 - x1) * t, y1 + (y2 - y1) * t);
        } else {
            float t = (progress - 0.5f) / 0.5f;
            tickPath.lineTo(x2, y2);
            tickPath.lineTo(x2 + (x3 - x2) * t, y2 + (y3 - y2) * t);
        }
        canvas.drawPath(tickPath, tickPaint);
    }
}
