/*
 * RecyclerView that decides, on each touch event, whether its parent may intercept the gesture,
 * based on whether the list can still scroll horizontally and on which way the finger moves. On
 * down, the parent is blocked only when the list cannot scroll horizontally in either direction.
 * On move, a mostly horizontal drag on a list that can scroll horizontally blocks the parent. On
 * up, interception is always allowed again. Each event is still passed to RecyclerView's own
 * dispatch.
 */
package com.velvetec.main.mvp.home;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;

public class CustomViewRecyler extends RecyclerView {

    private int lastX = 0;
    private int lastY = 0;

    public CustomViewRecyler(Context context) {
        super(context);
    }

    public CustomViewRecyler(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomViewRecyler(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Coordinates are truncated to ints and compared with the previous event's values stored
        // in lastX and lastY.
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (AppUtil.isDebuggable()) {
                    LogUtils.error("CustomViewRecyler >>>> MotionEvent.ACTION_DOWN canScrollHorizontally(-1) = " +
                            canScrollHorizontally(-1));
                    LogUtils.error("CustomViewRecyler >>>> MotionEvent.ACTION_DOWN canScrollHorizontally(1) = " +
                            canScrollHorizontally(1));
                }

                // Of the checks in this case, the final if/else sets the last value. Disallow is
                // true only when the list cannot scroll horizontally either way, and false
                // whenever it can scroll at least one way.
                if(canScrollHorizontally(-1) && canScrollHorizontally(1)){
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                if(!canScrollHorizontally(-1) && !canScrollHorizontally(1)){
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if(!canScrollHorizontally(-1) && !canScrollHorizontally(1)){
                    getParent().requestDisallowInterceptTouchEvent(true);
                }else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                break;
            case MotionEvent.ACTION_MOVE:

                // The deltas are measured from the previous event, because lastX and lastY are
                // updated after every event, including ACTION_DOWN.
                int deltaX = x - lastX;
                int detlaY = y - lastY;
                if (AppUtil.isDebuggable()) {
                    LogUtils.error("CustomViewRecyler >>>> MotionEvent.ACTION_MOVE canScrollHorizontally(-1) = " +
                            canScrollHorizontally(-1));
                    LogUtils.error("CustomViewRecyler >>>> MotionEvent.ACTION_MOVE canScrollHorizontally(1) = " +
                            canScrollHorizontally(1));
                }

                if(canScrollHorizontally(-1) && canScrollHorizontally(1)){
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                // A list that cannot scroll horizontally in either direction leaves the gesture to
                // the parent and skips the direction test.
                if(!canScrollHorizontally(-1) && !canScrollHorizontally(1)){
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                }
                if(!isHorizontallyScrollable()){
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                }

                // Only a mostly horizontal drag keeps the parent out. For example, a move of dx =
                // 12, dy = 5 gives true, while dx = 4, dy = 9 gives false.
                if (Math.abs(deltaX) > Math.abs(detlaY)) {//水平移动
                    getParent().requestDisallowInterceptTouchEvent(true);
                }else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger always hands interception back to the parent, so the next
                // gesture starts unblocked.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;

        }

        // These are stored for every action, so the next move computes its delta from this event.
        lastX = x;
        lastY = y;

        // The result still comes from RecyclerView's normal dispatch; this method only sets the
        // parent's interception flag.
        return super.dispatchTouchEvent(ev);
    }

    private boolean isHorizontallyScrollable() {
        return canScrollHorizontally(-1) || canScrollHorizontally(1);
    }


}
