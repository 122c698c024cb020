/*
 * Builds a scroll wheel as a ScrollView holding a vertical LinearLayout with one centred TextView
 * per item. setItems pads the list, builds the rows and fixes the view height from the first row's
 * height; each scroll change reposts a snap task that, once scrolling has paused for 60 ms, aligns
 * to a whole row and selects the row centred in view. select() recolours the rows and calls the
 * listener only when the selected index changes. setOffset must be called before setItems, since
 * the padding is built from the offset at that time.
 */
package com.velvetec.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖直排列的文字，停在中间一行的即为选中项。
 * 列表上下各补 offset 个空行，回调的序号按补位后的列表计算。
 */
public class WheelView extends ScrollView {

    /**
     * 选中项变化的回调
     */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    private final LinearLayout rows;
    private final List<String> items = new ArrayList<>();
    private int offset = 1;
    private int displayItemCount = 3;
    private int selectedIndex = 1;
    /**
     * Measured from the first row ever built and then kept, so later setItems calls reuse it.
     */
    private int itemHeight;
    private OnWheelViewListener listener;

    // 滚动停止后对齐到最近的一行
    private final Runnable snapToRow = new Runnable() {
        @Override
        public void run() {
            if (itemHeight == 0) {
                return;
            }
            // Example with offset 1 and items A, B, C (padded to 5 rows of height 50): scrollY 130
            // rounds to row 3, is clamped to the last real row 2, scrolls to 100 and selects index
            // 3, which is C.
            int row = Math.round(getScrollY() / (float) itemHeight);
            row = Math.max(0, Math.min(items.size() - 2 * offset - 1, row));
            if (getScrollY() != row * itemHeight) {
                smoothScrollTo(0, row * itemHeight);
            }
            // Row is the top visible row; adding offset gives the middle row when displayItemCount
            // is 2 * offset + 1.
            select(row + offset);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setDisplayItemCount(int displayItemCount) {
        this.displayItemCount = displayItemCount;
    }

    public void setItems(List<String> list) {
        items.clear();
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        rows.removeAllViews();
        for (String item : items) {
            TextView row = new TextView(getContext());
            row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setSingleLine(true);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            row.setGravity(Gravity.CENTER);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            row.setText(item);
            rows.addView(row);
            if (itemHeight == 0) {
                // Measure specs of 0 mean UNSPECIFIED, so the row reports its natural height for
                // 18sp text and 12dp padding.
                row.measure(0, 0);
                itemHeight = row.getMeasuredHeight();
            }
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            // Skipped when no layout params are set yet, leaving the height to the layout.
            params.height = itemHeight * displayItemCount;
            setLayoutParams(params);
        }
        scrollTo(0, 0);
        // Resetting to -1 makes the following select(offset) always report the first real item
        // even if the index is unchanged; with an empty list that index falls in the padding and
        // nothing is reported.
        selectedIndex = -1;
        select(offset);
    }

    /**
     * 选中原列表中第 position 项并滚动到该行
     */
    public void setSelection(final int position) {
        select(position + offset);
        // The scroll is posted so it runs after the rows are laid out; its scroll change later
        // triggers the snap, which selects the same index without a second callback.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, position * itemHeight);
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Removing the pending snap first debounces it, so the snap runs only 60 ms after the last
        // scroll change.
        removeCallbacks(snapToRow);
        postDelayed(snapToRow, 60);
    }

    private void select(int index) {
        // Indices inside the top or bottom padding are ignored.
        if (index < offset || index >= items.size() - offset) {
            return;
        }
        for (int i = 0; i < rows.getChildCount(); i++) {
            ((TextView) rows.getChildAt(i)).setTextColor(i == index ? Color.parseColor("#333333")
                    : Color.parseColor("#bbbbbb"));
        }
        if (index != selectedIndex) {
            selectedIndex = index;
            if (listener != null) {
                listener.onSelected(selectedIndex, items.get(selectedIndex));
            }
        }
    }
}
