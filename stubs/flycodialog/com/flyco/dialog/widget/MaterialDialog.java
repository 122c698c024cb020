// Stands in for FlycoDialog's MaterialDialog (com.flyco.dialog.widget): an alert with an optional title, a
// message and one to three buttons; a button runs the listener given for its place, or closes the dialog.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

public class MaterialDialog extends BaseDialog<MaterialDialog> {
    private boolean titleShow = true;
    private String title = "";
    private String content = "";
    private int contentGravity = Gravity.CENTER_VERTICAL;
    private int contentTextColor = Color.parseColor("#333333");
    private float cornerRadius = 3;
    private int btnNum = 2;
    private String[] btnTexts = {"取消", "确定", "继续"};
    private int[] btnTextColors = {};
    private float[] btnTextSizes = {};
    private int dividerColor = Color.parseColor("#E3E3E3");
    private OnBtnClickL[] listeners = {};
    private LinearLayout root;
    private TextView titleView;
    private TextView contentView;
    private View line;
    private LinearLayout buttons;

    public MaterialDialog(Context context) {
        super(context);
    }

    public MaterialDialog isTitleShow(boolean titleShow) {
        this.titleShow = titleShow;
        return this;
    }

    public MaterialDialog title(String title) {
        this.title = title;
        return this;
    }

    public MaterialDialog content(String content) {
        this.content = content;
        return this;
    }

    public MaterialDialog contentGravity(int contentGravity) {
        this.contentGravity = contentGravity;
        return this;
    }

    public MaterialDialog contentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
        return this;
    }

    /** Corner radius in dp. */
    public MaterialDialog cornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public MaterialDialog btnNum(int btnNum) {
        // Out-of-range counts are clamped here, so 0 gives one button and 5 gives three, while the
        // library throws an IllegalStateException for a count outside 1 to 3.
        this.btnNum = Math.max(1, Math.min(3, btnNum));
        return this;
    }

    public MaterialDialog btnText(String... btnTexts) {
        this.btnTexts = btnTexts;
        return this;
    }

    public MaterialDialog btnTextColor(int... btnTextColors) {
        this.btnTextColors = btnTextColors;
        return this;
    }

    /** Button text sizes in sp. */
    public MaterialDialog btnTextSize(float... btnTextSizes) {
        this.btnTextSizes = btnTextSizes;
        return this;
    }

    /** Colour of the lines above and between the buttons. */
    public MaterialDialog dividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    /** The listeners in the buttons' order, left to right. */
    public void setOnBtnClickL(OnBtnClickL... listeners) {
        this.listeners = listeners;
    }

    @Override
    public View onCreateView() {
        root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp2px(15);
        titleView = new TextView(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setPadding(pad, pad, pad, 0);
        root.addView(titleView);
        contentView = new TextView(getContext());
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setPadding(pad, pad, pad, pad);
        root.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        line = new View(getContext());
        root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        buttons = new LinearLayout(getContext());
        root.addView(buttons);
        return root;
    }

    @Override
    public void setUiBeforShow() {
        root.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.WHITE, dp2px(cornerRadius)));
        titleView.setVisibility(titleShow ? View.VISIBLE : View.GONE);
        titleView.setText(title);
        contentView.setText(content);
        contentView.setGravity(contentGravity);
        contentView.setTextColor(contentTextColor);
        line.setBackgroundColor(dividerColor);
        buttons.removeAllViews();
        for (int i = 0; i < btnNum; i++) {
            final int place = i;
            if (i > 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(dividerColor);
                buttons.addView(divider, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(i < btnTexts.length ? btnTexts[i] : "");
            button.setTextColor(i < btnTextColors.length ? btnTextColors[i] : Color.parseColor("#1565C0"));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, i < btnTextSizes.length ? btnTextSizes[i] : 15);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (place < listeners.length && listeners[place] != null) {
                        listeners[place].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            buttons.addView(button, new LinearLayout.LayoutParams(0, dp2px(45), 1));
        }
    }
}
