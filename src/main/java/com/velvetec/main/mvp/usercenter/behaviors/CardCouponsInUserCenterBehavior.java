/*
 * Shrinks and hides a LinearLayout card as it moves toward the toolbar, driven by
 * CoordinatorLayout calling onDependentViewChanged whenever a DisInterceptNestedScrollView
 * changes. updateCardScale caches the card's first Y and the toolbar height, then scales the card
 * by where it sits between those two positions.
 */
package com.velvetec.main.mvp.usercenter.behaviors;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.widget.DisInterceptNestedScrollView;

/**
 * 用户中心 卡券行为
 */
public class CardCouponsInUserCenterBehavior extends CoordinatorLayout.Behavior {
    private static final String toolbarTag = "toolbar";
    /**
     * Zero means not yet read; the value is cached on the first change callback.
     */
    private float initialCardY;
    private int toolbarHeight;

    public CardCouponsInUserCenterBehavior() {
    }

    public CardCouponsInUserCenterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return isDependentView(parent, (LinearLayout) child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return updateCardScale(parent, (LinearLayout) child, dependency);
    }

    private void cacheLayoutMetrics(CoordinatorLayout parent, LinearLayout card, View dependency) {
        if (initialCardY == 0) {
            initialCardY = card.getY();
        }
        if (toolbarHeight == 0) {
            // Needs a Toolbar tagged toolbar in the parent; without one, findViewWithTag returns
            // null and getHeight throws.
            Toolbar toolbar = (Toolbar) parent.findViewWithTag(toolbarTag);
            toolbarHeight = toolbar.getHeight();
        }
    }

    public boolean isDependentView(CoordinatorLayout parent, LinearLayout card, View dependency) {
        return dependency instanceof DisInterceptNestedScrollView;
    }

    public boolean updateCardScale(CoordinatorLayout parent, LinearLayout card, View dependency) {
        cacheLayoutMetrics(parent, card, dependency);
        float percent = 0;

        // Returns with the card unchanged once its top reaches or passes the parent's top.
        if (card.getY() <= 0) {
            return false;
        }

        // Fraction of the way from the toolbar back to the starting position: with initial Y 400,
        // toolbar 100 and Y 280, this gives 180 / 300 = 0.6.
        percent = (card.getY() - toolbarHeight) / (initialCardY - toolbarHeight);
        if (AppUtil.isDebuggable())
            LogUtils.debug("CardCouponsInUserCenterBehavior >>> onDependentViewChanged percent = " + percent);
        // The card hides below 0.8 and shows again only at 1, so between those values its
        // visibility stays as it was.
        if (percent < 0.80) {
            card.setVisibility(View.GONE);
        }

        if (percent >= 1) {
            card.setVisibility(View.VISIBLE);
        }

        // Clamped to the range 0 to 1, so the scale never exceeds full size or goes negative.
        if (percent >= 1) percent = 1;
        if (percent <= 0) percent = 0;

        ViewCompat.setScaleY(card, percent);
        ViewCompat.setScaleX(card, percent);
        // False tells the parent that this behavior did not change the card's position or size.
        return false;
    }
}
