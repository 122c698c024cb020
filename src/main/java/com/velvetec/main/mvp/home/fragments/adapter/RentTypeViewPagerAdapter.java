/*
 * Serves a fixed list of prebuilt page views to a ViewPager. Each page is added to the container
 * when it is instantiated and removed when it is destroyed. The view itself is the page key, so
 * isViewFromObject only needs an identity check. A null list gives zero pages.
 */
package com.velvetec.main.mvp.home.fragments.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class RentTypeViewPagerAdapter extends PagerAdapter {
    private List<View> pageViews;
    private View currentView;

    public RentTypeViewPagerAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pageViews == null ? 0 : pageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 用list来保存每一个viewpager页
        View view = pageViews.get(position);
        // A view can have only one parent, so destroyItem must have removed this view before the
        // same position is instantiated again.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object view) {
        currentView = ((View) view);
    }
}
