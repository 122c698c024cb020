/*
 * Declares a fragment that accepts row taps, button taps inside rows and RentBillCallback results,
 * the same interface set as PrePayRentBillFragment and RentBillFragment. The overrides shown hold
 * no statements, so it starts no request and turns no callback into a change on screen.
 * RentBillCallback hands over a RentBillBean per list load, a BillDetailBean per detail load and a
 * BaseResponse on request success, each tagged with a requestCode.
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

public class PrePayLivingBillFragment extends BaseFragment implements FamiliarRecyclerView.OnItemClickListener, ItemClickListener, RentBillCallback {
    // 刷新模式
    private int refreshMode = 0;
    // 当前页
    private int currentPage = 0;
    // 每页10条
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

    /**
     * Detail and rent results arrive as whole beans rather than as a list of rows.
     */
    @Override
    public void onLoadBillDetail(int requestCode, BillDetailBean bean) {

    }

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
     * Unlike onLoadError, a failure carries the server's code alongside its message.
     */
    @Override
    public void onLoadFailure(int requestCode, String code, String message) {

    }

    @Override
    public void onLoadFinish(int requestCode) {

    }
}
