/*
 * Turns ViewPager into an endlessly looping, auto-advancing banner. A BaseAdapter is wrapped in
 * LoopPagerAdapter, which reports loopCount times as many pages and maps each raw page back to a
 * data index. The pager starts in the middle, so it can be swiped far either way. getCurrentItem
 * and setCurrentItem speak in data indexes while the parent class works in raw pages. A Handler
 * re-posts autoScrollRunnable every autoScrollInterval milliseconds, touches stop and restart it,
 * and a reflected scroller fixes page animations at 300 ms.
 */
package com.velvetec.main.mvp.home.widget.imagebannercontainer;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.BaseAdapter;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 轮播viewpager
 */
public class ImageBannerViewPager extends ViewPager {
    private BaseAdapter adapter;
    private int autoScrollInterval;
    private Handler handler;
    private int loopCount = 10000;
    private boolean autoScrolling = false;
    private boolean suppressAutoScroll = false;
    /**
     * When false, scrollTo is ignored and the pager's scroll offset stays where it is.
     */
    private boolean scanScrollEnabled = true;
    private OnPageChangeListener pageChangeListener;
    private OnBannerInterruptTouchListener interruptTouchListener;
    private FixedSpeedScroller scroller = null;

    public ImageBannerViewPager(Context context) {
        this(context, null);
    }

