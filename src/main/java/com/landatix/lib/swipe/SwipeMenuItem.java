/*
 * Holds the look of one swipe menu button. Each setter returns this, so calls can be chained, and
 * SwipeMenuLayout reads the fields when it builds the button views.
 */
package com.landatix.lib.swipe;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

/**
 * 一个侧滑菜单项: 背景色、图标、文字与尺寸(像素, 高可为MATCH_PARENT)
 */
public class SwipeMenuItem {
    final Context context;
    int backgroundColor = Color.TRANSPARENT;
    /**
     * Zero means no image: SwipeMenuLayout adds an ImageView only for a nonzero resource id.
     */
    int imageRes;
    String text;
    int textColor = Color.WHITE;
    /**
     * Passed straight into the button's LinearLayout.LayoutParams, so layout constants such as
     * WRAP_CONTENT work as well as pixel sizes.
     */
    int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    int height = ViewGroup.LayoutParams.MATCH_PARENT;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public SwipeMenuItem setImage(int resId) {
        this.imageRes = resId;
        return this;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }
}
