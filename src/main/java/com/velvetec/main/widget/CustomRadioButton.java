/*
 * Extends RadioButton so its compound drawables come from custom attributes and are all drawn as
 * squares of one configurable size. The three-argument constructor reads the MyRadioButton styled
 * attributes and collects a size and up to four drawables. It passes them through the overridden
 * setCompoundDrawablesWithIntrinsicBounds, which sets each drawable's bounds to drawableSize by
 * drawableSize instead of its intrinsic size.
 */
package com.velvetec.main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RadioButton;

import com.velvetec.main.R;

public class CustomRadioButton extends RadioButton {
    /**
     * Side length in pixels for every compound drawable; it stays 0 unless the attribute at index
     * 0 is present.
     */
    private int drawableSize;
    public CustomRadioButton(Context context) {
        this(context,null,0);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public CustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
         /*自己写的那个自定义属性的名字*/
        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.MyRadioButton);
        Drawable left, top, bottom, right ;
        left = top = bottom = right = null ;

        // Only attributes actually present are visited, so an absent drawable stays null and an
        // absent size leaves drawableSize at 0.
        int indexCount = types.getIndexCount() ;
        for (int i = 0; i < indexCount; i++) {
            int attr = types.getIndex(i) ;
            Log.i("MyRadioButton", "attr:" + attr);
            switch (attr) {
                /*设置设置图像大小的属性 dimension也指大小*/
                case 0:
                    drawableSize = types.getDimensionPixelSize(0, 50) ;
                    Log.i("MyRadioButton", "mDrawableSize:" + drawableSize);
                    break ;
                /*设置上图像*/
                case 1:
                    top = types.getDrawable(attr) ;
                    break ;
                /*设置左图像*/
                case 2:
                    left = types.getDrawable(attr) ;
                    break ;
                /*设置下图像*/
                case 3:
                    bottom = types.getDrawable(attr) ;
                    break ;
                /*设置右图像*/
                case 4:
                    right = types.getDrawable(attr) ;
                    break ;
                default:
                    break ;
            }
        }
        types.recycle();
        /*最后设置图像*/
        this.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    /**
     * Also applies to calls made after construction, so drawables set later in code are resized
     * the same way; null drawables are skipped and passed through as null.
     */
    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        /*这里设置图片大小*/
        if (left != null)
            left.setBounds(0, 0, drawableSize, drawableSize);
        if (right != null)
            right.setBounds(0, 0, drawableSize, drawableSize);
        if (top != null)
            top.setBounds(0, 0, drawableSize, drawableSize);
        if (bottom != null)
            bottom.setBounds(0, 0, drawableSize, drawableSize);
        setCompoundDrawables(left, top, right, bottom);
    }
}
