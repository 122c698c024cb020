// Stands in for FlycoTabLayout's CommonTabLayout (com.flyco.tablayout): a row of titled tabs, the current one
// marked by its colour and a line under it.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

public class CommonTabLayout extends TabRow {
    private static final int SELECTED = Color.parseColor("#333333");
    private static final int UNSELECTED = Color.parseColor("#999999");
    private final Paint indicator = new Paint();

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        indicator.setColor(SELECTED);
    }

    /** A tab an entity: its title in a LinearLayout, in a RelativeLayout, as in the library. */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        removeAllViews();
        for (int i = 0; i < tabEntities.size(); i++) {
            RelativeLayout tab = new RelativeLayout(getContext());
            LinearLayout inner = new LinearLayout(getContext());
            inner.setGravity(Gravity.CENTER);
            TextView title = new TextView(getContext());
            title.setText(tabEntities.get(i).getTabTitle());
            inner.addView(title);
            RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            innerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            tab.addView(inner, innerParams);
            addTab(tab, i);
        }
        // An empty list just leaves the row without tabs here, while the library throws an
        // IllegalStateException when the tab list is null or empty.
        setCurrentTab(Math.min(currentTab, Math.max(0, tabEntities.size() - 1)));
    }

    @Override
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        for (int i = 0; i < getTabCount(); i++) {
            a(i).setTextColor(i == currentTab ? SELECTED : UNSELECTED);
        }
        invalidate();
    }

    public int getTabCount() {
        return getChildCount();
    }

    /** The title view of the tab at the position. */
    public TextView a(int position) {
        return (TextView) ((LinearLayout) ((RelativeLayout) getChildAt(position)).getChildAt(0)).getChildAt(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(currentTab);
        if (tab != null) {
            float height = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicator);
        }
    }
}
