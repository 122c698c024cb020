/*
 * Runs the feedback screen: a list header where the user types and submits feedback, above a paged
 * list of earlier submissions with pull-to-refresh and auto load-more. initData inflates the
 * header and the empty view, initViews wires the listeners and the adapter, and setListeners
 * creates the presenter. The first list load is sent from onPostCreate. List results come back
 * through the onLoad callbacks, and submit results through the onOperate callbacks. loadType and
 * pageNo are shared by the refresh listener and those callbacks. releaseResources destroys the
 * presenter and drops it.
 */
package com.velvetec.main.mvp.usercenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.UserEntity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.mvp.account.AccountManager;
import com.velvetec.main.mvp.usercenter.adapter.ComplainListAdapter;
import com.velvetec.main.mvp.usercenter.bean.ComplainEntity;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;
import com.velvetec.main.mvp.usercenter.callback.FilterLoader;
import com.velvetec.main.mvp.usercenter.callback2.ComplainCallback;
import com.velvetec.main.mvp.usercenter.presenter.FeedbackPresenterImpl;
import com.velvetec.main.widget.ScrollEditText;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener, ComplainCallback {
    // 加载刷新标识：0：下拉头部刷新，1：加载尾部刷新
    private int loadType = 0;
    // 当前页
    private int pageNo = 0;
    // 每页显示条数
    private int pageSize = 10;
    /**
     * Defaults to 150 and is replaced by the feedback_content_length resource in initData; the
     * text watcher compares the input length against it.
     */
    private volatile int maxLength = 150;

    Toolbar toolbar;
    TextView titleText;
    // 下拉刷新
    TwinklingRefreshLayout refreshLayout;
    // 列表
    FamiliarRecyclerView listView;
    // 列表 HeaderView
    View headerView;
    // 意见内容输入框
    ScrollEditText contentEdit;
    // 清空输入的内容标志
    ImageView clearIcon;
    TextView tipText;
    Button submitButton;
    // 列表数据适配器
    ComplainListAdapter adapter;
    /**
     * Null until setListeners runs and again after releaseResources; both request methods check
     * it.
     */
    FilterLoader presenter;
    // 自定义列表数据为空状态
    View emptyView;
    ImageView emptyIcon;
    TextView emptyText;

    /**
     * 文本输入状态监听事件
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any text enables submit and the clear icon; the tip shows once the length reaches
            // maxLength, e.g. with a limit of 150 a 150-character text shows it and 149 characters
            // hide it.
            final boolean isEmpty = TextUtils.isEmpty(s.toString());
            // 提交按钮
            setSubmitEnabled(!isEmpty);
            // 剩余字数限制
            setTipVisible((s.toString().length() >= maxLength));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 请求意见反馈列表数据参数
     */
    private void loadComplainList(int pageNo, int pageSize) {
        // 请求反馈列表数据
        if (presenter != null) {
            // The base header map is extended with the page parameters as strings, so the first
            // request sends currentPage "0".
            final Map<String, String> params = ApiConstants.buildBaseHeaders(this);
            params.put("currentPage", "" + pageNo);
            params.put("pageSize", "" + pageSize);
            presenter.loadComplainList(params);
        }
    }

    /**
     * 设置列表数据为空状态
     * isEmpty: 是否为空
     */
    private void setEmptyState(boolean isEmpty) {
        // Only the icon and text are toggled; the empty view itself is registered with the list in
        // initViews.
        emptyIcon.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        emptyText.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置剩余字数提示TextView显示/隐藏
     */
    private void setTipVisible(boolean isShow) {
        if (isShow) {
            tipText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the tip's space in the header.
            tipText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置提交按钮可用状态
     */
    private void setSubmitEnabled(boolean enabled) {
        // 清空输入内容标志
        if (clearIcon != null) {
            // The clear icon follows the same state as the submit button.
            if (enabled) {
                clearIcon.setVisibility(View.VISIBLE);
            } else {
                clearIcon.setVisibility(View.INVISIBLE);
            }
        }
        if (submitButton != null) {
            submitButton.setEnabled(enabled);
        }
    }

    /**
     * 提交意见
     */
    private void callPhone(String content) {
        // Empty content shows a toast and sends nothing.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showSafe(FeedbackActivity.this, "意见内容不能为空");
            return;
        }
        if (presenter != null) {
            // Without a logged-in user entity, or without a presenter, the submit does nothing and
            // shows no message.
            final UserEntity entity = AccountManager.getInstance().getUserEntity();
            if (entity != null) {
                // The token from AccountManager is sent under the "password" key, together with
                // the user name and the content.
                final String pwd = AccountManager.getInstance().getToken();
                final Map<String, String> params = ApiConstants.buildBaseHeaders(FeedbackActivity.this);
                params.put("userName", entity.getData().getUserName());
                params.put("password", pwd);
                params.put("content", content);
                LogUtils.debug("FeedbackActivity submitComplainInfo userName = " + entity.getData().getUserName()
                        + " >>> content = " + content);
                presenter.submitComplainInfo(params);
            }
        }
    }

    /**
     * 结束列表下拉刷新或加载更多
     */
    private void initSwipeBack() {
        // Ends only the animation matching the current request; the load callbacks call it,
        // sometimes twice for one request, as onLoadFinish calls it too.
        if (loadType == 0) {
            refreshLayout.finishRefreshing();
        } else if (loadType == 1) {
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    public void onLoadStart(int requestCode) {

    }

    @Override
    public void onOperateFinish(int requestCode) {

    }

    @Override
    public void onLoadError(int requestCode, String message) {
        // A failed refresh shows the empty state; a failed load-more goes back one page so the
        // same page is asked for next time.
        initSwipeBack();
        if (loadType == 0) {
            setEmptyState(true);
        } else if (loadType == 1) {
            // Example: load-more moves pageNo from 1 to 2; on error it goes back to 1.
            pageNo--;
        }
        LogUtils.debug("FeedbackActivity >> loadComplainListError what = " + requestCode + " >>> msg = " + message);
    }

    @Override
    public void onLoadFailure(int requestCode, String code, String message) {
        initSwipeBack();
        LogUtils.debug("FeedbackActivity >> loadComplainListError"
                + " resultCode = " + code + " >>> resultMsg = " + message);
        // Same rollback as onLoadError, plus a toast with the server message.
        if (loadType == 0) {
            setEmptyState(true);
        } else if (loadType == 1) {
            pageNo--;
        }
        ToastUtil.showSafe(FeedbackActivity.this, message);
    }

    @Override
    public void onOperateError(int requestCode, String message) {
        LogUtils.debug("FeedbackActivity >> submitComplainInfoError what = " + requestCode + " >>> msg = " + message);
    }

    @Override
    public void onOperateFailure(int requestCode, String code, String message) {
        LogUtils.debug("FeedbackActivity >> submitComplainInfoError"
                + " resultCode = " + code + " >>> resultMsg = " + message);
        // Submit failures show the message but leave the typed text in place.
        ToastUtil.showSafe(FeedbackActivity.this, message);
    }

    @Override
    public void onOperateStart(int requestCode) {

    }

    @Override
    public void onOperateSuccess(int requestCode, SimpleBaseResponse response) {
        if (response != null) {
            // On success the server message is shown and the input is cleared, which through the
            // text watcher disables submit and hides the clear icon.
            ToastUtil.showSafe(FeedbackActivity.this, response.getResultMessage());
            if (contentEdit != null) {
                contentEdit.setText("");
            }
        }
    }

    @Override
    public void onLoadFinish(int requestCode) {
        // Ends the animation even when no result callback ran.
        initSwipeBack();
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public void onLoad(int requestCode, List<ComplainEntity.DataBean.ComplainListBean> list) {
        initSwipeBack();
        if (loadType == 0) {// 刷新数据
            // An empty refresh shows the empty state and clears the adapter items.
            if (list == null || list.size() == 0) {
                adapter.setItems(new ArrayList<ComplainEntity.DataBean.ComplainListBean>());
                setEmptyState(true);
                return;
            }
            // A non-empty refresh replaces all items with the new page.
            adapter.setItems(list);
        } else if (loadType == 1) {// 加载更多数据
            if (list == null || list.size() == 0) {
                // An empty load-more page only shows the no-more-data toast and leaves the items
                // as they are.
                ToastUtil.showSafe(FeedbackActivity.this, getResources().getString(R.string.no_more_data));
                return;
            }
            // Later pages are appended after the items already shown.
            adapter.appendItems(list);
        }
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Read before the watcher is attached in initViews, so the tip check uses the configured
        // limit.
        maxLength = getResources().getInteger(R.integer.feedback_content_length);
        refreshLayout = findView(R.id.refresh);
        ProgressLayout progressLayout = new ProgressLayout(this);
        progressLayout.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19, R.color.btn_red);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setHeaderView(progressLayout);
        refreshLayout.setBottomView(new BaseFooterView(this));
        // Load-more starts by itself when the list reaches its end, which calls onLoadMore in the
        // listener set in initViews.
        refreshLayout.setAutoLoadMore(true);
        listView = findView(R.id.lv_feedback_list);
        // Inflated against listView without attaching, so it takes the list's layout params and is
        // added only through listView.addHeaderView.
        headerView = getLayoutInflater().inflate(R.layout.layout_feedback_top_header, listView, false);
        if (headerView != null) {
            // The input, clear icon, tip and submit button live in the list header, so they are
            // found through headerView and not through the activity.
            contentEdit = (ScrollEditText) headerView.findViewById(R.id.et_feedback_content);
            contentEdit.clearFocus();
            clearIcon = (ImageView) headerView.findViewById(R.id.iv_clear);
            tipText = (TextView) headerView.findViewById(R.id.tv_tip);
            submitButton = (Button) headerView.findViewById(R.id.btn_submit);
            submitButton.setOnClickListener(this);
            // Submit starts disabled until the text watcher sees some text.
            setSubmitEnabled(false);
        }
        listView.addHeaderView(headerView);
        // Inflated with no parent, so its layout params are set here to fill the list.
        emptyView = View.inflate(this, R.layout.layout_empty_contract_list, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(layoutParams);
        emptyIcon = (ImageView) emptyView.findViewById(R.id.iv_empty_icon);
        emptyText = (TextView) emptyView.findViewById(R.id.tv_empty_content);
        emptyText.setText(getResources().getString(R.string.empty_feedback_publicity));
        // Hidden at first; it is shown only after a failed refresh or an empty first page.
        setEmptyState(false);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Uses clearIcon and contentEdit, so initData must have run first.
        clearIcon.setOnClickListener(this);
        contentEdit.addTextChangedListener(textWatcher);
        // 刷新列表数据
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loadType = 0;// 下拉头部刷新
                pageNo = 0;
                // 请求数据
                loadComplainList(pageNo, pageSize);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                loadType = 1;// 加载尾部刷新
                pageNo++;
                // 请求数据
                loadComplainList(pageNo, pageSize);
            }

        });
        listView.setEmptyView(emptyView, true);
        adapter = new ComplainListAdapter(FeedbackActivity.this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        if (toolbar != null) {
            // The built-in title is blanked and hidden; the page title is shown in the toolbar's
            // own TextView.
            setTitle("");
            titleText = findView(R.id.tv_page_title);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
            titleText.setText(R.string.title_feedback);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The navigation button leaves the page through exitPage.
                    exitPage();
                }
            });
        }
    }

    @Override
    protected void setListeners() {
        // The presenter gets the application context and reports back to this activity through
        // ComplainCallback.
        presenter = new FeedbackPresenterImpl(getApplicationContext(), FeedbackActivity.this);
    }

    @Override
    protected void initIntentData() {
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        // The first list request uses the starting values pageNo 0 and loadType 0, so onLoad
        // treats it as a refresh.
        super.onPostCreate(savedInstanceState);
        // 请求反馈列表数据
        loadComplainList(pageNo, pageSize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:// 提交意见
                if (contentEdit != null) {
                    // callPhone checks for empty content and sends the feedback submit request.
                    callPhone(contentEdit.getText().toString());
                }
                break;
            case R.id.iv_clear:// 清空输入内容
                if (contentEdit != null) {
                    contentEdit.setText("");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void releaseResources() {
        if (presenter != null) {
            // The field is nulled after onDestroy(), so later list requests and submits are skipped.
            presenter.onDestroy();
            // After this, loadComplainList and callPhone see a null presenter and send nothing.
            presenter = null;
        }
    }

}
