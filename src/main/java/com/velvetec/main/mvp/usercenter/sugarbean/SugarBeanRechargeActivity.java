/*
 * Shows the outcome of a red bean recharge: the current red bean balance and the bill record named
 * by the billId passed in the intent. Each onResume starts a pull refresh. Its listener asks the
 * withdrawal presenter for the balance and the prepaid record presenter for one record of bill
 * type "4". Their callbacks stop the refresh spinner, post the new balance on EventBus and fill
 * the balance and record views. The confirm menu item posts two EventBus events and closes the
 * page, and the record link opens RedBeanTradeRecordActivity.
 */
package com.velvetec.main.mvp.usercenter.sugarbean;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.mvp.account.bankcard.presenter.BankCardDataSource;
import com.velvetec.main.mvp.account.bankcard.presenter.impl.WithdrawalPresenterImpl;
import com.velvetec.main.mvp.account.bankcard.view.WithdrawalView;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;
import com.velvetec.main.mvp.usercenter.waterelectric.presenter.PrepaidRecordPresenter;
import com.velvetec.main.mvp.usercenter.waterelectric.presenter.impl.PrepaidRecordPresenterImpl;
import com.velvetec.main.mvp.usercenter.waterelectric.bean.PrepaidRechargeItem;
import com.velvetec.main.mvp.usercenter.waterelectric.bean.PrepaidRechargeItemResponse;
import com.velvetec.main.mvp.usercenter.waterelectric.view.PrepaidRechargeCallback;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 充值成功页面
 */
public class SugarBeanRechargeActivity extends BaseActivity implements View.OnClickListener, WithdrawalView, PrepaidRechargeCallback {

    /**
     * Used only as a refresh trigger and spinner, since load-more is disabled in initData.
     */
    TwinklingRefreshLayout refreshLayout;

    ImageView itemTypeIcon;
    TextView itemTypeView;
    TextView itemAmountView;
    TextView itemDateView;
    TextView itemStateView;

    TextView totalMoneyView;

    Button continueButton;
    TextView prepaidRecordView;

    BankCardDataSource bankCardPresenter;
    PrepaidRecordPresenter prepaidPresenter;

    Toolbar toolbar;
    TextView titleView;

    /**
     * Bill to display, read from the intent; while it is empty no record request is sent.
     */
    String billId = "";//账单号

    /**
     * Last balance string received, which is also posted on EventBus; it stays empty until
     * onBalanceSuccess runs.
     */
    private volatile String balance = "";//余额

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rechargepay_result;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected void initData(Bundle mSavedInstanceState) {
        // 0.设置刷新view
        refreshLayout = findView(R.id.refresh);
        ProgressLayout headerView = new ProgressLayout(this);
        headerView.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19, R.color.btn_red);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(new BaseFooterView(this));
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setAutoLoadMore(false);

        //图标
        ImageView typeIcon = findView(R.id.iv_type_icon);
        typeIcon.setImageResource(R.drawable.ic_beanbig);
        //余额
        TextView typeText = findView(R.id.tv_type_text);
        typeText.setText(R.string.yu_e);

        itemTypeIcon = findView(R.id.iv_item_type_icon);
        itemTypeIcon.setImageResource(R.drawable.ic_beanbig);
        itemTypeView = findView(R.id.tv_item_type);
        itemAmountView = findView(R.id.tv_item_amount);
        itemDateView = findView(R.id.tv_item_date);
        itemStateView = findView(R.id.tv_item_state);
        // The state line and the continue button start hidden; showLatestItem fills the state text
        // but never makes it visible.
        itemStateView.setVisibility(View.GONE);

