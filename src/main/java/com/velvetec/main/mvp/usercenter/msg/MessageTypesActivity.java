/*
 * Shows the message categories in a list that can only be pulled down to refresh, and opens
 * MessageListActivity for the tapped category. A pull-down, the retry button and the
 * eventbus_refresh event all call initSwipeBack, which asks the presenter to load the types. The
 * presenter answers through onMessageTypesLoaded, onFailure, onApiError or onRefreshComplete, and
 * each of these stops the spinner. Because the list screen posts eventbus_refresh after each load,
 * the categories reload while that screen is open, and they reload again on every resume.
 */
package com.velvetec.main.mvp.usercenter.msg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.usercenter.msg.adapter.MessageTypesAdapter;
import com.velvetec.main.mvp.usercenter.msg.presenter.MessageContentPresenter;
import com.velvetec.main.mvp.usercenter.msg.presenter.impl.MessagePresenterImpl;
import com.velvetec.main.mvp.usercenter.msg.bean.MessageContentBeanResponse;
import com.velvetec.main.mvp.usercenter.msg.bean.MessageTypeBean;
import com.velvetec.main.mvp.usercenter.msg.bean.MessageTypesResponse;
import com.velvetec.main.mvp.usercenter.msg.view.MessageView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

public class MessageTypesActivity extends BaseActivity implements MessageView {

    Toolbar toolbar;
    TextView pageTitle;

    TwinklingRefreshLayout refreshLayout;
    FamiliarRecyclerView recyclerView;

    private MessageContentPresenter presenter;
    private MessageTypesAdapter adapter;

    @Override
    public void onLoading(int what) {

    }

    @Override
    public void onRequestError(int what, int errCode, String error) {

    }

    @Override
    public void onMessagesLoaded(int what, MessageContentBeanResponse.DataBean response) {

    }

    /**
     * Stops the spinner first so it ends even when the response, its data or its list is null.
     */
    @Override
    public void onMessageTypesLoaded(int what, MessageTypesResponse response) {
        finishRefreshing();
        if(response != null){
            MessageTypesResponse.DataBean dataBean = response.getData();
            if(dataBean != null){
                List<MessageTypeBean> msgTypeList = dataBean.getMsgTypeList();
                // An empty list returns early, so the adapter keeps whatever rows it held from
                // before.
                if(msgTypeList == null || msgTypeList.size() == 0){
                    stateLayout.showEmptyView(R.string.empty_message_record);
                    return;
                }else{
                    stateLayout.showContentView();
                }

                adapter.setData(msgTypeList);
            }
        }
    }

    /**
     * A failure keeps the current rows and only shows the presenter's toast text.
     */
    @Override
    public void onFailure(int what, String error, String toast) {
        finishRefreshing();
        ToastUtil.showSafe(this, toast);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        stateLayout = findView(R.id.statelayout);
        refreshLayout = findView(R.id.refresh);

        ProgressLayout headerView = new ProgressLayout(this);
        headerView.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19, R.color.btn_red);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(new BaseFooterView(MessageTypesActivity.this));
        // Load-more is turned off and the footer has zero height, so the only gesture left is
        // pull-down refresh.
        refreshLayout.setBottomHeight(0f);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setAutoLoadMore(false);

        recyclerView = findView(R.id.frv_message_list);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.comm_list_layout;
    }

    @Override
    public void onRefreshComplete(int what) {
        finishRefreshing();
    }

    @Override
    public void onRequestComplete(int what) {

    }

    @Override
    public void onTokenExpired(int what) {

    }

    @Override
    public void onApiError(int what, int errCode, String error) {
        finishRefreshing();
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("MessageTypesActivity >> respCode = " + errCode + " >> what = " + what + " >> error = " + error);
        }
    }

    @Override
    protected void setListeners() {
        refreshLayout.setOnRefreshListener(refreshListener);
        stateLayout.setRefreshListener(stateRefreshListener);

        // Item taps go to itemClickListener, which reads the bean back from this adapter.
        adapter = new MessageTypesAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        setTitle("");
        pageTitle = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        pageTitle.setText(R.string.my_message_center);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        presenter = new MessagePresenterImpl(getApplicationContext(), this);
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void releaseResources() {
        if(presenter != null){
            presenter.detach();
            presenter = null;
        }
        if(adapter != null){
            adapter.release();
            adapter = null;
        }
    }

    /**
     * A pull-down does not end the spinner itself; it only starts the request, and the presenter
     * callbacks end it.
     */
    private RefreshListenerAdapter refreshListener = new RefreshListenerAdapter() {
        // 下拉刷新
        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            initSwipeBack();
        }
    };

    /**
     * Retry from the error or empty view shows the content area again and starts a pull-down
     * refresh, which reloads the types.
     */
    private StateLayout.OnViewRefreshListener stateRefreshListener = new StateLayout.OnViewRefreshListener() {
        @Override
        public void loginClick(View view) {

        }

        @Override
        public void refreshClick(View view) {
            stateLayout.showContentView();
            if(refreshLayout != null){
                refreshLayout.startRefresh();
            }
        }
    };

    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Guards against a tap arriving after releaseResources has nulled the adapter, or when
            // the list is empty.
            if(adapter == null || adapter.getItemCount() == 0){
                return;
            }
            MessageTypeBean messageType = adapter.getItem(position);
            if(messageType != null){
                // MessageListActivity reads the bean back from its intent's bundle under this same
                // key.
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_serializable_bundle_key", messageType);
                openSwipeActivityWithBundle(MessageListActivity.class, bundle);
            }
        }
    };

    /**
     * Requests the category list with only the base headers. With no presenter (after
     * releaseResources) nothing is sent, and the refresh indicator is left running.
     */
    private void initSwipeBack(){
        if(presenter != null){
            Map<String, String> map = ApiConstants.buildBaseHeaders(this);
            presenter.loadMessageTypes(map);
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    /**
     * Calls both finish methods because all result callbacks share this helper; load-more is
     * disabled here, so only the refresh animation is actually running.
     */
    private void finishRefreshing(){
        if(refreshLayout != null){
            refreshLayout.finishRefreshing();
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Called for events posted with the eventbus_refresh tag, such as each successful load in
     * MessageListActivity; the posted string itself is ignored.
     */
    @Subscriber(tag = "eventbus_refresh")
    public void refresh(String params){
        initSwipeBack();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting the refresh programmatically runs refreshListener, so the categories reload
        // every time the screen resumes.
        if(refreshLayout != null){
            refreshLayout.startRefresh();
        }
    }
}
