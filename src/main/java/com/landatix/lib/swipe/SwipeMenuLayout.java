/*
 * Wraps one list item's content view with two button rows that sit just outside its left and right
 * edges, revealed by scrolling this layout horizontally. A mostly horizontal move past the touch
 * slop becomes a drag that changes scrollX within the menu widths. On release, settle picks open
 * or closed, and an OverScroller animates there through computeScroll. Positive scrollX reveals
 * the right menu and negative scrollX the left; button taps report their index and the side's
 * direction constant to the listener.
 */
package com.landatix.lib.swipe;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.TextView;

import java.util.List;

/**
 * 包住条目内容的布局: 内容铺满, 左菜单在其左外侧, 右菜单在其右外侧; 横向拖动滚出菜单,
 * 松手时超过菜单一半宽度就打开, 否则关闭
 */
class SwipeMenuLayout extends FrameLayout implements Closeable {
    /**
     * Length in milliseconds of every settle and close animation.
     */
    private static final int ANIM_DURATION = 200;

    interface OnMenuItemClickListener {
        void onMenuItemClick(SwipeMenuLayout layout, int menuPosition, int direction);
    }

    private final View contentView;
    private final LinearLayout leftMenuView;
    private final LinearLayout rightMenuView;
    private final OverScroller scroller;
    private final int touchSlop;
    private OnMenuItemClickListener menuItemClickListener;
    /**
     * downX and downY are the gesture start used for the slop test; lastX is the previous x used
     * to compute each incremental scroll step.
     */
    private float downX, downY, lastX;
    private boolean dragging;

    SwipeMenuLayout(Context context, View contentView, SwipeMenu leftMenu, SwipeMenu rightMenu) {
        super(context);
        this.contentView = contentView;
        this.scroller = new OverScroller(context);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
        // Both this layout and the content take the content's own layout-params height, or
        // WRAP_CONTENT when it has none; width always fills the parent.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                contentParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : contentParams.height));
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT,
                contentParams == null ? LayoutParams.WRAP_CONTENT : contentParams.height));
        // The menus are added after the content, so they come later in the child list. Both menus
        // must be non-null, since createMenuView reads their items directly.
        leftMenuView = createMenuView(leftMenu, SwipeMenuRecyclerView.LEFT_DIRECTION);
        rightMenuView = createMenuView(rightMenu, SwipeMenuRecyclerView.RIGHT_DIRECTION);
    }

    void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    private LinearLayout createMenuView(SwipeMenu menu, final int direction) {
        LinearLayout menuView = new LinearLayout(getContext());
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            LinearLayout itemView = new LinearLayout(getContext());
            itemView.setOrientation(LinearLayout.VERTICAL);
            itemView.setGravity(Gravity.CENTER);
            itemView.setBackgroundColor(item.backgroundColor);
            if (item.imageRes != 0) {
                ImageView image = new ImageView(getContext());
                image.setImageResource(item.imageRes);
                itemView.addView(image);
            }
            if (item.text != null) {
                TextView text = new TextView(getContext());
                text.setText(item.text);
                text.setTextColor(item.textColor);
                text.setGravity(Gravity.CENTER);
                itemView.addView(text);
            }
            // Copied to a final local so each click listener reports its own index in the menu's
            // item list.
            final int menuPosition = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuItemClickListener != null) {
                        menuItemClickListener.onMenuItemClick(SwipeMenuLayout.this, menuPosition, direction);
                    }
                }
            });
            menuView.addView(itemView, new LinearLayout.LayoutParams(item.width, item.height));
        }
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return menuView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content decides the height. Both menus are then measured at exactly that height with
        // no width limit, so each takes the sum of its buttons' widths.
        measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = contentView.getMeasuredHeight();
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        int menuWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        leftMenuView.measure(menuWidthSpec, menuHeightSpec);
        rightMenuView.measure(menuWidthSpec, menuHeightSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        contentView.layout(0, 0, width, height);
        // The left menu lies in negative x and the right menu past the right edge, so at scrollX 0
        // only the content shows.
        leftMenuView.layout(-leftMenuView.getMeasuredWidth(), 0, 0, height);
        rightMenuView.layout(width, 0, width + rightMenuView.getMeasuredWidth(), height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // Takes over the gesture only when horizontal travel exceeds the slop and is
                // larger than vertical travel, leaving vertical moves to the parent list; for
                // example, dx 20 and dy 5 with slop 8 starts a drag.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    startDrag(ev);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                // Claims the down event so the later move and up events of this gesture arrive
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dx = Math.abs(ev.getX() - downX);
                    if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                        startDrag(ev);
                    }
                }
                if (dragging) {
                    // A finger moving left makes lastX minus x positive, raising scrollX toward
                    // the right menu; the result is clamped before scrolling.
                    scrollTo(clampScrollX(getScrollX() + (int) (lastX - ev.getX())), 0);
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Only a drag settles; a tap without a drag leaves the scroll position as it
                    // is.
                    settle();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        lastX = ev.getX();
        if (getParent() != null) {
            // Stops the parent from intercepting the rest of this gesture, so the list does not
            // scroll vertically while the item is dragged.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private int clampScrollX(int x) {
        // Keeps scrollX between minus the left menu width and the right menu width; with widths
        // 120 and 200, -150 becomes -120 and 250 becomes 200.
        return Math.max(-leftMenuView.getMeasuredWidth(), Math.min(rightMenuView.getMeasuredWidth(), x));
    }

    /**
     * 超过一侧菜单一半宽度则停在打开位置, 否则回到关闭位置
     */
    private void settle() {
        int x = getScrollX();
        int target = 0;
        // Example with a right menu width of 200: scrollX 130 is over 100, so it opens to 200,
        // while scrollX 90 closes to 0. The same rule applies on the left with negative values.
        if (x > 0 && x > rightMenuView.getMeasuredWidth() / 2) {
            target = rightMenuView.getMeasuredWidth();
        } else if (x < 0 && -x > leftMenuView.getMeasuredWidth() / 2) {
            target = -leftMenuView.getMeasuredWidth();
        }
        smoothScrollTo(target);
    }

    private void smoothScrollTo(int x) {
        // Starts from the current position so an interrupted drag or animation continues smoothly;
        // the invalidate leads to computeScroll.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, ANIM_DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's current x and requests the next frame until the
        // animation is done.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void smoothCloseMenu() {
        smoothScrollTo(0);
    }
}
