/*
 * Shows the user's bank cards in a pull-to-refresh list whose rows swipe open a delete button, and
 * acts as the view for a BankCardPresenter that reports back through the BankCardView callbacks.
 * Every onResume starts a refresh; the refresh listener sets loadMode to 0 and calls initSwipeBack
 * to request the cards, and showBankCards fills the adapter before updateStateView picks the list
 * or the add-card panel. Confirming a swipe-delete sends an unbind request, and showSimpleResult
 * then starts another refresh. The add-card button loads user info, and onSuccess uses it to
 * choose between a real-name prompt, a customer-service prompt or AddBankCardActivity.
 */
package com.velvetec.main.mvp.account.bankcard;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.dialog.widget.MaterialDialog;
import com.landatix.lib.statelayout.StateLayout;
import com.landatix.lib.swipe.Closeable;
import com.landatix.lib.swipe.OnSwipeMenuItemClickListener;
import com.landatix.lib.swipe.SwipeMenu;
import com.landatix.lib.swipe.SwipeMenuCreator;
import com.landatix.lib.swipe.SwipeMenuItem;
import com.landatix.lib.swipe.SwipeMenuRecyclerView;
import com.velvetec.main.R;
import com.velvetec.main.common.presenter.impl.UserInfoRequester;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.bean.UserEntity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.mvp.account.AccountManager;
import com.velvetec.main.mvp.account.LoginActivity;
import com.velvetec.main.mvp.account.RealNameAuthActivity;
import com.velvetec.main.mvp.account.bankcard.adapter.MyBankCardListAdapter;
import com.velvetec.main.mvp.account.bankcard.bean.BankCardBean;
import com.velvetec.main.mvp.account.bankcard.bean.BankCardResponse;
import com.velvetec.main.mvp.account.bankcard.bean.ItemTypePickerBeanResponse;
import com.velvetec.main.mvp.account.bankcard.presenter.BankCardPresenter;
import com.velvetec.main.mvp.account.bankcard.presenter.impl.BankCardPresenterImpl;
import com.velvetec.main.mvp.account.bankcard.view.BankCardView;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;
import com.velvetec.main.widget.CommonAlertDialog;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.List;
import java.util.Map;

/**
 * [页面功能描述]我的银行卡界面
 */
public class MyBankCardActivity extends BaseActivity implements HttpCallback, BankCardView {

    /**
     * Add-card panel shown in place of the list when there are no cards; its ll_add_card child
     * starts the user-info check in initViews.
     */
    View addCardView;
    TextView titleView;
    Toolbar toolbar;
    /**
     * 我的银行卡列表适配器
     */
    MyBankCardListAdapter adapter;
    /**
     * Disabled while a presenter request is running and enabled again by the result callbacks
     * below.
     */
    SwipeMenuRecyclerView menuRecyclerView;
    /**
     * Created in setListeners, created again by initSwipeBack when null, and detached and set to
     * null in releaseResources; callPhone sends nothing while it is null.
     */
    BankCardPresenter presenter;
    TwinklingRefreshLayout refreshLayout;
    /**
     * Its retry button restarts the pull-to-refresh, which runs the same reload path as a manual
     * pull.
     */
    StateLayout stateLayout;

    /**
     * 加载状态（是刷新加载还是上拉加载更多）
     */
    private int loadMode = 0;
    private int pageNumber = 0;
    private int pageSize = 10;

    /**
     * Replaced from the response data on each card-list load and passed to showCallDialog; stays
     * null until a response with data arrives.
     */
    private String mobile;

