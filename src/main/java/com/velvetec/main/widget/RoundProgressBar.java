/*
 * A plain ProgressBar subclass with no behaviour of its own beyond the two standard view
 * constructors.
 */
package com.velvetec.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 圆形进度条（我的页面标题栏中）
 */
public class RoundProgressBar extends ProgressBar {

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
