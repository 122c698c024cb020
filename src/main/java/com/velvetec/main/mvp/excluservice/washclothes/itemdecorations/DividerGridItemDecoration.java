/*
 * Draws the theme's list divider as a grid. getItemOffsets reserves a strip below every cell and a
 * strip to the right of every cell except the last in its row. onDraw paints the divider into
 * exactly those strips. Both methods judge "last in row" the same way from the adapter position,
 * so the reserved gaps and the painted lines stay aligned.
 */
package com.velvetec.main.mvp.excluservice.washclothes.itemdecorations;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格分割线：每个格子的右边和下边画系统分割线，每行最后一格不画右边
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int spanCount;

    public DividerGridItemDecoration(Context context, int spanCount) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        this.spanCount = spanCount;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        // The thickness is the drawable's intrinsic height but never below 1 px, because a
        // drawable with no intrinsic size reports -1.
        int size = Math.max(1, divider.getIntrinsicHeight());
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin;
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // With spanCount 3, positions 2, 5 and 8 give (p + 1) % 3 == 0 and count as the last
            // column, so they get no right-hand line.
            boolean lastColumn = (parent.getChildAdapterPosition(child) + 1) % spanCount == 0;
            // For cells that are not last in their row, the bottom line is stretched one thickness
            // to the right so it also fills the corner where it meets the vertical line.
            divider.setBounds(left, bottom, lastColumn ? right : right + size, bottom + size);
            divider.draw(c);
            if (!lastColumn) {
                divider.setBounds(right, top, right + size, bottom);
                divider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int size = divider == null ? 0 : Math.max(1, divider.getIntrinsicHeight());
        int position = parent.getChildAdapterPosition(view);
        boolean lastColumn = (position + 1) % spanCount == 0;
        // With no divider drawable the size is 0 and no space is reserved.
        outRect.set(0, 0, lastColumn ? 0 : size, size);
    }
}
