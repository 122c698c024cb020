/*
 * Placeholder fragment that only supplies the fragment_room_reserve_plane_map layout; every
 * lifecycle hook is empty.
 */
package com.velvetec.main.mvp.home.fragments;

import android.view.View;

import com.velvetec.main.R;
import com.velvetec.main.base.BaseFragment;
import com.velvetec.main.listener.Validator;

/**
 * @Description : 订房页面
 */
@Deprecated
public class RoomReserveFragment extends BaseFragment implements Validator {

    @Override
    protected void initViews(View view) {

    }

    /**
     * Always reports invalid, with no other effect.
     */
    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    protected void initListeners(View view) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_room_reserve_plane_map;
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
