/*
 * A LinearLayout whose interception of child touches can be switched on or off at run time, on by
 * default.
 */
package com.velvetec.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 可拦截子View触摸事件的LinearLayout：拦截时整行接收点击，子View(如输入框)收不到触摸
 */
public class InterceptTouchEventLinearlayout extends LinearLayout {
    private boolean interceptTouchEvent = true;

    public InterceptTouchEventLinearlayout(Context context) {
        super(context);
    }

    public InterceptTouchEventLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptTouchEvent(boolean interceptTouchEvent) {
        this.interceptTouchEvent = interceptTouchEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the flag is true every event is taken from the children at once; when false the
        // decision falls back to LinearLayout's own interception.
        return interceptTouchEvent || super.onInterceptTouchEvent(ev);
    }
}
