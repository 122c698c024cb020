/*
 * Builds a labelled multi-line text input with a live character counter. The constructors inflate
 * R.layout.comm_text_input_area_layout into this frame, look up the note label, the ScrollEditText
 * and the counter view, and then apply styled attributes to them. The maximum length is enforced
 * twice: by an InputFilter.LengthFilter installed in setInputMaxLength, and by a TextWatcher that
 * truncates overlong text. Both paths rewrite the counter through the shared currentLength and
 * maxLength fields. Each public setter checks its target view for null first, so it does nothing
 * if the layout lacks that view.
 */
package com.velvetec.main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.landatix.lib.util.ScreenConfig;
import com.velvetec.main.R;

public class CommTextAreaInputLayout extends FrameLayout {

    private Context context;

    /**
     * Shown in noteView; stays empty unless the styled attribute at index 0 has a value.
     */
    private CharSequence noteText = "";

    private TextView noteView;//说明文字

    private int noteColor = Color.BLACK;// 说明文字color

    /**
     * Hint for the input; initAttributes resets it to empty before reading attribute index 2.
     */
    private CharSequence hintText = "";

    private int hintColor = Color.DKGRAY;//默认提示文字的 color

    private int inputColor = Color.BLACK;

    /**
     * Kept in sp because it is passed to TextView.setTextSize(float), which treats its argument as
     * sp.
     */
    private int inputTextSize = 12;

    /**
     * First number in the counter; the watcher sets it to the text length, or to the clamped
     * cursor position after truncation.
     */
    private int currentLength = 0;

    /**
     * Upper bound shared by the LengthFilter, the watcher's truncation and the counter; stays 500
     * unless attribute index 7 or setInputMaxLength changes it.
     */
    private int maxLength = 500;

    private ScrollEditText contentInput;
    private TextView charStatisticsView;

    public CommTextAreaInputLayout(@NonNull Context context) {
        this(context, null);
    }

    public CommTextAreaInputLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommTextAreaInputLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Notified at the end of every onTextChanged, after truncation and the counter update; skipped
     * while null.
     */
    private TextChangeListener textChangeListener;

