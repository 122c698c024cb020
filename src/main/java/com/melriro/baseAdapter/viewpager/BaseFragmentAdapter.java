/*
 * Fragment pager adapter whose page count and pages come directly from the protected fragments
 * list that subclasses fill.
 */
package com.melriro.baseAdapter.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Subclasses fill this list, and its order is the page order; getCount and getItem are final,
     * so changing this list is the only way to change the pages.
     */
    protected List<Fragment> fragments = new ArrayList<>();


    @Override
    public final int getCount() {
        return this.fragments.size();
    }

    @Override
    public final Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    protected BaseFragmentAdapter(FragmentManager fm) {
        super(fm);
    }
}
