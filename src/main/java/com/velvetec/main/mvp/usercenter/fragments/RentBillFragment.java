/*
 * Implements FamiliarRecyclerView row taps, ItemClickListener button taps and RentBillCallback,
 * matching the two prepaid bill fragments, and each override body holds no statements. The
 * callback side would receive a RentBillBean for a list load, a BillDetailBean for a detail load
 * and a BaseResponse on success, each with the requestCode of the request it answers.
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

/**
 * 月租列表
 */
public class RentBillFragment extends BaseFragment implements FamiliarRecyclerView.OnItemClickListener, ItemClickListener, RentBillCallback {

    /**
     * Paging state starting at mode 0, page 0 and 10 rows per page, the same starting values the
     * coupon and repair lists use.
     */
    private int refreshMode = 0;
    private int currentPage = 0;
    private int pageSize = 10;

    @Override
    protected void initViews(View rootView) {
    }

    @Override
    public void onItemClick(FamiliarRecyclerView parent, View view, int position) {

    }

    @Override
    public void onItemClick(View view, int position) {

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

    @Override
    public void onLoadStart(int requestCode) {

    }

    @Override
    public void onLoadBillDetail(int requestCode, BillDetailBean bean) {

    }

    /**
     * The rent result comes as one bean per request instead of a list of rows.
     */
    @Override
    public void onLoadRentBill(int requestCode, RentBillBean rentBillBean) {

    }

    @Override
    public void onLoadError(int requestCode, String message) {

    }

    @Override
    public void onRequestSuccess(int requestCode, BaseResponse response) {

    }

    /**
     * Carries the server's result code next to the message, which onLoadError does not have.
     */
    @Override
    public void onLoadFailure(int requestCode, String code, String message) {

    }

    @Override
    public void onLoadFinish(int requestCode) {

    }
}
