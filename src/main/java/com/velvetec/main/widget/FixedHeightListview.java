/*
 * Replaces the parent's height constraint with an AT_MOST limit of 200dp, converted to pixels by
 * ScreenUtils.dpToPx. The list grows with its content up to that height and scrolls beyond it,
 * whatever height the parent allows.
 */
package com.velvetec.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.velvetec.main.common.util.ScreenUtils;

/**
 * 最大高度为200dp的listview
 */

public class FixedHeightListview extends ListView {

    public FixedHeightListview(Context context) {
        super(context);
    }

    public FixedHeightListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedHeightListview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                ScreenUtils.dpToPx(getContext(), 200.0F), View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
