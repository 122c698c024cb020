/*
 * Produces a blurred, downscaled snapshot of a view for use as a backdrop. blurView draws the view
 * into a smaller ARGB bitmap through a scaled canvas. boxBlur then runs blurPass twice over the
 * pixel array, first along rows and then along columns, with a temporary buffer between the
 * passes.
 */
package com.landatix.lib.blurviews;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 截取View的画面并做模糊, 供模糊背景的弹窗使用
 */
public class BlurHelper {

    /**
     * 把view缩小downScaleFactor倍画到位图上, 再以radius做盒式模糊; view未布局时返回null
     */
    public static Bitmap blurView(View view, int radius, float downScaleFactor) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // Factors below 1 count as 1, so the bitmap is never larger than the view. For example,
        // 1080x1920 with factor 4 gives 270x480; max(1, …) keeps tiny views at least 1 pixel on
        // each side.
        float scale = downScaleFactor < 1f ? 1f : downScaleFactor;
        int width = Math.max(1, (int) (view.getWidth() / scale));
        int height = Math.max(1, (int) (view.getHeight() / scale));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / scale, 1f / scale);
        view.draw(canvas);
        if (radius > 0) {
            boxBlur(bitmap, radius);
        }
        return bitmap;
    }

    /**
     * 横竖两遍滑动窗口均值模糊
     */
    private static void boxBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        blurPass(pixels, temp, w, h, radius, 1, w);
        blurPass(temp, pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * 沿一个方向对每一行(lines行, 每行length个像素, 相邻像素间隔step, 相邻行间隔lineStep)求均值
     */
    private static void blurPass(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            // The window starts as pixels 0..radius and skips positions outside the line, so n
            // counts only real pixels and edge outputs average fewer samples. For example, radius
            // 2 at i 0 averages pixels 0, 1 and 2, with n 3.
            int a = 0, r = 0, g = 0, b = 0, n = 0;
            for (int i = -radius; i <= radius; i++) {
                if (i >= 0 && i < length) {
                    int p = in[base + i * step];
                    a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                    n++;
                }
            }
            for (int i = 0; i < length; i++) {
                // Each output is the per-channel window mean. Then the pixel radius places behind
                // leaves and the one radius+1 ahead enters, which gives the window for i+1 in
                // constant time. Alpha is read with >>> so it stays within 0..255.
                out[base + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
                int leaving = i - radius;
                if (leaving >= 0) {
                    int p = in[base + leaving * step];
                    a -= p >>> 24; r -= (p >> 16) & 0xff; g -= (p >> 8) & 0xff; b -= p & 0xff;
                    n--;
                }
                int entering = i + radius + 1;
                if (entering < length) {
                    int p = in[base + entering * step];
                    a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                    n++;
                }
            }
        }
    }
}
