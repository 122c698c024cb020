// Stands in for TwinklingRefreshLayout's ProgressLayout (com.lcodecore.tkrefreshlayout.header.progresslayout): a
// header with a round progress ring that grows as the content is pulled and turns, in the scheme's colours, while
// the refresh runs.
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CircularProgressDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lcodecore.tkrefreshlayout.IHeaderView;

public class ProgressLayout extends FrameLayout implements IHeaderView {
    private final CircularProgressDrawable progress;

    public ProgressLayout(Context context) {
        super(context);
        progress = new CircularProgressDrawable(context);
        progress.setStyle(CircularProgressDrawable.DEFAULT);
        progress.setArrowEnabled(true);
        ImageView ring = new ImageView(context);
        ring.setImageDrawable(progress);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        addView(ring, new LayoutParams(size, size, Gravity.CENTER));
    }

    public void setColorSchemeResources(int... colorResIds) {
        int[] colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorResIds[i]);
        }
        progress.setColorSchemeColors(colors);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        float f = Math.min(1f, fraction);
        progress.setArrowEnabled(true);
        progress.setStartEndTrim(0f, 0.8f * f);
        progress.setArrowScale(f);
        progress.setProgressRotation(0.5f * fraction);
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        progress.setArrowEnabled(false);
        progress.start();
    }

    @Override
    public void onFinish() {
        progress.stop();
    }
}
