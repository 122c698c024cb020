/*
 * Supplies a ViewPager with one fragment and one title per page, taking both from parallel lists
 * given at construction. getCount follows titles and getItem indexes fragments, so a titles list
 * longer than a non-empty fragments list makes getItem throw IndexOutOfBoundsException.
 */
package com.velvetec.main.mvp.usercenter.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.velvetec.main.base.BaseFragment;

import java.util.List;

public class ServiceOrderFragmentPagerAdapter extends FragmentPagerAdapter {

    List<BaseFragment> fragments;
    List<String> titles;

    public ServiceOrderFragmentPagerAdapter(FragmentManager fm, List<String> titles, List<BaseFragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments == null || fragments.size() == 0 ?
                null : fragments.get(position) == null ?
                null : (Fragment) fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null || titles.size() == 0 ? null : titles.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

}
