/*
 * CommEditText with the typed text and hint aligned to the end instead of the start.
 */
package com.velvetec.main.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 文字与光标靠右的输入框
 */
public class CommCursorRightEditText extends CommEditText {

    public CommCursorRightEditText(Context context) {
        super(context);
    }

    public CommCursorRightEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int inputGravity() {
        return Gravity.END;
    }
}
