/*
 * Serves a list of BaseFragment pages and their titles to a ViewPager through
 * FragmentPagerAdapter. The page count and page lookups return 0 and null while the fragment list
 * is null. getPageTitle reads titles at the same index, so titles needs an entry for each page.
 */
package com.velvetec.main.mvp.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.velvetec.main.base.BaseFragment;

import java.util.List;

/**
 * FragmentViewPagerAdapter
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;  // FragmentPagerAdapter 拥有的Fragment集
    private List<String> titles; // 页面标题集

    protected FragmentViewPagerAdapter() {
        super(null);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
