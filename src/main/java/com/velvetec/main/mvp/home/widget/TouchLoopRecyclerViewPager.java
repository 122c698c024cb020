/*
 * Extends the looping RecyclerView pager so horizontal swipes stay with the pager while vertical
 * drags can pass to a scrolling parent. dispatchTouchEvent compares each move with the previous
 * event's position and toggles the parent's permission to intercept before handing the event on.
 */
package com.velvetec.main.mvp.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lsjwzh.widget.recyclerviewpager.LoopRecyclerViewPager;

public class TouchLoopRecyclerViewPager extends LoopRecyclerViewPager {
    public TouchLoopRecyclerViewPager(Context context) {
        super(context);
    }

    public TouchLoopRecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchLoopRecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * These are updated on every event, so each move is compared with the previous event, not with
     * the down point.
     */
    private int lastX = 0;
    private int lastY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                /*
                1. 每次按下时请求不要拦截该事件
                 */
                //noinspection ConstantConditions
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                /*
                2. 每次滑动当判断是横方向滚动时，都要请求父Viewgroup不拦截；
                   当判断是竖向滚动时，则请求父Viewgroup拦截
                 */
                int deltaX = x - lastX;
                int deltaY = y - lastY;
                // Equal deltas go to the else branch. A move of dx 4, dy 4, or no motion at all,
                // lets the parent intercept, while dx 6, dy 2 keeps the gesture here.
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    //noinspection ConstantConditions
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    //noinspection ConstantConditions
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                /*
                3. 每次抬手后都允许父Viewgroup拦截
                 */
                //noinspection ConstantConditions
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }
            default:
                break;
        }

        lastX = x;
        lastY = y;

        return super.dispatchTouchEvent(event);
    }
}
