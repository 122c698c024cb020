package com.velvetec.main.mvp.usercenter.adapter.base;

import android.support.v7.widget.RecyclerView;

/**
 * 我的订单列表适配器
 */
public abstract class BaseOrderAdapter<T, VH extends RecyclerView.Adapter> extends RecyclerView.Adapter {
}
