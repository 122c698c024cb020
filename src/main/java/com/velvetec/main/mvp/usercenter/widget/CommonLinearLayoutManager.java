/*
 * LinearLayoutManager that caps a RecyclerView's height at three rows plus a fixed margin once the
 * adapter holds more than three items, leaving smaller lists to normal measurement.
 */
package com.velvetec.main.mvp.usercenter.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class CommonLinearLayoutManager extends LinearLayoutManager {
    public CommonLinearLayoutManager(Context context) {
        super(context);
    }

    public CommonLinearLayoutManager(Context context, int orientation,
                               boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CommonLinearLayoutManager(Context context, AttributeSet attrs,
                               int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 超过3条记录时，高度限制为3条记录的高度加50
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        if (getItemCount() > 3) {
            View view = recycler.getViewForPosition(0);
            if (view != null){
                // Only the first row is measured, and its height is used for all three, so the cap
                // assumes rows as tall as the first. For example, a 120 px first row gives 3 × 120
                // + 50 = 410 px.
                measureChild(view, 0, 0);
                int measuredWidth = View.MeasureSpec.getSize(widthSpec);
                int measuredHeight = 3*view.getMeasuredHeight() + 50;
                setMeasuredDimension(measuredWidth, measuredHeight);
            }
        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }
}
