/*
 * Fragment whose every lifecycle hook is empty and whose getLayoutId returns 0, so it supplies no
 * layout resource and builds no views.
 */
package com.velvetec.main.mvp.usercenter.fragments;

import android.view.View;

import com.velvetec.main.base.BaseFragment;

public class CouponsBillFragment extends BaseFragment {

    @Override
    protected void initViews(View rootView) {

    }

    @Override
    protected void initListeners(View rootView) {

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
}
