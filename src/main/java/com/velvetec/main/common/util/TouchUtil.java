/*
 * Attaches a touch listener that fires a callback once per press without consuming the event.
 */
package com.velvetec.main.common.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * 视图按下时回调
 */
public class TouchUtil {

    public interface OnTouchCallback {
        void onTouch();
    }

    /**
     * 每次按下回调一次，不消费事件，视图原有的点击照常
     */
    public static void setupTouchListener(View view, final OnTouchCallback callback) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The masked action ignores extra pointers, so only the first finger going down
                // counts.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && callback != null) {
                    callback.onTouch();
                }
                // Returning false lets the view's own touch and click handling go on.
                return false;
            }
        });
    }
}
