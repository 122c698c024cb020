/*
 * Vertical picker that draws adapter rows around a centered selection and turns drags and flings
 * into index changes. Touches go through the GestureDetector: onScroll, and computeScroll driven
 * by the Scroller, both feed scrollByPixels. That method keeps offset within one row height by
 * moving currentItem one step for each row crossed and notifying listeners. When a fling ends, or
 * the finger lifts with no animation running, justify starts a short scroll that settles offset.
 * Row height is measured once from item 0 and cached until the adapter changes; onDraw rebuilds a
 * small off-screen LinearLayout of nearby rows and draws it shifted by offset.
 */
package com.landatix.lib.appointpopuwindow.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 竖直滚轮: 显示visibleItems个条目, 中间一行为当前条目; 拖动或甩动时当前条目随之变化,
 * 每次变化回调OnWheelChangedListener, 停下后对齐到最近的条目
 */
public class WheelView extends View {
    private static final int JUSTIFY_DURATION = 200;

    private AbstractWheelTextAdapter1 adapter;
    private int visibleItems = 5;
    private int currentItem;
    /** 内容相对当前条目居中位置向下的偏移(像素), 始终小于一个条目高 */
    private int offset;
    /**
     * A value of 0 means not measured yet; getItemHeight fills it lazily.
     */
    private int itemHeight;
    private final LinearLayout itemsLayout;
    /**
     * Row views taken out of itemsLayout, handed back to the adapter as cachedView on the next
     * draw.
     */
    private final LinkedList<View> recycledItems = new LinkedList<>();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    /**
     * The Scroller reports absolute positions that start at 0, so computeScroll passes on only the
     * change since this value.
     */
    private int lastScrollerY;
    private final Paint linePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        linePaint.setColor(Color.parseColor("#E2E2E2"));
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any fling or justify animation, so the finger takes over at
                // the current offset.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the current y, so its negation is how far the
                // content moves down.
                scrollByPixels((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollerY = 0;
                // The fling starts at y 0 with huge symmetric bounds, leaving the item-range
                // limits to scrollByPixels; lastScrollerY is reset first so the first delta is
                // measured from 0.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setVisibleItems(int count) {
        this.visibleItems = count;
        // The measured height is visibleItems times the row height, so a new count needs a new
        // layout pass.
        requestLayout();
        invalidate();
    }

    /**
     * 换适配器时保留当前位置(超出新条目数时落到最后一条), 不回调监听
     */
    public void setViewAdapter(AbstractWheelTextAdapter1 adapter) {
        this.adapter = adapter;
        recycledItems.clear();
        itemsLayout.removeAllViews();
        // Clearing itemHeight makes the next getItemHeight measure a row from the new adapter.
        itemHeight = 0;
        offset = 0;
        // For example, current 10 with a new count of 5 gives 4. With no adapter or a count of 0,
        // min gives -1 and max raises it to 0.
        currentItem = Math.max(0, Math.min(currentItem, getItemsCount() - 1));
        if (adapter != null) {
            adapter.setCurrentItem(currentItem);
        }
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Stops any animation and drops the partial offset so the chosen row sits exactly
        // centered.
        scroller.forceFinished(true);
        offset = 0;
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Out-of-range indexes are clamped to the ends; listeners fire only if the index actually
        // differs.
        changeCurrentItem(Math.max(0, Math.min(index, count - 1)));
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void changeCurrentItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        if (adapter != null) {
            adapter.setCurrentItem(index);
        }
        // Iterates over a copy, so a listener can add listeners during its callback without a
        // ConcurrentModificationException.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    /**
     * 内容向下移动dy像素(负数向上); 每越过一个条目高, 当前条目减一(向下)或加一(向上), 两端不越界
     */
    private void scrollByPixels(int dy) {
        int count = getItemsCount();
        int height = getItemHeight();
        if (count == 0 || height == 0) {
            return;
        }
        offset += dy;
        // Integer division truncates toward zero, so a positive offset steps to earlier items and
        // a negative one to later items. For example, with height 50, offset 0 and dy 120, steps
        // is 2, target is currentItem-2 and 20 is left in offset.
        int steps = offset / height;
        int target = currentItem - steps;
        if (target < 0) {
            target = 0;
            // At the top, steps is cut to the moves actually possible and the excess stays in
            // offset. For example, with current 1, height 50 and offset 120: target 0, steps 1,
            // offset 70, which is then limited to 25 below.
            steps = currentItem;
        } else if (target > count - 1) {
            target = count - 1;
            steps = currentItem - target;
        }
        offset -= steps * height;
        // 两端最多拉出半个条目
        if (target == 0 && offset > height / 2) {
            offset = height / 2;
        } else if (target == count - 1 && offset < -height / 2) {
            offset = -height / 2;
        }
        changeCurrentItem(target);
        invalidate();
    }

    /**
     * 停下后滚到最近的条目正中
     */
    private void justify() {
        int height = getItemHeight();
        if (offset == 0 || height == 0) {
            return;
        }
        int distance = -offset;
        // More than half a row past center scrolls on to the neighbor, otherwise it scrolls back
        // by -offset. For example, with height 50, offset 30 and current above 0, distance is 20;
        // offset reaches 50, and scrollByPixels then steps one item back with offset 0. The
        // currentItem checks stop it from aiming past either end.
        if (offset > height / 2 && currentItem > 0) {
            distance = height - offset;
        } else if (offset < -height / 2 && currentItem < getItemsCount() - 1) {
            distance = -height - offset;
        }
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Each frame applies the Scroller movement since the last frame. When a fling finishes,
        // justify starts the settling scroll; when a justify scroll finishes, offset is normally
        // back at 0, so justify returns at once.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollByPixels(y - lastScrollerY);
            lastScrollerY = y;
            if (scroller.isFinished()) {
                justify();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true even when disabled or empty, so the touch is consumed without moving
        // anything.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            // During a drag the parent is asked not to intercept, so an enclosing scrolling
            // container cannot take over the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        // A release without a fling leaves the Scroller finished (onDown stopped it), so the wheel
        // settles at once; after a fling, computeScroll settles it instead.
        if (event.getAction() == MotionEvent.ACTION_UP && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    private int getItemHeight() {
        // Row 0 is built and measured with an exact height when its layout params give a positive
        // one, and unbounded otherwise. The view is then kept in recycledItems for reuse in
        // onDraw; a measured 0 leaves the cache empty, so the next call measures again.
        if (itemHeight == 0 && getItemsCount() > 0) {
            View item = adapter.getItem(0, null, itemsLayout);
            // 条目布局给了固定高度时用它, 否则按内容量
            ViewGroup.LayoutParams params = item.getLayoutParams();
            item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), params != null && params.height > 0
                    ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = item.getMeasuredHeight();
            recycledItems.add(item);
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is rows times row height, for example 5 rows of 40px gives 200;
        // resolveSize then lets the parent's spec cap or fix it.
        int height = getItemHeight() * visibleItems;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int height = getItemHeight();
        if (count == 0 || height == 0) {
            return;
        }
        // 取出当前条目上下各半屏多一条, 排进itemsLayout后整体画出
        int half = visibleItems / 2 + 1;
        // For example, visibleItems 5 gives half 3, so current 10 builds rows 7 to 13: one row
        // beyond each visible edge, so rows coming in during a partial offset are already laid
        // out.
        int first = Math.max(0, currentItem - half);
        int last = Math.min(count - 1, currentItem + half);
        // Current children go back to the recycle queue before the rebuild, so row views are
        // reused from frame to frame instead of inflated again.
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            recycledItems.add(itemsLayout.getChildAt(i));
        }
        itemsLayout.removeAllViews();
        for (int i = first; i <= last; i++) {
            View item = adapter.getItem(i, recycledItems.poll(), itemsLayout);
            itemsLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }
        // itemsLayout is never attached to a window, so it is measured and laid out by hand on
        // every draw before it is drawn.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, getWidth(), itemsLayout.getMeasuredHeight());

        int centerTop = (getHeight() - height) / 2;
        canvas.save();
        // Puts row currentItem at centerTop, then shifts it by offset. For example, with height
        // 50, view height 250, current 10 and first 7: centerTop is 100 and the shift is
        // 100-150+offset, so row 10, at 150 inside the layout, lands at 100.
        canvas.translate(0, centerTop + offset - (currentItem - first) * height);
        itemsLayout.draw(canvas);
        canvas.restore();
        // 选中行上下的分隔线
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + height, getWidth(), centerTop + height, linePaint);
    }
}