    public ImageBannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    /**
     * setOverScrollMode(2) is OVER_SCROLL_NEVER. The Handler binds to the constructing thread's
     * Looper, so the pager must be built on a thread that has one. The reflection swaps
     * ViewPager's private mScroller for FixedSpeedScroller; if that fails, the error is printed
     * and the stock scroller stays.
     */
    private void initScroller(Context context) {
        if (Build.VERSION.SDK_INT >= 9) {
            setOverScrollMode(2);
        }

        handler = new Handler();
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            scroller = new FixedSpeedScroller(getContext(), new AccelerateDecelerateInterpolator());
            mScroller.set(this, scroller);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void startAutoScroll(int autoScrollInterval) {
        this.autoScrollInterval = autoScrollInterval;
        // Removing the pending callback first keeps repeated calls from stacking several runnables
        // and speeding up the rotation.
        if (handler != null && autoScrollRunnable != null) {
            handler.removeCallbacks(autoScrollRunnable);
            autoScrolling = true;
            handler.postDelayed(autoScrollRunnable, (long) autoScrollInterval);
        }
    }

    public boolean isAutoScrolling() {
        return this.autoScrolling;
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        if (handler != null && autoScrollRunnable != null) {
            handler.removeCallbacks(autoScrollRunnable);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removes the callback but leaves autoScrolling set, so reattaching resumes with
        // the same interval.
        if (autoScrolling) {
            startAutoScroll(autoScrollInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (handler != null && autoScrollRunnable != null) {
            handler.removeCallbacks(autoScrollRunnable);
        }
        super.onDetachedFromWindow();
    }

    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (autoScrolling) {
                // Re-posts before advancing so the cycle continues. The +1 is a data index that
                // setCurrentItem turns into the next raw page, so after the last image the banner
                // moves forward onto the first instead of rewinding.
                handler.postDelayed(autoScrollRunnable, (long) autoScrollInterval);
                if (adapter != null && !suppressAutoScroll) {
                    setCurrentItem(getCurrentItem() + 1, true);
                }
            }
        }
    };

    public int getCount() {
        // Throws NullPointerException unless a banner BaseAdapter has been set.
        return this.adapter.getCount();
    }

    public int getCurrentItem() {
        return this.adapter != null && this.adapter.getCount() != 0 ? getRealItem(super.getCurrentItem()) : super.getCurrentItem();
    }

    /**
     * Shifts by the start page count*loopCount/2 and wraps the result into 0 to count-1; the
     * second modulo corrects Java's negative remainders. With 3 items, raw 15004 gives 1, and raw
     * 14998 gives -2, then 1.
     */
    private int getRealItem(int position) {
        position = (position - this.adapter.getCount() * this.loopCount / 2) % this.adapter.getCount();
        return (position + this.adapter.getCount()) % this.adapter.getCount();
    }

    public boolean onTouchEvent(MotionEvent ev) {
        // Actions 0 and 2 are ACTION_DOWN and ACTION_MOVE; 1 and 3 are ACTION_UP and
        // ACTION_CANCEL. Without a listener, auto-scroll stops on press and restarts at 3000 ms on
        // release. If onInterceptTouch returns false, scrolling keeps running; if onTouchUp
        // returns true, it stays stopped. The event always continues to ViewPager.
        switch (ev.getAction()) {
            case 0:
            case 2:
                if (interruptTouchListener != null ?
                        interruptTouchListener.onInterceptTouch(this, ev) : true) {
                    stopAutoScroll();
                }
                break;
            case 1:
            case 3:
                if (interruptTouchListener != null ?
                        !interruptTouchListener.onTouchUp(this, ev) : true) {
                    startAutoScroll(3000);
                }
        }

        return super.onTouchEvent(ev);
    }

    public void scrollTo(int x, int y) {
        if (this.scanScrollEnabled) {
            super.scrollTo(x, y);
        }

    }

    /**
     * A plain PagerAdapter clears the banner adapter, so getCurrentItem and setCurrentItem fall
     * back to raw pages.
     */
    public void setAdapter(PagerAdapter adapter) {
        this.pageChangeListener = null;
        this.adapter = null;
        super.setAdapter(adapter);
    }

    /**
     * The int argument goes to setCurrentItem as a data index. Auto-scroll is stopped and not
     * restarted here. The raw jump to count*loopCount/2 first puts data index 0 on screen, then
     * the offset is applied. With one item, LoopPagerAdapter reports a single page and ViewPager
     * clamps the jump to page 0.
     */
    public void setAdapter(BaseAdapter adapter, int autoScrollInterval) {
        if (this.autoScrolling) {
            stopAutoScroll();
        }

        this.adapter = adapter;
        super.setAdapter(new ImageBannerViewPager.LoopPagerAdapter(adapter));
        super.setCurrentItem(adapter.getCount() * this.loopCount / 2);
        setCurrentItem(autoScrollInterval, false);
    }

    /**
     * Keeps at most one destroyed view and hands it back to the wrapped adapter as convertView on
     * the next instantiate, so the BaseAdapter's holder reuse applies. A single item is not
     * looped. count is refreshed only in getCount, and instantiateItem maps positions with that
     * cached value.
     */
    private class LoopPagerAdapter extends PagerAdapter {
        private BaseAdapter adapter;
        private View cachedView;
        private int count;

        private View takeCachedView() {
            View view = this.cachedView;
            this.cachedView = null;
            return view;
        }

        public LoopPagerAdapter(BaseAdapter adapter) {
            this.adapter = adapter;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            this.cachedView = view;
        }

        public int getCount() {
            this.count = this.adapter.getCount();
            return this.count == 1 ? this.count : this.count * loopCount;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            View view = this.takeCachedView();
            position = (position - this.count * loopCount / 2) % this.count;
            position = (position + this.count) % this.count;
            view = this.adapter.getView(position, view, null);
            container.addView(view);
            return view;
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (this.adapter != null) {
            // Converts a data index into the raw page nearest the current one. At raw 15001
            // showing data 1, target 2 becomes 15002 and target 0 becomes 15000. Without a banner
            // adapter, item is used as a raw page.
            item = super.getCurrentItem() + (item - getCurrentItem());
            super.setCurrentItem(item, smoothScroll);
        } else {
            super.setCurrentItem(item, smoothScroll);
        }

    }

    public void setOnBannerInterruptTouchListener(OnBannerInterruptTouchListener listener){
        this.interruptTouchListener = listener;
    }

    public void setScanScroll(boolean enable){
        this.scanScrollEnabled = enable;
    }

    public class FixedSpeedScroller extends Scroller {

        //设置图片切换速度
        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The requested duration is ignored, so every scroll started through this scroller
            // takes 300 ms.
            super.startScroll(startX, startY, dx, dy, 300);
        }
    }
}
