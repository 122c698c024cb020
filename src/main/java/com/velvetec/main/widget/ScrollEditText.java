/*
 * Lets a multi-line EditText inside a scrolling parent scroll its own text, asking the parent not
 * to intercept only while the text can actually scroll.
 */
package com.velvetec.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 放在滚动布局中的多行输入框：文字可滚动时由自己处理上下滑动
 */
public class ScrollEditText extends EditText {

    public ScrollEditText(Context context) {
        super(context);
    }

    public ScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checked on every event, so a field whose text fits leaves drags to the parent.
        boolean canScroll = canScrollVertically(1) || canScrollVertically(-1);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(canScroll);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Always passed on to EditText, so cursor placement and selection keep working.
        return super.onTouchEvent(event);
    }
}
