/*
 * Reserves 1 px under every item and fills that strip with the center background color, drawing
 * from the list's left padding to its right padding edge.
 */
package com.velvetec.main.mvp.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvetec.main.R;

/**
 * 列表分割线：每个条目下方画一条1px的线
 */
public class BottomLineItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int lineHeight = 1;

    public BottomLineItemDecoration(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.bg_center_color));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, lineHeight);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The line starts at the child's bottom, exactly where getItemOffsets left the 1 px
            // gap. It spans the list width minus horizontal padding, not the child's own width.
            canvas.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                    child.getBottom() + lineHeight, paint);
        }
    }
}
