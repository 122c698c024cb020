/*
 * Feeds a supplied list of fragments to a FragmentPagerAdapter by position. A null list gives zero
 * pages, and getItem returns null when the list is empty or holds null at that index.
 */
package com.velvetec.main.mvp.home.fragments.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velvetec.main.base.BaseFragment;

import java.util.List;

public class SearchPagerAdapter extends FragmentPagerAdapter {
    List<BaseFragment> fragments;

    public SearchPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentsList) {
        super(fm);
        fragments = fragmentsList;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments != null && fragments.size() != 0 && fragments.get(position) != null
                ? fragments.get(position) : null;

    }
}
