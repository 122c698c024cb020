/*
 * EditText that, after each edit, rewrites its text as groups of four characters separated by
 * single spaces and puts the cursor back behind the same number of characters.
 */
package com.landatix.lib.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 银行卡号输入框: 输入时每4位数字自动加一个空格, getBankCardText取去掉空格的卡号
 */
public class BandCardEditText extends EditText {
    /**
     * Set while format replaces the text, so the watcher ignores the change that the replacement
     * itself triggers.
     */
    private boolean formatting;

    public BandCardEditText(Context context) {
        this(context, null);
    }

    public BandCardEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public BandCardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!formatting) {
                    format(s);
                }
            }
        });
    }

    private void format(Editable s) {
        String text = s.toString();
        int cursor = getSelectionEnd();
        // 光标前的数字个数, 格式化后光标仍放在这些数字之后
        int digitsBeforeCursor = 0;
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Any character except a space is kept, not only digits.
            if (c != ' ') {
                digits.append(c);
                if (i < cursor) {
                    digitsBeforeCursor++;
                }
            }
        }
        StringBuilder formatted = new StringBuilder();
        int newCursor = 0;
        for (int i = 0; i < digits.length(); i++) {
            // A space goes before every fourth kept character, so 12345 becomes 1234 5.
            if (i > 0 && i % 4 == 0) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
            // If the cursor followed 5 characters, it lands after the fifth one, which is position
            // 6 in 1234 5; with none before it, newCursor stays 0.
            if (i + 1 == digitsBeforeCursor) {
                newCursor = formatted.length();
            }
        }
        // Text that is already formatted returns here, which ends the chain of text-change
        // callbacks.
        if (formatted.toString().equals(text)) {
            return;
        }
        formatting = true;
        s.replace(0, s.length(), formatted);
        formatting = false;
        // Clamped to the new length before the cursor is moved.
        setSelection(Math.min(newCursor, s.length()));
    }

    /**
     * 去掉空格后的卡号
     */
    public String getBankCardText() {
        return getText().toString().replace(" ", "");
    }
}
