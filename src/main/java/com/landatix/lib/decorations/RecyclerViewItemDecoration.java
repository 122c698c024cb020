/*
 * Item decoration for a vertical RecyclerView that reserves space for horizontal lines in
 * getItemOffsets and paints them in onDraw. Both methods use the same rule: a line below every
 * item except the last, below the last only when lastLineVisible is set, and above item 0 only
 * when firstLineVisible is set. The settings come from the Builder and are fixed when create is
 * called.
 */
package com.landatix.lib.decorations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖直列表的条目分隔线: 条目之间画一条thickness像素高的线, 可另在首条上方、末条下方各画一条
 */
public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int thickness;
    private final boolean firstLineVisible;
    private final boolean lastLineVisible;

    private RecyclerViewItemDecoration(Builder builder) {
        paint.setColor(builder.color);
        paint.setStyle(Paint.Style.FILL);
        thickness = builder.thickness;
        firstLineVisible = builder.firstLineVisible;
        lastLineVisible = builder.lastLineVisible;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        if (position == RecyclerView.NO_POSITION) {
            // Views with no adapter position get no extra space, and onDraw skips them as well.
            return;
        }
        outRect.top = position == 0 && firstLineVisible ? thickness : 0;
        // For example, with 3 items, thickness 1 and both flags off, items 0 and 1 get 1px below
        // and item 2 gets none.
        outRect.bottom = position < count - 1 || lastLineVisible ? thickness : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            // Margins are included, so the line is drawn outside the item's margin box, in the gap
            // that getItemOffsets reserved.
            int top = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
            int bottom = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            if (position == 0 && firstLineVisible) {
                c.drawRect(left, top - thickness, right, top, paint);
            }
            if (position < count - 1 || lastLineVisible) {
                c.drawRect(left, bottom, right, bottom + thickness, paint);
            }
        }
    }

    public static class Builder {
        private int color = Color.LTGRAY;
        private int thickness = 1;
        private boolean firstLineVisible;
        private boolean lastLineVisible;

        public Builder(Context context) {
        }

        /**
         * @param color "#RRGGBB"或"#AARRGGBB"
         */
        public Builder color(String color) {
            // Color.parseColor throws IllegalArgumentException for strings it cannot parse.
            this.color = Color.parseColor(color);
            return this;
        }

        /**
         * @param thickness 线高(像素)
         */
        public Builder thickness(int thickness) {
            // Used as-is both for the reserved space and for the height of the drawn rectangle.
            this.thickness = thickness;
            return this;
        }

        public Builder firstLineVisible(boolean visible) {
            this.firstLineVisible = visible;
            return this;
        }

        public Builder lastLineVisible(boolean visible) {
            this.lastLineVisible = visible;
            return this;
        }

        public RecyclerViewItemDecoration create() {
            return new RecyclerViewItemDecoration(this);
        }
    }
}
