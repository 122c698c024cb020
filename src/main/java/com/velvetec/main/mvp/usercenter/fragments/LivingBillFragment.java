/*
 * Fragment that implements the rent-bill callback and both click-listener interfaces but leaves
 * every handler empty. getLayoutId returns 0, so no layout resource is supplied, and any load
 * result, detail result or click that reaches it is dropped without effect.
 */
package com.velvetec.main.mvp.usercenter.fragments;

import android.view.View;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.velvetec.main.base.BaseFragment;
import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.usercenter.bean.BillDetailBean;
import com.velvetec.main.mvp.usercenter.bean.RentBillBean;
import com.velvetec.main.mvp.usercenter.callback2.RentBillCallback;

public class LivingBillFragment extends BaseFragment implements
        FamiliarRecyclerView.OnItemClickListener,
        ItemClickListener,
        RentBillCallback {

    /**
     * These callbacks share RentBillCallback with LongRentBillFragment, where onLoadRentBill fills
     * the bill list and onRequestSuccess removes a deleted row.
     */
    @Override
    public void onLoadStart(int requestCode) {

    }

    @Override
    public void onLoadError(int requestCode, String message) {

    }

    @Override
    public void onLoadFailure(int requestCode, String code, String message) {

    }

    @Override
    public void onLoadBillDetail(int requestCode, BillDetailBean bean) {

    }

    @Override
    public void onRequestSuccess(int requestCode, BaseResponse response) {

    }

    @Override
    public void onLoadRentBill(int requestCode, RentBillBean rentBillBean) {

    }

    @Override
    public void onLoadFinish(int requestCode) {

    }

    @Override
    protected void initViews(View rootView) {
    }

    @Override
    public void onItemClick(FamiliarRecyclerView parent, View view, int position) {

    }

    @Override
    public void onItemClick(View view, int position) {

    }

    private int loadMode = 0;
    private int currentPage = 0;
    private int pageSize = 10;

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
