/*
 * Extends the app bar behavior so that pulling down at the top enlarges a child view tagged
 * overScroll, lowers the app bar bottom, and springs both back on release. onLayoutChild finds the
 * tagged view once and records the resting heights. onStartNestedScroll arms the release
 * animation, and onNestedPreScroll feeds drag deltas into applyOverScroll while the bar is at or
 * past its resting height. onStopNestedScroll then calls releaseOverScroll to restore scale 1 and
 * the resting bottom. A fling with velocityY above 100 makes that release snap back instead of
 * animating.
 */
package com.velvetec.main.mvp.usercenter.behaviors;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * AppBarLayout 下拉放大
 */
public class AppBarLayoutOverScrollViewBehavior extends AppBarLayout.Behavior {
    /**
     * Current scale of the tagged view, between 1 and 2.
     */
    private float scaleFactor;
    /**
     * Drag accumulated past the resting height, capped at 500 pixels and shared between
     * applyOverScroll and releaseOverScroll.
     */
    private float overScrollDistance;
    private View overScrollView;
    /**
     * Resting app bar height and tagged view height, captured once at first layout; later size
     * changes are not picked up.
     */
    private int originalHeight;
    private int overScrollViewHeight;
    private int targetBottom;
    /**
     * Set true at the start of each nested scroll and cleared by a fast fling.
     */
    private boolean animateOnRelease;

    public AppBarLayoutOverScrollViewBehavior() {
    }

    public AppBarLayoutOverScrollViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void saveHeights(AppBarLayout appBarLayout) {
        // Lets the enlarged child draw outside the app bar bounds instead of being clipped.
        appBarLayout.setClipChildren(false);
        originalHeight = appBarLayout.getHeight();
        overScrollViewHeight = overScrollView.getHeight();
    }

    private void applyOverScroll(AppBarLayout appBarLayout, View target, int dy) {
        // dy is negative when pulling down, so pulling adds to the distance and pushing up
        // subtracts from it.
        overScrollDistance += -dy;
        overScrollDistance = Math.min(overScrollDistance, 500);

        // Maps 0 to 500 pixels onto a scale of 1 to 2; for example, 200 pixels gives 1 + 200/500 =
        // 1.4, and the max keeps the scale at 1 if the distance drops below zero.
        scaleFactor = Math.max(1.0f, 1 + (overScrollDistance / 500f));
        ViewCompat.setScaleX(overScrollView, scaleFactor);
        ViewCompat.setScaleY(overScrollView, scaleFactor);

        // Grows the bar by half the view's extra height: with overScrollViewHeight 300 and scale
        // 1.4, 300 / 2 = 150 (integer division), times 0.4 gives 60, so bottom = originalHeight +
        // 60.
        targetBottom = originalHeight + (int) (overScrollViewHeight / 2 * (scaleFactor - 1));
        appBarLayout.setBottom(targetBottom);
        // Holds the scrolling child at its top while the header is stretched.
        target.setScrollY(0);
    }

    private void releaseOverScroll(final AppBarLayout appBarLayout) {
        // Acts only when some stretch is pending; resetting the distance first makes the next drag
        // start from zero.
        if (overScrollDistance > 0) {
            overScrollDistance = 0;
            if (animateOnRelease) {
                // Animates from the current scale back to 1 over 200 ms, moving the bottom
                // linearly from targetBottom to originalHeight by the animated fraction.
                ValueAnimator animator = ValueAnimator.ofFloat(scaleFactor, 1).setDuration(200);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float scale = (float) animation.getAnimatedValue();
                        ViewCompat.setScaleX(overScrollView, scale);
                        ViewCompat.setScaleY(overScrollView, scale);
                        appBarLayout.setBottom((int) (targetBottom - (targetBottom - originalHeight) * animation.getAnimatedFraction()));
                    }
                });
                animator.start();
            } else {
                ViewCompat.setScaleX(overScrollView, 1f);
                ViewCompat.setScaleY(overScrollView, 1f);
                appBarLayout.setBottom(originalHeight);
            }
        }
    }

    /**
     * Reached from onNestedPreFling; clearing the flag makes releaseOverScroll snap back at once.
     */
    public boolean handleFling(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, float velocityX, float velocityY) {
        if (velocityY > 100) {
            animateOnRelease = false;
        }
        return super.onNestedPreFling(coordinatorLayout, abl, target, velocityX, velocityY);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        boolean onLayoutChild = super.onLayoutChild(parent, abl, layoutDirection);
        // Looks for the tagged view only until it is found; if none exists, every scroll falls
        // through to the default behavior.
        if (overScrollView == null) {
            overScrollView = parent.findViewWithTag("overScroll");//自己定义放大的tag
            if (overScrollView != null) {
                saveHeights(abl);
            }
        }
        return onLayoutChild;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        return handleFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed) {
        if (overScrollView != null) {
            // Takes over when pulling down with the bar at or beyond its resting height, or when
            // pushing up while it is still stretched; otherwise the normal collapse and expand
            // logic runs.
            if (dy < 0 && abl.getBottom() >= originalHeight || dy > 0 && abl.getBottom() > originalHeight) {
                applyOverScroll(abl, target, dy);
            } else {
                super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed);
            }

        } else {
            super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed);

        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes) {
        animateOnRelease = true;
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target) {
        releaseOverScroll(abl);
        super.onStopNestedScroll(coordinatorLayout, abl, target);
    }
}
