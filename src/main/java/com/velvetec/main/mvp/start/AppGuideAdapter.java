/*
 * Pager adapter for the first-launch guide: each of the four positions becomes an AppGuideFragment
 * built from the background and text drawables at the same index.
 */
package com.velvetec.main.mvp.start;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velvetec.main.R;

public class AppGuideAdapter extends FragmentPagerAdapter {
    private int[] bgResIds = {
            R.drawable.app_guide_bg_1,
            R.drawable.app_guide_bg_2,
            R.drawable.app_guide_bg_3,
            R.drawable.app_guide_bg_4
    };
    /**
     * Must stay the same length as bgResIds, because getCount uses bgResIds alone while getItem
     * indexes both arrays.
     */
    private int[] textResIds = {
            R.drawable.app_guide_text_1,
            R.drawable.app_guide_text_2,
            R.drawable.app_guide_text_3,
            R.drawable.app_guide_text_4
    };

    public AppGuideAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return bgResIds.length;
    }

    @Override
    public Fragment getItem(int position) {
        return AppGuideFragment.newInstance(bgResIds[position], textResIds[position]);
    }
}
