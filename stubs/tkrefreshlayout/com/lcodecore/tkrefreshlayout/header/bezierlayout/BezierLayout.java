// Stands in for TwinklingRefreshLayout's BezierLayout (com.lcodecore.tkrefreshlayout.header.bezierlayout): a
// header drawn as a wave whose curve deepens as the content is pulled, with a ring turning while the refresh runs.
package com.lcodecore.tkrefreshlayout.header.bezierlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.widget.CircularProgressDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lcodecore.tkrefreshlayout.IHeaderView;

public class BezierLayout extends FrameLayout implements IHeaderView {
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wave = new Path();
    private final CircularProgressDrawable progress;
    private final ImageView ring;
    private float fraction;

    public BezierLayout(Context context) {
        super(context);
        setWillNotDraw(false);
        wavePaint.setColor(Color.parseColor("#1565C0"));
        progress = new CircularProgressDrawable(context);
        progress.setColorSchemeColors(Color.WHITE);
        ring = new ImageView(context);
        ring.setImageDrawable(progress);
        ring.setVisibility(INVISIBLE);
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        addView(ring, new LayoutParams(size, size, Gravity.CENTER));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float base = getHeight() * 0.6f;
        wave.reset();
        wave.moveTo(0, 0);
        wave.lineTo(w, 0);
        wave.lineTo(w, base);
        wave.quadTo(w / 2, base + getHeight() * 0.8f * Math.min(1f, fraction), 0, base);
        wave.close();
        canvas.drawPath(wave, wavePaint);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        this.fraction = fraction;
        invalidate();
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        ring.setVisibility(VISIBLE);
        progress.start();
    }

    @Override
    public void onFinish() {
        progress.stop();
        ring.setVisibility(INVISIBLE);
        fraction = 0;
        invalidate();
    }
}
