/*
 * Fragment that only supplies the fragment_neighbor_main layout to BaseFragment; every hook it
 * overrides is empty, so the screen shows that layout with no views bound, no listeners and no
 * data loaded.
 */
package com.velvetec.main.mvp.neighbor;

import android.view.View;

import com.velvetec.main.R;
import com.velvetec.main.base.BaseFragment;

public class NeighborMainFragment extends BaseFragment {
    @Override
    protected void initViews(View rootView) {

    }

    @Override
    protected void initListeners(View rootView) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_neighbor_main;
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
}
