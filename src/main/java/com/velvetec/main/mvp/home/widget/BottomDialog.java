/*
 * Wraps a Dialog anchored to the bottom of the screen and built from layout_bottom_dialog, with a
 * content area that callers fill and a cancel/confirm action row that can be hidden. Calls are
 * chained: construct the object, call build() first, add content and listeners, then call show().
 * build() creates the dialog and looks up every view, and every other method reads one of those
 * fields, which stay null until build() has run.
 */
package com.velvetec.main.mvp.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvetec.main.R;

public class BottomDialog {
    private Dialog dialog;
    private Context context;

    private LinearLayout contentRoot;
    private LinearLayout contentLayout;
    private TextView cancelView;
    private TextView confirmView;
    private View actionView;

    public BottomDialog(Context context) {
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public BottomDialog build() {
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_bottom_dialog, null);
        contentRoot = (LinearLayout) layout.findViewById(R.id.lLayout_bg);
        actionView = layout.findViewById(R.id.action_view);
        cancelView = (TextView) layout.findViewById(R.id.tv_dialog_choose_type_cancel);
        confirmView = (TextView) layout.findViewById(R.id.tv_dialog_choose_type_confirm);
        contentLayout = (LinearLayout) layout.findViewById(R.id.content_view);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // Touching outside the dialog cancels it. A later setCancelable(false) turns off this
        // outside-touch cancel as well as the back key.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            // The window spans the screen width and wraps the content height, and sits at the
            // bottom through the gravity set above.
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // use defined animation
            dialogWindow.getAttributes().windowAnimations = R.style.ChooseTypeDialog;
        }

        return this;
    }

    public BottomDialog setGravity(int gravity) {
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        // This works only after build(), and it replaces the BOTTOM gravity chosen there. The
        // attributes are written back so the window applies the change.
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);
        return this;
    }

    public BottomDialog setConfirmListener(final View.OnClickListener listener) {
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before the dismiss and is called without a null
                // check, so it must not be null.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Each call appends another view to the content area. Nothing here removes earlier ones, so
     * repeated calls stack their views.
     */
    public BottomDialog addContent(View layout) {
        contentLayout.addView(layout);
        return this;
    }

    /**
     * 是否可以取消
     */
    public BottomDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * GONE hides the whole action row, so it also takes up no space.
     */
    public BottomDialog hideActions() {
        actionView.setVisibility(View.GONE);
        return this;
    }

    /**
     * Until this runs the cancel button has no handler. Afterwards a tap only dismisses, with no
     * callback.
     */
    public BottomDialog bindCancel() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
