/*
 * Wraps a Dialog that sits at the bottom of the screen on a transparent window. init() must run
 * first, because it creates the dialog that every setter, show() and dismiss() use.
 * setOnClickListener also needs setContentView to have supplied the content view. Setters return
 * this so the calls chain, and build() stretches the window to full width.
 */
package com.velvetec.main.mvp.excluservice.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.velvetec.main.R;

/**
 * 弹出框：init()后链式设置内容与属性，show()/showPopup()显示
 */
public class BottomPopup {
    private final Context context;
    private Dialog dialog;
    private View contentView;

    public BottomPopup(Context context) {
        this.context = context;
    }

    public BottomPopup init() {
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        Window window = dialog.getWindow();
        if (window != null) {
            // A fully transparent window background lets the content view's own background and
            // shape show in place of the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
        }
        return this;
    }

    public BottomPopup setContentView(View view) {
        contentView = view;
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public BottomPopup setOutsideTouchable(boolean touchable) {
        dialog.setCanceledOnTouchOutside(touchable);
        return this;
    }

    public BottomPopup setGravity(int gravity) {
        dialog.getWindow().setGravity(gravity);
        return this;
    }

    public BottomPopup setOnClickListener(View.OnClickListener listener) {
        contentView.setOnClickListener(listener);
        return this;
    }

    public BottomPopup build() {
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    /**
     * @param gravity 0 居中显示，其余在底部显示
     */
    public BottomPopup setShowGravity(int gravity) {
        // A value of 0 chooses Gravity.CENTER; any other value, negative ones included, chooses
        // Gravity.BOTTOM.
        return setGravity(gravity == 0 ? Gravity.CENTER : Gravity.BOTTOM);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        dialog.show();
    }

    public void showPopup() {
        show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
