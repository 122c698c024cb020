/*
 * Registers as an adapter item-click listener, a vertical-scroll delegate and a fling-over
 * listener from the scrollable library. None of these callbacks or base-fragment hooks is given
 * any work, so it adds no behavior of its own to BaseFragment.
 */
package com.velvetec.main.mvp.home.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.velvetec.main.base.BaseFragment;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnFlingOverListener;

/**
 * Every method is empty or returns a fixed value. The layout id is 0, and canScrollVertically(int) always returns
 * false.
 */
@Deprecated
public class OnlineBookingFragment extends BaseFragment implements AdapterView.OnItemClickListener, CanScrollVerticallyDelegate, OnFlingOverListener {

    @Override
    public void onFlingOver(int i, long l) {

    }

    /**
     * Because the answer is the same for every argument, a caller that consults this delegate is
     * always told the content cannot scroll vertically.
     */
    @Override
    public boolean canScrollVertically(int listIndex) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void afterViewCreated() {
    }

    @Override
    protected void releaseViews() {
    }

    @Override
    protected void initViews(View view) {
    }

    @Override
    protected void initListeners(View view) {
    }
}
