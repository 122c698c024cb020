// Stand-in for zxing-support's FinderViewStyle2 (com.zxing.support.library.view): the scan
// window marked by four corner pictures, with a laser picture sweeping down it.
package com.zxing.support.library.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.zxing.support.library.R;

public class FinderViewStyle2 extends ViewfinderView {
    private static final long SWEEP_MILLIS = 2000;
    private final Bitmap topLeft;
    private final Bitmap topRight;
    private final Bitmap bottomLeft;
    private final Bitmap bottomRight;
    private final Bitmap laser;

    public FinderViewStyle2(Context context) {
        this(context, null);
    }

    public FinderViewStyle2(Context context, AttributeSet attrs) {
        super(context, attrs);
        topLeft = BitmapFactory.decodeResource(getResources(), R.mipmap.scan_corner_top_left);
        topRight = BitmapFactory.decodeResource(getResources(), R.mipmap.scan_corner_top_right);
        bottomLeft = BitmapFactory.decodeResource(getResources(), R.mipmap.scan_corner_bottom_left);
        bottomRight = BitmapFactory.decodeResource(getResources(), R.mipmap.scan_corner_bottom_right);
        laser = BitmapFactory.decodeResource(getResources(), R.mipmap.scan_laser);
    }

    @Override
    protected void drawFrame(Canvas canvas, Rect frame) {
        canvas.drawBitmap(topLeft, frame.left, frame.top, paint);
        canvas.drawBitmap(topRight, frame.right - topRight.getWidth(), frame.top, paint);
        canvas.drawBitmap(bottomLeft, frame.left, frame.bottom - bottomLeft.getHeight(), paint);
        canvas.drawBitmap(bottomRight, frame.right - bottomRight.getWidth(), frame.bottom - bottomRight.getHeight(), paint);
        long phase = System.currentTimeMillis() % SWEEP_MILLIS;
        int top = frame.top + (int) (frame.height() * phase / SWEEP_MILLIS);
        canvas.drawBitmap(laser, null, new Rect(frame.left, top, frame.right, top + laser.getHeight()), paint);
        postInvalidateDelayed(30, frame.left, frame.top, frame.right, frame.bottom);
    }
}
