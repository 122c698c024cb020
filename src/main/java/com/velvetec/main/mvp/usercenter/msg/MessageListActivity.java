/*
 * Shows one category of messages as a paged list with pull-to-refresh and automatic load-more. The
 * category bean arrives in the intent bundle and sets the title, the empty-state text and the type
 * parameter of each request. The refresh and load-more callbacks set loadMode and currentPage,
 * then loadMessages asks the presenter for that page. The presenter answers through the
 * MessageView callbacks, which read the same loadMode to decide whether to replace or append rows
 * and which spinner to stop. Every onResume starts a refresh, so the list reloads from page 0
 * whenever the screen comes back.
 */
package com.velvetec.main.mvp.usercenter.msg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.mvp.usercenter.msg.adapter.MessageListAdapter;
import com.velvetec.main.mvp.usercenter.msg.presenter.MessageContentPresenter;
import com.velvetec.main.mvp.usercenter.msg.presenter.impl.MessagePresenterImpl;
import com.velvetec.main.mvp.usercenter.msg.bean.MessageContentBean;
import com.velvetec.main.mvp.usercenter.msg.bean.MessageContentBeanResponse;
import com.velvetec.main.mvp.usercenter.msg.bean.MessageTypeBean;
import com.velvetec.main.mvp.usercenter.msg.bean.MessageTypesResponse;
import com.velvetec.main.mvp.usercenter.msg.view.MessageView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class MessageListActivity extends BaseActivity implements MessageView {

    TextView pageTitle;
    Toolbar toolbar;
    TwinklingRefreshLayout refreshLayout;
    StateLayout listStateLayout;
    FamiliarRecyclerView recyclerView;

    private MessageContentPresenter presenter;
    private MessageListAdapter adapter;
    /**
     * Category chosen on the types screen, read from the intent; it stays null when no bundle was
     * passed, and every use checks for that.
     */
    private MessageTypeBean messageType;

    private int loadMode = 0;// 0-下拉刷新，1-上拉加载
    /**
     * Zero-based page index sent as the currentPage parameter; a refresh resets it to 0 and each
     * load-more adds one before the request goes out.
     */
    private int currentPage = 0;
    private int pageSize = 10;

    /**
     * Text for the empty view; it keeps this generic message unless initTitleBar matches the type
     * against one of the known codes.
     */
    private int emptyMessageResId = R.string.empty_message_record;

    @Override
    public void onLoading(int what) {

    }

    @Override
    public void onRequestError(int what, int errCode, String error) {
        initSwipeBack();
        // A failed refresh replaces the list with the error view. A failed load-more only steps
        // the page back so the next load-more asks for the same page again: a failed page 3
        // request leaves currentPage at 2, and the next scroll requests 3 again.
        if(loadMode == 0){
            listStateLayout.showErrorView();
        }else if(loadMode == 1 && currentPage > 0){
            currentPage = currentPage - 1;
        }
    }

    @Override
    public void onMessagesLoaded(int what, MessageContentBeanResponse.DataBean response) {
        // Stops whichever indicator loadMode says is running before the result is handled.
        initSwipeBack();
        // Posting under the eventbus_refresh tag makes MessageTypesActivity reload its category
        // list.
        EventBus.getDefault().post("loadData", "update_user_info");
        EventBus.getDefault().post("loadData", "eventbus_refresh");
        if(response != null){
            List<MessageContentBean> msgList = response.getMsgList();

            // A refresh replaces the adapter contents or shows the empty view. A load-more only
            // appends, so an empty later page leaves the existing rows as they are.
            if(loadMode == 0){
                if(msgList == null || msgList.size() == 0){
                    listStateLayout.showEmptyView(emptyMessageResId);
                }else{
                    listStateLayout.showContentView();
                    adapter.setData(msgList);
                }
            }else if(loadMode == 1){
                if(msgList != null && msgList.size() != 0){
                    adapter.addData(msgList);
                }
            }
        }
    }

    @Override
    public void onMessageTypesLoaded(int what, MessageTypesResponse response) {

    }

    @Override
    public void onFailure(int what, String error, String toast) {
        // Same page rollback as in onRequestError. In refresh mode nothing changes here, so the
        // current view stays as it is.
        if(loadMode == 1 && currentPage > 0){
            currentPage = currentPage - 1;
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        listStateLayout = findView(R.id.statelayout);
        refreshLayout = findView(R.id.refresh);

        // Pull-down header is a progress spinner cycling through three theme colours.
        ProgressLayout headerView = new ProgressLayout(this);
        headerView.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19, R.color.btn_red);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setHeaderView(headerView);

        // Load-more fires on its own when the list scrolls to the bottom, which calls onLoadMore
        // below.
        refreshLayout.setBottomView(new BaseFooterView(this));
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setAutoLoadMore(true);

        recyclerView = findView(R.id.frv_message_list);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    public void onRefreshComplete(int what) {

    }

    @Override
    public void onRequestComplete(int what) {
        initSwipeBack();
    }

    /**
     * Ends the refresh or load-more animation that matches loadMode, so a request that is skipped
     * or finished does not leave a spinner running.
     */
    private void initSwipeBack(){
        if(refreshLayout != null){
            if(loadMode == 0){
                refreshLayout.finishRefreshing();// 下拉刷新
            }else if(loadMode == 1){
                refreshLayout.finishLoadmore();// 上拉加载
            }
        }
    }

    @Override
    public void onTokenExpired(int what) {

    }

    @Override
    public void onApiError(int what, int errCode, String error) {

    }

    @Override
    protected void setListeners() {
        listStateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void loginClick(View view) {

            }

            @Override
            public void refreshClick(View view) {
                // Retry from the error or empty view hides that view and starts a pull-down
                // refresh, which reloads page 0.
                listStateLayout.showContentView();
                if(refreshLayout != null){
                    refreshLayout.startRefresh();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // These two fields must be set before loadMessages runs, because the response
                // callbacks read loadMode to choose between replacing and appending rows.
                loadMode = 0;
                currentPage = 0;
                loadMessages(currentPage,pageSize);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadMode = 1;
                currentPage = currentPage + 1;
                loadMessages(currentPage,pageSize);
            }
        });
        // The adapter is given the category code when one is known; without a category it gets no
        // type.
        adapter = new MessageListAdapter(this);
        if(messageType != null){
            adapter.setMessageType(messageType.getType());
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * 加载消息内容列表
     */
    private void loadMessages(int currentPage, int pageSize){
        // When there is no presenter (after releaseResources), no category, or an empty type code,
        // no request is sent and only the spinner is stopped.
        if(presenter == null){
            initSwipeBack();
        }else{
            if(messageType == null){
                initSwipeBack();
            }else{
                final String typeStr = messageType.getType();
                if(TextUtils.isEmpty(typeStr)){
                    initSwipeBack();
                }else{
                    // Request parameters start from the shared base headers, then add the page
                    // index, the page size (10) and the category code.
                    Map<String, String> map = ApiConstants.buildBaseHeaders(this);
                    map.put("currentPage", String.valueOf(currentPage));
                    map.put("pageSize", String.valueOf(pageSize));
                    map.put("type", typeStr);
                    presenter.loadMessageList(map);
                }
            }
        }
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
        pageTitle.setText(R.string.my_message_pagetitle);

        // The title and empty text depend on the category from the intent; codes other than "0",
        // "1" and "2" keep the default empty message.
        if(messageType != null){
            pageTitle.setText(messageType.getTypeMsg());

            switch (messageType.getType()) {
                case "0"://系统
                    emptyMessageResId = R.string.empty_system_msg;
                    break;
                case "1"://交易
                    emptyMessageResId = R.string.empty_trade_msg;
                    break;
                case "2"://留言
                    emptyMessageResId = R.string.empty_feedback_msg;
                    break;
                default:
                    break;
            }
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The presenter holds the application context rather than the activity and reports back to
        // this activity as its MessageView.
        presenter = new MessagePresenterImpl(getApplicationContext(), this);
    }

    @Override
    protected void initIntentData() {
        // The category bean sits in a nested bundle under extra_bundle_key, stored as a
        // Serializable under extra_serializable_bundle_key.
        Bundle bundle = getIntent().getBundleExtra("extra_bundle_key");
        if(bundle != null){
            messageType = (MessageTypeBean)bundle.getSerializable("extra_serializable_bundle_key");
        }
    }

    @Override
    protected void releaseResources() {
        // Both references are nulled, so a later loadMessages call sends no request and only stops
        // the spinner.
        if(presenter != null){
            presenter.detach();
            presenter = null;
        }
        if(adapter != null){
            adapter.release();
            adapter = null;
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting the refresh programmatically runs onRefresh, which resets to page 0 and reloads
        // the list on every resume.
        if(refreshLayout != null){
            refreshLayout.startRefresh();
        }
    }
}
