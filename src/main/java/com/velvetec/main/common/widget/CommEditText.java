/*
 * A FrameLayout that stacks a borderless single-line EditText under a TextView used as the hint. A
 * text watcher shows the hint only while the field is empty. Subclasses choose the horizontal
 * alignment through inputGravity, which the constructor applies to both views.
 */
package com.velvetec.main.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 输入框：提示文字（getHinView）显示在输入框上，输入内容后隐藏
 */
public class CommEditText extends FrameLayout {

    private final EditText editText;
    private final TextView hintView;

    public CommEditText(Context context) {
        this(context, null);
    }

    public CommEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setBackground(null);
        editText.setSingleLine(true);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // inputGravity is read during construction, so an override runs before the subclass's
        // fields are set and must return a constant.
        editText.setGravity(Gravity.CENTER_VERTICAL | inputGravity());
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        hintView = new TextView(context);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hintView.setTextColor(Color.parseColor("#999999"));
        hintView.setGravity(Gravity.CENTER_VERTICAL | inputGravity());
        // Copies the edit text's horizontal padding so the hint starts where the typed text
        // starts.
        hintView.setPadding(editText.getPaddingLeft(), 0, editText.getPaddingRight(), 0);
        // 提示只做显示，点击落到输入框上
        hintView.setClickable(false);
        hintView.setFocusable(false);
        // Added second, so the hint draws on top of the edit text.
        addView(hintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including setText, so the hint always reflects the
                // current text.
                updateHint();
            }
        });
    }

    /**
     * 输入文字的水平对齐，默认靠左
     */
    protected int inputGravity() {
        return Gravity.START;
    }

    private void updateHint() {
        // INVISIBLE keeps the hint's layout space while it is hidden.
        hintView.setVisibility(editText.length() == 0 ? VISIBLE : INVISIBLE);
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Exposed so callers can set the hint's text and style.
     */
    public TextView getHinView() {
        return hintView;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
        // Moves the cursor after the new text.
        editText.setSelection(editText.length());
    }
}
