/*
 * Lets a client decide, per touch, whether the banner stops or restarts auto-scroll.
 */
package com.velvetec.main.mvp.home.widget.imagebannercontainer;

import android.view.MotionEvent;
import android.view.View;

public interface OnBannerInterruptTouchListener {
    boolean onInterceptTouch(View v, MotionEvent ev);
    boolean onTouchUp(View v, MotionEvent ev);
}
