/*
 * Builds a row of tabs paired by index with section views inside a NestedScrollView. setScrollView
 * creates the tabs and makes this view the scroll listener. A tab click and each scroll event both
 * locate sections with getSectionTop, offset by this bar's height, and feed select, which recolors
 * the tabs and triggers onDraw to draw the underline. Every scroll event is then forwarded to the
 * listener given to setScrollView.
 */
package com.landatix.lib.scrollindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 与NestedScrollView里各段内容对应的标签栏: 点标签把对应的段滚到标签栏下方,
 * 滚动时选中当前所在的段, 并把滚动事件转给setScrollView传入的监听
 */
public class CustomScrollViewTabIndicator extends LinearLayout implements NestedScrollView.OnScrollChangeListener {
    private static final int SELECTED_COLOR = Color.parseColor("#333333");
    private static final int NORMAL_COLOR = Color.parseColor("#999999");
    private static final int INDICATOR_COLOR = Color.parseColor("#FB4846");

    private NestedScrollView scrollView;
    private NestedScrollView.OnScrollChangeListener scrollChangeListener;
    private List<View> sections;
    /**
     * -1 means no tab is selected, and onDraw then draws no underline.
     */
    private int selectedIndex = -1;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;

    public CustomScrollViewTabIndicator(Context context) {
        this(context, null);
    }

    public CustomScrollViewTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw unless this flag is cleared, and the underline is drawn there.
        setWillNotDraw(false);
        indicatorPaint.setColor(INDICATOR_COLOR);
        // 2 dp in pixels; at density 3 this is 6 px.
        indicatorHeight = (int) (2 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * @param scrollView 内容所在的滚动视图, 本控件成为它的滚动监听
     * @param listener   滚动事件在本控件处理后转给它
     * @param titles     标签文字, 与sections按下标对应
     * @param sections   各段内容(须在scrollView之内)
     */
    public void setScrollView(NestedScrollView scrollView, NestedScrollView.OnScrollChangeListener listener,
                              List<String> titles, List<View> sections) {
        this.scrollView = scrollView;
        this.scrollChangeListener = listener;
        this.sections = sections;
        removeAllViews();
        // The tab count follows titles. sections needs at least as many entries, since a click on
        // tab i reads sections.get(i).
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollToSection(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Reset so that select(0) recolors the new tabs even if tab 0 was selected before, instead
        // of being skipped by its equality check.
        selectedIndex = -1;
        select(0);
        scrollView.setOnScrollChangeListener(this);
    }

    private void scrollToSection(int index) {
        select(index);
        // Scrolls so the section's top sits just below the bar: a top of 1200 and a bar height of
        // 150 give scrollY 1050, and a top of 100 clamps to 0.
        scrollView.smoothScrollTo(0, Math.max(0, getSectionTop(sections.get(index)) - getHeight()));
    }

    /**
     * 段在滚动内容里的纵坐标
     */
    private int getSectionTop(View section) {
        int top = 0;
        View view = section;
        // Adds each ancestor's top until the scroll view is reached, giving the offset inside the
        // scrolled content. Since getTop comes from layout, the result is only meaningful after
        // layout.
        while (view != null && view != scrollView) {
            top += view.getTop();
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return top;
    }

    private void select(int index) {
        if (index == selectedIndex) {
            return;
        }
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == index ? SELECTED_COLOR : NORMAL_COLOR);
        }
        invalidate();
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (sections != null && !sections.isEmpty()) {
            // 已滚到标签栏下方的最后一段为当前段
            int current = 0;
            for (int i = 0; i < sections.size(); i++) {
                // Keeps the last section whose adjusted top has been reached. With bar height 150,
                // tops 0, 800 and 1600, and scrollY 700, sections 0 and 1 pass (-150 and 650), so
                // current becomes 1.
                if (getSectionTop(sections.get(i)) - getHeight() <= scrollY) {
                    current = i;
                }
            }
            select(current);
        }
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selectedIndex >= 0 && selectedIndex < getChildCount()) {
            View tab = getChildAt(selectedIndex);
            // A quarter inset on each side makes the underline span the middle half of the tab; a
            // 200 px tab gets a 100 px line.
            int inset = tab.getWidth() / 4;
            canvas.drawRect(tab.getLeft() + inset, getHeight() - indicatorHeight,
                    tab.getRight() - inset, getHeight(), indicatorPaint);
        }
    }
}