        totalMoneyView = findView(R.id.tv_total_money);
        continueButton = findView(R.id.btn_continue_prepaid);
        continueButton.setVisibility(View.GONE);
        prepaidRecordView = findView(R.id.tv_prepaid_record);
    }

    @Override
    protected void initViews(Bundle mSavedInstanceState) {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Every pull refresh reloads both the balance and the bill record.
                loadBasicData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more is disabled, and if it fires anyway the footer is closed at once.
                finishRefresh();
            }
        });
        prepaidRecordView.setOnClickListener(this);
    }

    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        setTitle("");
        titleView = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // Home/up is hidden and exitPage does nothing here, so the navigation listener below
            // has no effect. Within this class, the confirm menu item is the way to close the
            // page.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        titleView.setText(R.string.prepaid_success);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    /**
     * Left empty, so navigation clicks do not leave the page; swipe-back is also turned off in
     * isSupportSwipeBack.
     */
    @Override
    protected void exitPage() {
    }

    @Override
    protected void setListeners() {
        // Both presenters receive the application context and this activity as their callback
        // view.
        bankCardPresenter = new WithdrawalPresenterImpl(getApplicationContext(), this);
        prepaidPresenter = new PrepaidRecordPresenterImpl(getApplicationContext(), this);
    }

    @Override
    protected void initIntentData() {
        // billId is the string stored under extra_bundle_key_str inside the extra_bundle_key
        // bundle; a missing bundle or key leaves it empty.
        Bundle data = getIntent().getBundleExtra("extra_bundle_key");
        if (data != null) {
            billId = data.getString("extra_bundle_key_str", "");
        }
    }

    @Override
    protected void releaseResources() {
        // Only the prepaid presenter is detached; once it is null, loadBillRecords just stops the
        // spinners.
        if (prepaidPresenter != null) {
            prepaidPresenter.detach();
            prepaidPresenter = null;
        }
    }

    @Override
    public void onLoadStarted(int what) {
    }

    @Override
    public void onLoadFinished(int what) {
        // The end of the balance request closes both the refresh and the load-more spinners.
        finishRefresh();
    }

    private void loadBasicData() {
        if (bankCardPresenter != null)
            bankCardPresenter.load(ApiConstants.buildBaseHeaders(this));
        // Bill type "4" with page 0 and size 1 asks for a single record of the current billId.
        loadBillRecords("4", 0, 1);//获取红豆账单记录
    }

    private void loadBillRecords(String type, int pageIndex, int pageSize) {
        // With no presenter, both spinners are stopped and nothing is requested.
        if (prepaidPresenter == null) {
            refreshLayout.finishRefreshing();
            refreshLayout.finishLoadmore();
            return;
        }
        // A missing type or billId skips the request without stopping the spinner, leaving that to
        // the balance callbacks.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(billId)) return;

        Map<String, String> maps = ApiConstants.buildBaseHeaders(this);
        maps.put("currentPage", String.valueOf(pageIndex));
        maps.put("pageSize", String.valueOf(pageSize));
        maps.put("billType", type);
        maps.put("billId", billId);
        prepaidPresenter.loadList(maps);
    }

    private void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
            refreshLayout.finishLoadmore();
        }
    }

    private void showLatestItem(List<PrepaidRechargeItem> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // Only the first record is shown, and a null first entry leaves the views unchanged.
        PrepaidRechargeItem item = list.get(0);
        if (item == null) return;
        itemTypeIcon.setImageResource(R.drawable.ic_beanbig);
        itemTypeView.setText(item.getItemTypeDesc());
        itemAmountView.setTextColor(getResources().getColor(R.color.textview_normal_black_color));
        // Colours the formatted amount from index 1 up to two characters before the end; a
        // 9-character string, for example, is red on indices 1 to 6. The string must be at least 3
        // characters long, or setSpan receives an end before its start.
        String amountStr = String.format(getResources().getString(R.string.unit_bean_num_01), item.getTdAmount());
        SpannableString ss = new SpannableString(amountStr);
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.btn_red));//字体颜色
        ss.setSpan(fcs, 1, amountStr.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        itemAmountView.setText(ss);

        itemDateView.setText(item.getPayDate());

        // The state line gets the paid amount in yuan but remains hidden.
        String stateStr = String.format(getResources().getString(R.string.room_min_rent_04), item.getPayAmountYuan());
        itemStateView.setText(stateStr);
    }

    private void showTotalMoney(String money) {
        // An empty balance is shown as 0.
        if (TextUtils.isEmpty(money)) {
            money = "0";
        }
        String moneyStr = String.format(getResources().getString(R.string.unit_bean_num_01), money + "");
        SpannableString ss = new SpannableString(moneyStr);
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.tolbar_right_textcolor_01));//字体颜色
        // For a formatted string of length n, the colour covers 0 to n-2, the 33sp size 0 to n-1
        // and the 15sp size n-2 to n. With n=6 that gives colour 0–4, large size 0–5 and small
        // size 4–6, so index 4 carries both size spans.
        ss.setSpan(fcs, 0, moneyStr.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_33sp)), 0, moneyStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//绝对大小（像素）
        ss.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_15sp)), moneyStr.length() - 2, moneyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//绝对大小（像素）
        totalMoneyView.setText(ss);
    }

    @Override
    public void onBalanceStart(int what) {

    }

    @Override
    public void onBalanceFinish(int what) {

    }

    @Override
    public void onBalanceError(int what, String errorCodeStr) {

    }

    @Override
    public void onBalanceResponseError(int what, int errorMsgId, String errorMsg) {

    }

    @Override
    public void onBalanceFailed(int what, String errorDetailMsg, String toastMsg) {
        ToastUtil.showSafe(this, toastMsg);
    }

    @Override
    public void onBalanceSuccess(int what, SimpleBaseResponse response) {
        // The balance is posted on EventBus under event_bus_refresh_service_redbean before it is
        // displayed; null data leaves both unchanged.
        SimpleBaseResponse.DataBean data = response.getData();
        if (data != null) {
            balance = data.getTdBalance();
            EventBus.getDefault().post(balance, "event_bus_refresh_service_redbean");
            showTotalMoney(balance);
        }
    }

    @Override
    public void onWithdrawStart(int what) {
    }

    @Override
    public void onWithdrawFinish(int what) {
    }

    @Override
    public void onWithdrawError(int what, String toastMsg) {
    }

    @Override
    public void onWithdrawResponseError(int what, int errorMsgId, String errorMsg) {
    }

    @Override
    public void onWithdrawFailed(int what, String errorDetailMsg, String toastMsg) {
    }

    @Override
    public void onWithdrawSuccess(int what, BaseResponse response) {
    }

    /**
     * Each prepaid callback, whether it succeeds or not, stops the spinners.
     */
    @Override
    public void onPayInfoLoaded(int what, String msg) {
        finishRefresh();
    }

    @Override
    public void onPaySuccess(int what, String title, String msg) {
        finishRefresh();
    }

    @Override
    public void onPrepaidItemLoaded(int what, PrepaidRechargeItemResponse rItemResponse) {
        finishRefresh();

        // A missing response or missing data leaves the record views as they were.
        if (rItemResponse == null) return;
        PrepaidRechargeItemResponse.DataBean data = rItemResponse.getData();
        if (data == null) return;
        List<PrepaidRechargeItem> list = data.getList();
        showLatestItem(list);
    }

    @Override
    public void onRechargeResult(int what, int state, String why) {
        finishRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_prepaid_record:
                // Opens the full, filterable trade record list.
                openActivity(RedBeanTradeRecordActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_room_plane_menus, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_confirm:
                // Posts a finish_self event and an event_bus_refresh_redbean event carrying 0,
                // then closes this page.
                EventBus.getDefault().post("finish_self", "finish_self");
                EventBus.getDefault().post(Integer.valueOf(0), "event_bus_refresh_redbean");
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting a refresh on every resume reloads the balance and the record each time the page
        // returns to the foreground.
        if (refreshLayout != null) {
            refreshLayout.startRefresh(); // 开始刷新
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Styles the confirm item's title red at 15sp. It relies on the inflated menu containing
        // menu_confirm, because otherwise findItem returns null.
        String txt = getResources().getString(R.string.select_check_out_time_finish);
        SpannableString ss = new SpannableString(txt);
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.btn_red));//字体颜色
        ss.setSpan(fcs, 0, txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_15sp)), 0, txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//绝对大小（像素）
        menu.findItem(R.id.menu_confirm).setTitle(ss);
        return super.onPrepareOptionsMenu(menu);
    }
}