    /**
     * Registers the watcher that enforces maxLength and refreshes the counter; when the input view
     * was not found it returns without registering, so typing never updates the counter.
     */
    private void addTextWatcher() {
        if (contentInput == null) {
            return;
        }
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the live buffer from the view rather than s, so the length check sees the
                // current text.
                Editable editable = contentInput.getText();
                int len = editable.length();
                // A second guard beside the LengthFilter: with maxLength 500 and a 520-character
                // buffer, the text is cut to its first 500 characters, and a cursor at 520 is
                // moved to 500.
                if (len > maxLength) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, maxLength);
                    // setText fires this watcher again with the shortened text, and that nested
                    // call takes the else branch.
                    contentInput.setText(newStr);
                    editable = contentInput.getText();
                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    // After truncation the count follows the cursor position, which is at most
                    // maxLength.
                    currentLength = selEndIndex;
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                } else {
                    currentLength = len;
                }
                setCharStatisticsText(len, maxLength);

                if (textChangeListener != null) {
                    textChangeListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Inflates first because every attribute step below writes to the inflated views. Attributes
     * are read by position in the CommTextAreaInputLayout styleable array, and each field keeps
     * its default when its position has no value.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.comm_text_input_area_layout, this);
        if (view != null) {
            noteView = (TextView) view.findViewById(R.id.tv_note);
            contentInput = (ScrollEditText) view.findViewById(R.id.et_input_content);
            charStatisticsView = (TextView) view.findViewById(R.id.tv_char_statistics);
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommTextAreaInputLayout);

        if (typedArray.hasValue(0)) {
            noteText = typedArray.getText(0);
        }

        if (typedArray.hasValue(1)) {
            noteColor = typedArray.getColor(1, Color.BLACK);
        }

        if (noteView != null) {
            noteView.setTextColor(noteColor);
            noteView.setText(noteText);
        }

        hintText = "";
        if (typedArray.hasValue(2)) {
            hintText = typedArray.getText(2);
        }

        if (typedArray.hasValue(3)) {
            hintColor = typedArray.getColor(3, Color.DKGRAY);
        }

        if (typedArray.hasValue(4)) {
            inputColor = typedArray.getColor(4, Color.BLACK);
        }

        if (typedArray.hasValue(5)) {
            // Reads the size in pixels, defaulting to 12sp converted to pixels, then converts it
            // back to sp because setTextSize(float) expects sp.
            int f = typedArray.getDimensionPixelSize(5, ScreenConfig.sp2px(context, 12.0F));
            inputTextSize = ScreenConfig.px2sp(context, f);
        }

        if (contentInput != null) {
            contentInput.setHintTextColor(hintColor);
            contentInput.setTextColor(inputColor);
            contentInput.setTextSize(inputTextSize);
            contentInput.setHint(hintText);
        }

        // The counter shares the hint colour.
        if (charStatisticsView != null) {
            charStatisticsView.setTextColor(hintColor);
        }

        if (typedArray.hasValue(6)) {
            currentLength = typedArray.getInteger(6, 0);
        }

        if (typedArray.hasValue(7)) {
            maxLength = typedArray.getInteger(7, 500);
        }

        // Draws the initial counter, then stores maxLength and installs the filter;
        // setInputMaxLength skips all of that, the filter included, when the counter view is
        // missing.
        setCharStatisticsText(currentLength, maxLength);
        setInputMaxLength(maxLength);

        typedArray.recycle();
        // The watcher is added only after the initial counter and filter are in place.
        addTextWatcher();
    }

    /**
     * Returns a String copy of the input, or an empty string when the input view is missing.
     */
    public CharSequence getText() {
        return contentInput == null ? "" : contentInput.getText().toString();
    }

    /**
     * Fills the two placeholders of R.string.input_char_length_count with the given current and
     * maximum counts, for example 12 and 500; the fields themselves are not changed.
     */
    public void setCharStatisticsText(int currentLength, int maxLength) {
        if (charStatisticsView == null) {
            return;
        }
        String countStr = String.format(context.getResources().getString(R.string.input_char_length_count),
                String.valueOf(currentLength), String.valueOf(maxLength));
        charStatisticsView.setText(countStr);
    }

    /**
     * Resolves a colour resource and applies it to both the hint and the counter; nothing changes
     * when the input view or context is null, even if the counter exists.
     */
    public void setHintColor(@ColorRes int colorId) {
        if (contentInput != null && context != null) {
            contentInput.setHintTextColor(context.getResources().getColor(colorId));
            if (charStatisticsView != null) {
                charStatisticsView.setTextColor(context.getResources().getColor(colorId));
            }
        }
    }

    /**
     * An ID of 0 clears the hint instead of being looked up, since 0 is never a valid resource ID;
     * other IDs are resolved and passed to the CharSequence overload.
     */
    public void setHintText(@StringRes int hintId) {
        if (contentInput == null) {
            return;
        }

        if (hintId == 0) {
            contentInput.setHint("");
            return;
        }

        if (context != null) {
            setHintText(context.getResources().getString(hintId));
        }
    }

    public void setHintText(CharSequence text) {
        if (contentInput != null) {
            contentInput.setHint(text);
        }
    }

    /**
     * 设置最大长度
     */
    public void setInputMaxLength(int maxLength) {
        if (charStatisticsView == null) {
            return;
        }

        if (currentLength < 0) {
            currentLength = 500;
        }
        // Stores the new limit before rebuilding the counter text, so later watcher calls truncate
        // against it.
        this.maxLength = maxLength;

        String countStr = String.format(context.getResources().getString(R.string.input_char_length_count),
                String.valueOf(currentLength), String.valueOf(maxLength));
        charStatisticsView.setText(countStr);

        if (contentInput != null) {
            // setFilters replaces the whole filter array, so any other filter on the input is
            // dropped.
            contentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    /**
     * Shows minLength, clamped to 0, in place of the current count against the stored maxLength;
     * it changes neither currentLength nor any filter.
     */
    public void setInputMinLength(int minLength) {
        if (charStatisticsView == null) {
            return;
        }

        if (minLength < 0) {
            minLength = 0;
        }
        String minCount = String.format(context.getResources().getString(R.string.input_char_length_count),
                String.valueOf(minLength), String.valueOf(maxLength));
        charStatisticsView.setText(minCount);
    }

    public void setInputTextColor(@ColorRes int colorId) {
        if (contentInput != null && context != null) {
            contentInput.setTextColor(context.getResources().getColor(colorId));
        }
    }

    /**
     * Ignores zero or negative sizes; the value is in sp.
     */
    public void setInputTextSize(int sp) {
        if (contentInput != null && sp > 0) {
            contentInput.setTextSize(sp);
        }
    }

    /**
     * Resolves the string resource and delegates to setNote(String).
     */
    public void setNote(@StringRes int text) {
        if (noteView != null && context != null) {
            setNote(context.getResources().getString(text));
        }
    }

    public void setNote(String text) {
        if (noteView != null) {
            noteView.setText(text);
        }
    }

    public void setNoteDescriptionColor(@ColorRes int colorId) {
        if (noteView != null && context != null) {
            noteView.setTextColor(context.getResources().getColor(colorId));
        }
    }

    /**
     * Receives the same arguments that the internal watcher gets in TextWatcher.onTextChanged.
     */
    public interface TextChangeListener {

        void onTextChanged(CharSequence s, int start, int before, int count);
    }
}
