/*
 * A ViewPager whose height comes from its first child: that child is measured with the pager's
 * width and no height limit, and its height is then imposed on the pager as an exact size.
 */
package com.velvetec.main.mvp.home.widget.multiselectedcalendar.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class WrapContentViewPager extends ViewPager {

    public WrapContentViewPager(Context context) {
        super(context);
    }

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        // With no children the height stays 0, so the pager collapses until a page is added.
        if (getChildCount() > 0) {
            View firstChild = getChildAt(0);        //第一个子view
            firstChild.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = firstChild.getMeasuredHeight();
        }

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
