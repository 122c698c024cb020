/*
 * Supplies a ViewPager's pages from the fragment list given at construction, one page per entry.
 */
package com.velvetec.main.mvp.usercenter.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velvetec.main.base.BaseFragment;

import java.util.List;

public class LongRentPagerAdapter extends FragmentPagerAdapter {

    List<BaseFragment> fragments;

    public LongRentPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null for a null or empty list or a null entry. A position beyond the list throws
        // from List.get.
        return fragments == null || fragments.size() == 0 || fragments.get(position) == null ? null
                : fragments.get(position);
    }
}
