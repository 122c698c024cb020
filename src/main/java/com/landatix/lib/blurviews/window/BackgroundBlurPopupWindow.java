/*
 * PopupWindow that, just before it shows, snapshots the activity's decor view, blurs it with
 * BlurHelper and adds an OverlayView to the decor that draws the blurred image under a tint. The
 * overlay and bitmap are rebuilt on every show, so changes made through the setters apply from the
 * next show. dismiss removes the overlay, and onDestroy also recycles the bitmap. When an anchor
 * is set, the overlay stops at the anchor's top edge in screen coordinates, leaving the area below
 * it uncovered.
 */
package com.landatix.lib.blurviews.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.landatix.lib.blurviews.BlurHelper;

/**
 * 弹出时把Activity的画面模糊并盖上一层暗色的PopupWindow; 默认盖住整个窗口,
 * darkAbove(anchor)后只盖住anchor上方的区域
 */
public class BackgroundBlurPopupWindow extends PopupWindow {
    private final Activity activity;
    private int blurRadius = 6;
    /**
     * A factor of 1 blurs at full resolution; the transparent default color below adds no tint.
     */
    private float downScaleFactor = 1f;
    private int darkColor = Color.TRANSPARENT;
    private View darkAnchor;
    private Bitmap blurredBitmap;
    private View overlay;

    public BackgroundBlurPopupWindow(View contentView, int width, int height, Activity activity, boolean focusable) {
        super(contentView, width, height, focusable);
        this.activity = activity;
    }

    public void setBlurRadius(int blurRadius) {
        this.blurRadius = blurRadius;
    }

    public void setDownScaleFactor(float downScaleFactor) {
        this.downScaleFactor = downScaleFactor;
    }

    public void setDarkColor(int darkColor) {
        this.darkColor = darkColor;
    }

    /**
     * 恢复为盖住整个窗口
     */
    public void resetDarkPosition() {
        darkAnchor = null;
    }

    /**
     * 只模糊、变暗anchor上边缘以上的区域
     */
    public void darkAbove(View anchor) {
        darkAnchor = anchor;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        addOverlay();
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        addOverlay();
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void dismiss() {
        removeOverlay();
        super.dismiss();
    }

    /**
     * 移除遮罩并释放模糊位图
     */
    public void onDestroy() {
        // Unlike dismiss, this frees the bitmap; it does not dismiss the popup window itself.
        removeOverlay();
        if (blurredBitmap != null) {
            blurredBitmap.recycle();
            blurredBitmap = null;
        }
    }

    private void addOverlay() {
        // Clears any overlay left from an earlier show, so repeated shows without dismiss never
        // stack overlays.
        removeOverlay();
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (darkAnchor != null) {
            int[] anchorLocation = new int[2];
            int[] decorLocation = new int[2];
            darkAnchor.getLocationOnScreen(anchorLocation);
            decor.getLocationOnScreen(decorLocation);
            // The height is the anchor's top minus the decor's top on screen; for example, anchor
            // at 900 and decor at 0 gives 900. A negative result becomes 0.
            height = Math.max(0, anchorLocation[1] - decorLocation[1]);
        }
        // The old bitmap is recycled only after removeOverlay above has detached the view that
        // drew it.
        if (blurredBitmap != null) {
            blurredBitmap.recycle();
        }
        // blurView returns null when the decor has no size yet, and OverlayView then draws only
        // the tint.
        blurredBitmap = BlurHelper.blurView(decor, blurRadius, downScaleFactor);
        overlay = new OverlayView(activity, blurredBitmap, decor.getWidth(), decor.getHeight(), darkColor);
        // With a fixed height the overlay is clipped at the anchor, while it still draws at full
        // decor size, so its visible part lines up with the screen above the anchor.
        decor.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    private void removeOverlay() {
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }

    /**
     * 把模糊位图按窗口大小画出(超出自身高度的部分被裁掉), 再盖上暗色
     */
    private static class OverlayView extends View {
        private final Bitmap bitmap;
        private final int fullWidth;
        private final int fullHeight;
        private final int darkColor;

        OverlayView(Context context, Bitmap bitmap, int fullWidth, int fullHeight, int darkColor) {
            super(context);
            this.bitmap = bitmap;
            this.fullWidth = fullWidth;
            this.fullHeight = fullHeight;
            this.darkColor = darkColor;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Skips the bitmap once it has been recycled, leaving only the tint.
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.save();
                // Scales the downscaled bitmap back to full decor size; a factor of 4 gives a
                // scale of 4 on both axes.
                canvas.scale(fullWidth / (float) bitmap.getWidth(), fullHeight / (float) bitmap.getHeight());
                canvas.drawBitmap(bitmap, 0, 0, null);
                canvas.restore();
            }
            canvas.drawColor(darkColor);
        }
    }
}
