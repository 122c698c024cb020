// Stands in for FlycoTabLayout's SegmentTabLayout (com.flyco.tablayout): a framed row of segments, the current one
// filled.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class SegmentTabLayout extends TabRow {
    private static final int COLOR = Color.parseColor("#1565C0");

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    /**
     * Attributes go only to LinearLayout, so the colours stay fixed; the library reads its tl_
     * attributes for them.
     */
    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke((int) getResources().getDisplayMetrics().density, COLOR);
        frame.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        setBackgroundDrawable(frame);
    }

    /**
     * Empty titles leave no tabs here, while the library throws IllegalStateException for null or
     * empty titles.
     */
    public void setTabData(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            addTab(tab, i);
        }
        setCurrentTab(Math.min(currentTab, Math.max(0, titles.length - 1)));
    }

    @Override
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextColor(i == currentTab ? Color.WHITE : COLOR);
            tab.setBackgroundColor(i == currentTab ? COLOR : Color.TRANSPARENT);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }
}