    /**
     * 卡片内容点击事件
     */
    private ItemClickListener cardClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            //点击卡片没动作
        }
    };

    /**
     * 左滑删除回调
     */
    private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // Button width is three times the padding_40dp dimension; if that resolves to 80px,
            // the delete button is 240px wide.
            int width = getResources().getDimensionPixelOffset(R.dimen.padding_40dp)*3;
            SwipeMenuItem openItem = new SwipeMenuItem(MyBankCardActivity.this).setImage(R.drawable.ic_deletecard)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // One item is added, to the right-side menu only, so the left menu stays empty.
            rightMenu.addMenuItem(openItem);
        }
    };

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain the refresh, statelayout, smrv_list, ic_addcard, toolbar and
        // tv_page_title ids that findView looks up.
        return R.layout.common_list_swipe_and_drag_layout;
    }

    @Override
    protected void initData(Bundle istanceState) {
        // initViews later dereferences refreshLayout, stateLayout, menuRecyclerView, addCardView
        // and adapter, so this set-up must run before it.
        refreshLayout = findView(R.id.refresh);
        ProgressLayout header = new ProgressLayout(this);
        header.setColorSchemeResources(R.color.toolbar_color_one,R.color.c19,R.color.btn_red);
        refreshLayout.setHeaderView(header);
        refreshLayout.setBottomView(new BaseFooterView(this));
        // With load-more off, both manually and automatically, refreshes are the only loads
        // started here, and they keep loadMode at 0.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setAutoLoadMore(false);
        stateLayout = findView(R.id.statelayout);
        menuRecyclerView = findView(R.id.smrv_list);
        int paddingOffset = getResources().getDimensionPixelOffset(R.dimen.padding_15dp);
        menuRecyclerView.setPadding(paddingOffset, 0, paddingOffset, 0);
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        menuRecyclerView.setHasFixedSize(true);
        addCardView = findView(R.id.ic_addcard);
        menuRecyclerView.setSwipeMenuCreator(menuCreator);
        // Created here but attached to the list in initViews.
        adapter = new MyBankCardListAdapter();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (refreshLayout != null) {
            // Posting waits until the refresh layout has been laid out before starting the
            // refresh. The refresh starts on every resume, so the list reloads after returning
            // from AddBankCardActivity or RealNameAuthActivity.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.startRefresh();
                }
            });
        }
    }

    @Override
    protected void initIntentData() {
    }

    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        // The built-in title is blanked and hidden so that only the custom tv_page_title text
        // appears in the toolbar.
        setTitle("");
        titleView = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        titleView.setText(R.string.my_bank_card);
        toolbar.setNavigationOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                exitPage();
            }
        });
    }

    @Override
    protected void initViews(Bundle istanceState) {
        // Only refreshClick acts; loginClick is left empty.
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void refreshClick(View view) {
                if (refreshLayout != null) {
                    refreshLayout.startRefresh();
                }
            }

            @Override
            public void loginClick(View view) {
            }
        });

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The list is made visible before the request; updateStateView switches to the
                // add-card panel afterwards if the result is empty.
                showContentState();
                // loadMode 0 makes showProgress clear the adapter and makes showBankCards replace
                // the list rather than append to it.
                loadMode = 0;
                initSwipeBack();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Only the mode changes here; no request is sent from this callback.
                loadMode = 1;
            }
        });
        menuRecyclerView.setSwipeMenuItemClickListener(new OnSwipeMenuItemClickListener() {
            @Override
            public void onItemClick(Closeable closeable, int adapterPosition,
                                    int menuPosition, int direction) {
                // The menu closes first, so the row returns to normal whether the user confirms or
                // cancels.
                closeable.smoothCloseMenu();
                switch (direction) {
                    case -1:
                        // adapterPosition is what selects the card; the dialog does not use
                        // menuPosition.
                        showUnbindConfirmDialog(menuPosition, adapterPosition);
                        break;
                    default:
                        break;
                }
            }
        });

        ((LinearLayout) addCardView.findViewById(R.id.ll_add_card)).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is passed as the HttpCallback, so the user info comes back to
                // onSuccess under what 706, and failures are toasted by onFailure.
                UserInfoRequester.getInstance(MyBankCardActivity.this).loadUserInfo(MyBankCardActivity.this,null);
            }
        });
        adapter.setOnItemClickListener(cardClickListener);
        menuRecyclerView.setAdapter(adapter);
    }

    /**
     * 请求数据，更新列表
     */
    private void initSwipeBack() {
        // The presenter is null again after releaseResources, so it is recreated here when needed.
        if (presenter == null) {
            presenter = new BankCardPresenterImpl(getApplicationContext(), this);
        }
        Map<String, String> map = ApiConstants.buildBaseHeaders(this);
        // The card list arrives in showBankCards, and errors arrive in showRequestError,
        // showCodeMessage or showMessage.
        presenter.loadBankCards(map);
    }

    /**
     * position is the adapter position of the swiped row.
     */
    private void showUnbindConfirmDialog(int menuPosition, int position){
        String content = getResources().getString(R.string.unbind_bank_dialog_content);
        final String cancel = getResources().getString(R.string.cancel);
        final String confirm = getResources().getString(R.string.confirm);
        final MaterialDialog dialog = new MaterialDialog(this);
        // A touch outside does not close the dialog, but Back does, because it stays cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.isTitleShow(false)
                .cornerRadius(8f)
                .content(content)
                .contentGravity(Gravity.CENTER)
                .contentTextColor(Color.parseColor("#999999"))
                .btnTextSize(new float[]{15.5f, 15.5f})
                .btnText(new String[]{cancel, confirm})
                .btnTextColor(new int[]{Color.parseColor("#666666"), Color.parseColor("#ee3e49"),})
                .dividerColor(Color.parseColor("#e2e2e2"))
                .widthScale(0.7f)
                .showAnim(new com.flyco.animation.a.a())
                .show();
        // The listeners follow the same order as btnText: the first only dismisses, and the second
        // dismisses and starts the unbind.
        dialog.setOnBtnClickL(new com.flyco.dialog.listener.OnBtnClickL[]{new com.flyco.dialog.listener.OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new com.flyco.dialog.listener.OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                // The card is looked up when confirm is tapped, so it is whatever the adapter
                // holds at that position at that moment; its noAgree value becomes the unbind
                // parameter.
                callPhone(adapter.getBankCard(position).getNoAgree());
            }
        }});
    }

    /**
     * 加载完数据后更新stateLayout状态
     */
    private void updateStateView(List<BankCardBean> list){
        // In mode 0 a null or empty list shows the add-card panel. In mode 1 an empty page keeps
        // the list when the adapter already holds cards; for example, 0 new cards with 10 already
        // shown keeps the content view, while 0 with 0 shows the panel.
        switch (loadMode){
            case 0:
                if (list != null && list.size() != 0) {
                    showContentState();
                } else {
                    //显示空布局
                    showEmptyView();
                }
                break;
            case 1:
                if (list != null && list.size() > 0) {
                    showContentState();
                }else {
                    if (adapter.getItemCount() > 0) {
                        showContentState();
                    } else {
                        showEmptyView();
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * 显示列表
     */
    private void showListView() {
        // The list and the add-card panel are always swapped as a pair, so only one of them is
        // visible.
        if (null != addCardView) {
            addCardView.setVisibility(View.GONE);
        }
        if (null != menuRecyclerView) {
            menuRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示列表并切换到内容视图
     */
    private void showContentState() {
        // Unlike showListView alone, this also takes the StateLayout out of any retry or error
        // view it was showing.
        showListView();
        if (stateLayout != null) {
            stateLayout.showContentView();
        }
    }

    /**
     * 以 noAgree 参数发起请求
     */
    private void callPhone(String mobile) {
        // An empty value or a missing presenter drops the request silently, with no toast.
        if (!TextUtils.isEmpty(mobile) && presenter != null) {
            Map<String, String> map = ApiConstants.buildBaseHeaders(this);
            // The value sent under noAgree comes from the card, not from the mobile field.
            map.put("noAgree", mobile);
            presenter.unbindBankCard(map);
        }
    }

    /**
     * 显示空的布局
     */
    private void showEmptyView() {
        // Mirrors showListView: the panel is shown and the list is hidden.
        if (null != addCardView) {
            addCardView.setVisibility(View.VISIBLE);
        }
        if(null!= menuRecyclerView) {
            menuRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListeners() {
        // initSwipeBack reuses this instance instead of creating its own.
        presenter = new BankCardPresenterImpl(getApplicationContext(), this);
    }

    @Override
    protected void releaseResources() {
        // detach comes before the null assignment, so the presenter stops reporting to this view,
        // and a later initSwipeBack builds a new one.
        if(null != presenter){
            presenter.detach();
            presenter = null;
        }
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSuccess(int what, Object result, String msg) {
        // Only what 706 is handled here; any other code is ignored.
        switch (what) {
            case 706://调用个人信息接口成功
                // The reply can arrive after the page has started finishing, and this guard keeps
                // dialogs and new screens from opening then.
                if(!isFinishing()) {
                    // Writing the result to a JSON string and parsing it back turns whatever
                    // object the requester delivers into a UserEntity.DataBean.
                    UserEntity.DataBean userBean = JSON.parseObject(JSONObject.toJSONString(result), UserEntity.DataBean.class);
                    // A null user is treated as not logged in: a toast is shown and the login
                    // screen opens.
                    if (userBean == null){
                        ToastUtil.showShort(this,R.string.no_login);
                        openSwipeActivityWithBundle(LoginActivity.class,null);
                        return;
                    }
                    Bundle data = new Bundle();
                    //判断用户是否已实名认证
                    if (!AccountManager.isNameAuthed(userBean)) {
                        String content = getResources().getString(R.string.add_card_not_cert_realname);
                        final String cancel = getResources().getString(R.string.cancel);
                        final String confirm = getResources().getString(R.string.dialog_negative_btn_01);
                        final MaterialDialog dialog = new MaterialDialog(this);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(true);
                        // btnNum(2) pairs with the two labels and the two click listeners set
                        // below.
                        dialog.isTitleShow(false)
                                .cornerRadius(8f)
                                .btnNum(2)
                                .content(content)
                                .contentGravity(Gravity.CENTER)
                                .contentTextColor(Color.parseColor("#999999"))
                                .btnTextSize(new float[]{15.5f, 15.5f})
                                .btnText(new String[]{cancel, confirm})
                                .btnTextColor(new int[]{Color.parseColor("#666666"), Color.parseColor("#ee3e49"),})
                                .dividerColor(Color.parseColor("#e2e2e2"))
                                .widthScale(0.7f)
                                .showAnim(new com.flyco.animation.a.a())
                                .show();
                        dialog.setOnBtnClickL(new com.flyco.dialog.listener.OnBtnClickL[]{new com.flyco.dialog.listener.OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        }, new com.flyco.dialog.listener.OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                                // When the user comes back from authentication, onResume refreshes
                                // the list, and tapping add-card again repeats this check.
                                openActivity(RealNameAuthActivity.class);
                            }
                        }});
                    } else if (!TextUtils.equals(userBean.getCardType(), "10")) {//判断实名认证的是不是身份证,若不是身份证提示联系客服
                        //实名认证的不是身份证
                        String content = getResources().getString(R.string.name_auth_is_not_IDCard);
                        String positive = getResources().getString(R.string.contract_customer_service);
                        String negative = getResources().getString(R.string.cancel);

                        // Reached when real-name auth is done but the card type is any string
                        // other than "10"; the confirm button hands the stored mobile to
                        // showCallDialog.
                        new CommonAlertDialog.CommonAlertDialogBuilder(this)
                                .setStyle(1)
                                .setContentTextSize(18.0f)
                                .setContent(content)
                                .setCancelText(negative)
                                .setConfirmText(positive)
                                .setTitle("")
                                .setCancelListener(new CommonAlertDialog.CancelClickListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        dialog.dismiss();
                                    }
                                })
                                .setConfirmListener(new CommonAlertDialog.ConfirmClickListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        dialog.dismiss();
                                        // mobile holds the value from the last card-list response,
                                        // and may be null if no data has loaded yet.
                                        showCallDialog(mobile);
                                    }
                                }).build().show();
                    } else {
                        // Only an authenticated user whose card type equals "10" gets here.
                        openActivity(AddBankCardActivity.class);
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(int what, String code, String msg) {
        // Every failure reported through the HttpCallback, whatever its what code, is shown as a
        // toast.
        ToastUtil.showSafe(this,msg);
    }

    @Override
    public void onFinish(int what) {

    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    /**
     * Disables the list and shows loading style 2; hideEmpty undoes both.
     */
    @Override
    public void showEmpty(int what) {
        menuRecyclerView.setEnabled(false);
        showLoadingWithStyle(2);
    }

    @Override
    public void hideEmpty(int what) {
        menuRecyclerView.setEnabled(true);
        hideProgress();
    }

    @Override
    public void showNetworkError(int what) {

    }

    @Override
    public void hideNetworkError(int what) {

    }

    @Override
    public void showRetry(int what) {

    }

    @Override
    public void hideRetry(int what) {

    }

    @Override
    public void showLoginExpired(int what) {

    }

    @Override
    public void hideLoginExpired(int what) {

    }

    @Override
    public void showNotice(int what, String strMsg) {

    }

    @Override
    public void showProgress(int what) {
        // The list stays disabled until a result callback enables it again.
        menuRecyclerView.setEnabled(false);
        switch (loadMode) {
            case 0:
                if (adapter != null) {
                    // Only a refresh (mode 0) clears the cards, so stale rows never sit next to
                    // fresh ones; in mode 1 the current cards stay for appending.
                    adapter.clear();
                }
                break;
        }
    }

    @Override
    public void showProgressMessage(int what, String strMsg) {

    }

    @Override
    public void showProgressFailure(int what, String errorCode, String strMsg) {
    }

    @Override
    public void hideProgress(int what) {
        // Stops the refresh header and lets the user touch the list again.
        refreshLayout.finishRefreshing();
        menuRecyclerView.setEnabled(true);
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
    }

    @Override
    public void hideProgressMessage(int what, String strMsg) {

    }

    @Override
    public void hideProgressFailure(int what, String errorCode, String strMsg) {
    }

    @Override
    public void showFailure(int what, String errorCode, String strMsg) {

    }

    @Override
    public void showRequestError(int what, int respCode, String msg) {
        // The list and state views are left as they are, and no toast is shown; the error is only
        // logged in debuggable builds.
        refreshLayout.finishRefreshing();
        menuRecyclerView.setEnabled(true);
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("MyBankCardActivity loadBankCardListError >> what = " + what + " >> respCode = " + respCode + "  >> error = " + msg);
        }
    }

    @Override
    public void showBankCards(int what, BankCardResponse resp) {
        // The refresh header is stopped and the list enabled before the response is checked, so
        // this also happens when resp is null.
        refreshLayout.finishRefreshing();
        menuRecyclerView.setEnabled(true);
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
        if(resp != null){
            BankCardResponse.DataBean data = resp.getData();
            if(data == null){
                // With no data, updateStateView(null) shows the add-card panel in mode 0, or keeps
                // the content in mode 1 if cards are already listed.
                updateStateView(null);
            }else{
                // mobile is updated before the list, so later customer-service prompts use the
                // latest value.
                mobile = data.getMobile();
                List<BankCardBean> cardList = data.getCardList();
                switch (loadMode) {
                    case 0:
                        // setBankCards replaces the adapter contents, while addBankCards appends a
                        // page; other modes leave the adapter unchanged.
                        adapter.setBankCards(cardList);
                        break;
                    case 1:
                        adapter.addBankCards(cardList);
                        break;
                    default:
                        break;
                }
                updateStateView(cardList);
            }
        }
    }

    @Override
    public void showSaveError(int what, int respCode, String msg) {
        // Unbind failures re-enable the list and clear the progress indicator, and show no toast.
        menuRecyclerView.setEnabled(true);
        hideProgress();
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("MyBankCardActivity unbindBankCardError >> what = " + what + " >> respCode = " + respCode + "  >> error = " + msg);
        }
    }

    @Override
    public void showCheckError(int what, int respCode, String msg) {

    }

    @Override
    public void showDeleteError(int what, int respCode, String msg) {

    }

    @Override
    public void showUpdateError(int what, int respCode, String msg) {

    }

    @Override
    public void showCodeMessage(int what, String errorCode, String msg) {
        // Unlike showRequestError, this also shows the server message to the user.
        refreshLayout.finishRefreshing();
        menuRecyclerView.setEnabled(true);
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
        ToastUtil.showSafe(this,msg);
    }

    @Override
    public void showMessage(int what, String msg) {
        // The message is only logged in debuggable builds; the user sees nothing.
        refreshLayout.finishRefreshing();
        menuRecyclerView.setEnabled(true);
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("MyBankCardActivity loadBankCardListError >> what = " + what + "  >> error = " + msg);
        }
    }

    @Override
    public void showUpdateMessage(int what, String msg) {
        // Clears the unbind progress state and writes a debug log only.
        menuRecyclerView.setEnabled(true);
        hideProgress();
        if (AppUtil.isDebuggable()){
            LogUtils.debug("MyBankCardActivity unbindBankCardError >> what = " + what + "  >> error = " + msg);
        }
    }

    @Override
    public void showUpdateFailed(int what, String errorCode, String msg) {
        // Clears the unbind progress state and shows the failure message as a toast.
        menuRecyclerView.setEnabled(true);
        hideProgress();
        ToastUtil.showSafe(this,msg);
    }

    @Override
    public void showBaseResult(int what, BaseResponse resp) {

    }

    @Override
    public void showSimpleResult(int what, SimpleBaseResponse resp) {
        // Handled as a successful unbind: the progress indicator is cleared before the list
        // reloads.
        menuRecyclerView.setEnabled(true);
        hideProgress();
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("MyBankCardActivity unbindBankCardSuccess >> what = " + what + "  >> resp = " + resp.toString());
        }
        if (refreshLayout != null) {
            // The whole list is reloaded from the server instead of the row being removed locally,
            // and the refresh clears the adapter first in mode 0.
            refreshLayout.startRefresh();
        }
    }

    @Override
    public void showItemTypes(int what, ItemTypePickerBeanResponse resp) {

    }

    @Override
    public void showBankCardDetail(int what, BankCardResponse kvPairs) {

    }
}
