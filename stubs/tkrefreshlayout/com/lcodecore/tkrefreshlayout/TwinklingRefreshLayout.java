// Stands in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout): wraps one content view (child 0); pulled
// down at its top it refreshes, pulled up at its end (or, with auto load, scrolled to its end) it loads more, each
// time calling the RefreshListenerAdapter, until finishRefreshing / finishLoadmore put the content back.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private IHeaderView headerView;
    private IBottomView bottomView;
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean autoLoadMore;
    private boolean overScrollRefreshShow = true;
    private boolean pureScrollMode;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean dragging;
    private float headerHeight;
    private float bottomHeight;
    private float downY;
    private final int touchSlop;
    private final ViewTreeObserver.OnScrollChangedListener scrollListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    View content = getChildAt(0);
                    if (autoLoadMore && content != null && content.canScrollVertically(-1)
                            && !content.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            };

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // Attributes go only to FrameLayout: unlike the library, which reads its own XML
        // attributes such as header height and the enable flags, this stub starts every setting at
        // the defaults in its fields and below.
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = 60 * density;
        bottomHeight = 60 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(IHeaderView headerView) {
        if (this.headerView != null) {
            removeView(this.headerView.getView());
        }
        this.headerView = headerView;
        addView(headerView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, (int) headerHeight, Gravity.TOP));
        moveTo(0);
    }

    public void setBottomView(IBottomView bottomView) {
        if (this.bottomView != null) {
            removeView(this.bottomView.getView());
        }
        this.bottomView = bottomView;
        addView(bottomView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, (int) bottomHeight, Gravity.BOTTOM));
        moveTo(0);
    }

    /** Height of the bottom view in dp. */
    public void setBottomHeight(float bottomHeight) {
        this.bottomHeight = bottomHeight * getResources().getDisplayMetrics().density;
        if (this.bottomView != null) {
            this.bottomView.getView().getLayoutParams().height = (int) this.bottomHeight;
            this.bottomView.getView().requestLayout();
            moveTo(0);
        }
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    /** Loads more as soon as the content is scrolled to its end. */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /** Whether the header and bottom views show while the content is only stretched (pure scroll mode). */
    public void setOverScrollRefreshShow(boolean overScrollRefreshShow) {
        this.overScrollRefreshShow = overScrollRefreshShow;
    }

    /** The content only stretches and springs back: no refresh, no load of more. */
    public void setPureScrollModeOn(boolean pureScrollMode) {
        this.pureScrollMode = pureScrollMode;
        if (pureScrollMode) {
            overScrollRefreshShow = false;
        }
    }

    /** Starts a refresh once the layout's queued work has run, so a listener set just after hears it. */
    public void startRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!refreshing) {
                    beginRefresh();
                }
            }
        });
    }

    private void beginRefresh() {
        refreshing = true;
        // The content jumps straight to the header's height here, and back to zero in
        // finishRefreshing and finishLoadmore; the library animates these moves instead of setting
        // the offset at once.
        moveTo(headerHeight);
        if (headerView != null) {
            headerView.startAnim(2 * headerHeight, headerHeight);
        }
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    public void finishRefreshing() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        if (headerView != null) {
            headerView.onFinish();
        }
        moveTo(0);
    }

    private void startLoadMore() {
        if (!enableLoadmore || pureScrollMode || refreshing || loadingMore) {
            return;
        }
        loadingMore = true;
        moveTo(-bottomHeight);
        if (bottomView != null) {
            bottomView.startAnim(2 * bottomHeight, bottomHeight);
        }
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    public void finishLoadmore() {
        if (!loadingMore) {
            return;
        }
        loadingMore = false;
        if (bottomView != null) {
            bottomView.onFinish();
        }
        moveTo(0);
    }

    /** Shifts the content by offset (down when positive) and brings in the header or bottom view with it. */
    private void moveTo(float offset) {
        View content = getChildAt(0);
        if (content != null && (headerView == null || content != headerView.getView())
                && (bottomView == null || content != bottomView.getView())) {
            content.setTranslationY(offset);
        }
        boolean shown = !pureScrollMode || overScrollRefreshShow;
        if (headerView != null) {
            View view = headerView.getView();
            view.setTranslationY(Math.min(0, offset - headerHeight));
            view.setVisibility(shown && offset > 0 ? VISIBLE : INVISIBLE);
            if (offset > 0 && !refreshing) {
                headerView.onPullingDown(offset / headerHeight, 2 * headerHeight, headerHeight);
            }
        }
        if (bottomView != null) {
            View view = bottomView.getView();
            view.setTranslationY(Math.max(0, offset + bottomHeight));
            view.setVisibility(shown && offset < 0 ? VISIBLE : INVISIBLE);
            if (offset < 0 && !loadingMore) {
                bottomView.onPullingUp(-offset / bottomHeight, 2 * bottomHeight, bottomHeight);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragging = canDrag(event.getY() - downY);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                return !refreshing && !loadingMore;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = canDrag(dy);
                }
                if (dragging) {
                    float limit = 2 * (dy > 0 ? headerHeight : bottomHeight);
                    // Only a drag at the content's ends moves anything here, so a fling that
                    // reaches an end gives no over-scroll bounce, which the library adds when
                    // over-scroll is enabled.
                    moveTo(Math.max(-limit, Math.min(limit, dy / 2)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release(dy / 2);
                }
                return true;
            default:
                return true;
        }
    }

    /** A drag is taken over where the content can scroll no further that way and the layout may act. */
    private boolean canDrag(float dy) {
        View content = getChildAt(0);
        if (content == null || refreshing || loadingMore) {
            return false;
        }
        if (dy > touchSlop) {
            return (enableRefresh || pureScrollMode) && !content.canScrollVertically(-1);
        }
        if (dy < -touchSlop) {
            return (enableLoadmore || pureScrollMode) && !content.canScrollVertically(1);
        }
        return false;
    }

    /** Let go past the header's height the content refreshes, past the bottom view's it loads more. */
    private void release(float offset) {
        if (offset >= headerHeight && enableRefresh && !pureScrollMode) {
            beginRefresh();
        } else if (-offset >= bottomHeight) {
            moveTo(0);
            startLoadMore();
        } else {
            moveTo(0);
        }
    }
}
