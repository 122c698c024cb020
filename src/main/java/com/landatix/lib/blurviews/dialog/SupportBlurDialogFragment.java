/*
 * DialogFragment that, when started, snapshots the host activity's decor view, blurs it through
 * BlurHelper and adds it as an ImageView on top of the activity content, under the dialog's own
 * window. The overridable getters supply the radius, downscale factor, action bar handling, timing
 * log and dimming. The blurView field guards against adding a second copy while one is shown; the
 * view is removed on dismiss or when the fragment's view is destroyed.
 */
package com.landatix.lib.blurviews.dialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.landatix.lib.blurviews.BlurHelper;

/**
 * 显示时把所在Activity的画面模糊后垫在对话框下面的DialogFragment; 模糊参数由子类覆写提供
 */
public class SupportBlurDialogFragment extends DialogFragment {
    private static final String TAG = "SupportBlurDialog";

    private ImageView blurView;

    protected int getBlurRadius() {
        return 6;
    }

    protected float getDownScaleFactor() {
        return 4f;
    }

    /**
     * false时标题栏区域不模糊
     */
    protected boolean isActionBarBlurred() {
        return false;
    }

    /**
     * true时打印模糊耗时
     */
    protected boolean isDebugEnable() {
        return false;
    }

    /**
     * false时去掉对话框后面的变暗
     */
    protected boolean isDimmingEnable() {
        return true;
    }

    /**
     * 模糊总在Java中计算, 此开关只供子类声明偏好, 不改变结果
     */
    protected boolean isRenderScriptEnable() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clearing FLAG_DIM_BEHIND removes the dimming of the activity behind the dialog, leaving
        // only the blur.
        if (getDialog() != null && getDialog().getWindow() != null && !isDimmingEnable()) {
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // onStart runs again each time the fragment restarts; the null check keeps a second blur
        // view from stacking on one that is still attached.
        if (blurView == null && getActivity() != null) {
            addBlurView();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Both onDismiss and onDestroyView call this; whichever runs second finds blurView null
        // and does nothing.
        removeBlurView();
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        removeBlurView();
        super.onDestroyView();
    }

    private void addBlurView() {
        long start = SystemClock.uptimeMillis();
        ViewGroup decor = (ViewGroup) getActivity().getWindow().getDecorView();
        Bitmap bitmap = BlurHelper.blurView(decor, getBlurRadius(), getDownScaleFactor());
        // A decor with no size yet gives no bitmap, and the dialog shows without blur; blurView
        // stays null, so the next onStart tries again.
        if (bitmap == null) {
            return;
        }
        int top = 0;
        if (!isActionBarBlurred() && getActivity() instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null && actionBar.isShowing()) {
                View content = decor.findViewById(android.R.id.content);
                int[] location = new int[2];
                content.getLocationInWindow(location);
                // top is the content view's y in the window plus the action bar height.
                top = location[1] + actionBar.getHeight();
            }
        }
        blurView = new ImageView(getActivity());
        blurView.setScaleType(ImageView.ScaleType.MATRIX);
        blurView.setImageBitmap(bitmap);
        // 位图按窗口大小铺开, 标题栏不模糊时整体下移并裁去上部
        float scale = decor.getWidth() / (float) bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.setScale(scale, decor.getHeight() / (float) bitmap.getHeight());
        matrix.postTranslate(0, -top);
        blurView.setImageMatrix(matrix);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = top;
        // Adding the view to the decor puts it above all of the activity's content views.
        decor.addView(blurView, params);
        if (isDebugEnable()) {
            Log.d(TAG, "blur radius " + getBlurRadius() + ", down scale " + getDownScaleFactor()
                    + ", took " + (SystemClock.uptimeMillis() - start) + "ms");
        }
    }

    private void removeBlurView() {
        if (blurView != null && blurView.getParent() != null) {
            ((ViewGroup) blurView.getParent()).removeView(blurView);
        }
        // Nulling the field lets the next onStart build a fresh blur.
        blurView = null;
    }
}
