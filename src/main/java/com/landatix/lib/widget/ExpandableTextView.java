/*
 * Vertical LinearLayout that clips its child text to three lines when the text is longer, and
 * shows a toggle child that switches between clipped and full text. setText marks a relayout. The
 * next onMeasure measures the full text first, decides whether the toggle is needed, then measures
 * again clipped. Clicks flip the state and notify the listener.
 */
package com.landatix.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatix.lib.R;

/**
 * 可折叠的文字块: 布局里放一个id为expandable_text的TextView和一个id为expand_collapse的切换按钮;
 * 文字超过MAX_COLLAPSED_LINES行时折叠并显示切换按钮, 点按钮展开/折叠
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int MAX_COLLAPSED_LINES = 3;

    private TextView textView;
    private View toggleView;
    /**
     * Starts clipped; the state survives setText, so new long text shows in whichever state was
     * last chosen.
     */
    private boolean collapsed = true;
    private boolean relayout;
    private OnExpandStateChangeListener listener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = (TextView) findViewById(R.id.expandable_text);
        toggleView = findViewById(R.id.expand_collapse);
        // Both child ids must be present in the inflated layout, or this line throws.
        toggleView.setOnClickListener(this);
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.listener = listener;
    }

    public void setText(CharSequence text) {
        relayout = true;
        textView.setText(text);
        // Null or empty text hides the whole block, and onMeasure then skips the line check.
        setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        textView.setMaxLines(collapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
        requestLayout();
        if (listener != null) {
            listener.onExpandStateChanged(textView, !collapsed);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the first measure after setText recounts lines; later passes keep the current max
        // lines.
        if (!relayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        // 先按全部行数量出行数, 超过折叠行数才显示切换按钮
        toggleView.setVisibility(GONE);
        textView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Text of three lines or fewer leaves the toggle hidden and the lines unlimited.
        if (textView.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        if (collapsed) {
            textView.setMaxLines(MAX_COLLAPSED_LINES);
        }
        toggleView.setVisibility(VISIBLE);
        // Measures again because the max lines and the toggle's visibility changed after the first
        // pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface OnExpandStateChangeListener {
        /**
         * @param textView   显示文字的TextView
         * @param isExpanded 切换后是否为展开状态
         */
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }
}
