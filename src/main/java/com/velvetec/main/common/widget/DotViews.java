/*
 * Builds a centred horizontal row of round dots that serves as a page indicator. setSize throws
 * away any existing dots and creates the given number of grey ones. selectPage then recolours
 * every dot so only the one at the given index is blue and marked selected. setSize must run
 * first, because selectPage casts each child's background to the GradientDrawable that setSize
 * attached.
 */
package com.velvetec.main.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 页面指示圆点：当前页的圆点高亮
 */
public class DotViews extends LinearLayout {
    private static final int SELECTED_COLOR = Color.parseColor("#1565C0");
    private static final int NORMAL_COLOR = Color.parseColor("#CCCCCC");

    public DotViews(Context context) {
        this(context, null);
    }

    public DotViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * 设置圆点个数
     */
    public void setSize(int size) {
        removeAllViews();
        // The dot diameter is 8dp in pixels. For example, at density 2.0 it is 16px, with 8px
        // margins on each side, so neighbouring dots sit 16px apart.
        int dotSize = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < size; i++) {
            View dot = new View(getContext());
            // Each dot gets its own drawable instance, so setColor in selectPage changes only that
            // dot.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(NORMAL_COLOR);
            dot.setBackground(shape);
            LayoutParams params = new LayoutParams(dotSize, dotSize);
            params.leftMargin = dotSize / 2;
            params.rightMargin = dotSize / 2;
            addView(dot, params);
        }
    }

    /**
     * 选中第 position 页的圆点
     */
    public void selectPage(int position) {
        // A position below zero or at or beyond the dot count matches no index, so every dot turns
        // grey.
        for (int i = 0; i < getChildCount(); i++) {
            View dot = getChildAt(i);
            ((GradientDrawable) dot.getBackground()).setColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
            dot.setSelected(i == position);
        }
    }
}
