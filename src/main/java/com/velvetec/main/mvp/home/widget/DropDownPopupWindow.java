/*
 * Shows caller-supplied content as a popup below an anchor view, as wide as the screen and with a
 * transparent background. toggleDropDown opens or closes it. The showAsDropDown override positions
 * it by hand on API 24 and above, using the anchor's position on screen.
 */
package com.velvetec.main.mvp.home.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.velvetec.main.common.util.ScreenUtils;

public class DropDownPopupWindow extends PopupWindow {

    public DropDownPopupWindow(Activity activity, View contentView) {
        super(activity);
        setContentView(contentView);

        setWidth(ScreenUtils.getScreenWidth(activity));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // An alpha 0 color, so the popup adds no backdrop of its own and only the content view is
        // visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        initDismissListener();
    }

    private void initDismissListener() {
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
    }

    public void toggleDropDown(View anchorView) {
        if (!this.isShowing()) {
            this.showAsDropDown(anchorView, 0, 0);
            this.update();
        } else {
            this.dismiss();
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= 24) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // 在 API 25 上将高度限制为锚点下方的剩余空间
            if (Build.VERSION.SDK_INT == 25) {
                WindowManager wm = (WindowManager) getContentView().getContext().getSystemService(Context.WINDOW_SERVICE);
                // E.g. display height 1920, anchor top 300, anchor height 120, yoff 0: height =
                // 1920 - 300 - 120 - 0 = 1500.
                int height = wm.getDefaultDisplay().getHeight() - location[1] - anchor.getHeight() - yoff;
                this.setHeight(height);
            }

            // Puts the popup's top edge at the anchor's bottom plus yoff in screen coordinates;
            // with NO_GRAVITY, xoff is measured from the screen's left edge rather than from the
            // anchor.
            super.showAtLocation(anchor, Gravity.NO_GRAVITY, xoff, location[1] + anchor.getHeight() + yoff);
        } else {
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }
}
