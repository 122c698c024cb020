/*
 * ScrollView that settles touch conflicts with its parent and reports its scroll position to a
 * single ScrollListener. dispatchTouchEvent compares each move with the previous event's
 * coordinates. It keeps the parent from intercepting mostly vertical drags and releases horizontal
 * ones. Top and bottom edges are detected in onOverScrolled, or in onScrollChanged below API level
 * 9. Both feed the shared atTop and atBottom flags, which notifyScrollState reports.
 */
package com.velvetec.main.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class DispatchScrollView extends ScrollView {

    /**
     * Coordinates of the previous touch event, updated after every event so each move is compared
     * with the one before it.
     */
    private int lastX = 0;
    private int lastY = 0;

    //是否滚到顶部
    private boolean atTop = true;
    //是否滚到底部
    private boolean atBottom = false;

    private ScrollListener scrollListener;

    public DispatchScrollView(Context context) {
        super(context);
    }

    public DispatchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DispatchScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 通知监听者已滚到顶部或底部
     */
    private void notifyScrollState() {
        // atTop is checked first, so at most one callback fires per call, and none fires when
        // neither flag is set.
        if (atTop) {
            if (scrollListener != null) {
                scrollListener.onScrollTop();
            }
        } else if (atBottom) {
            if (scrollListener != null) {
                scrollListener.onScrollBottom();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture at its start so the parent cannot steal the first moves.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move of dx 10, dy 3 counts as horizontal and hands interception back to the
                // parent; dx 3, dy 10 keeps the gesture here.
                if (Math.abs(x - lastX) > Math.abs(y - lastY)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        lastX = x;
        lastY = y;
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY,
                                  boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // clampedY is true when the scroll hit an edge, so at scrollY 0 it marks the top and at
        // any other offset it marks the bottom.
        if (scrollY == 0) {
            atTop = clampedY;
            atBottom = false;
        } else {
            atTop = false;
            atBottom = clampedY;
        }
        notifyScrollState();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollListener != null) {
            scrollListener.onScrolled(l, t);
        }

        // onOverScrolled exists only from API level 9, so below that level edge detection falls
        // back to the offset arithmetic that follows.
        if (Build.VERSION.SDK_INT >= 9) {
            return;
        }

        // The bottom is reached when the scroll offset plus the padded inner height equals the
        // height of the single child.
        if (getScrollY() == 0) {
            atTop = true;
            atBottom = false;
        } else if (getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom() ==
                getChildAt(0).getHeight()) {
            atBottom = true;
            atTop = false;
        } else {
            atTop = false;
            atBottom = false;
        }
        notifyScrollState();
    }

    public void setOnScrollChangedListener(ScrollListener scrollChangedListener) {
        this.scrollListener = scrollChangedListener;
    }

    public interface ScrollListener {

        void onScrollTop();

        void onScrolled(int l, int t);

        void onScrollBottom();
    }
}
