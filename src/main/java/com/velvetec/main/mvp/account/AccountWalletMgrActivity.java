/*
 * Shows the wallet screen with the available balance, links to the account detail and bank card
 * pages, and a withdraw button. Each time the page resumes, it resets the balance to 0 and starts
 * a refresh. The refresh listener asks the SaveLoader presenter for the bill total, and on success
 * the page stores the mobile value and displays the balance, enabling withdrawal only for a
 * positive decimal amount. The withdraw button is disabled by load starts, progress and error
 * callbacks, and re-enabled by hideProgress or a positive balance. A withdraw tap checks real-name
 * authentication and the card type, then either asks BankCardPresenter for the card list or shows
 * a dialog.
 */
package com.velvetec.main.mvp.account;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.flyco.dialog.widget.MaterialDialog;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.bean.UserEntity;
import com.velvetec.main.bean.VerifySignEntify;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.mvp.account.bankcard.MyBankCardActivity;
import com.velvetec.main.mvp.account.bankcard.WithdrawAccountActivity;
import com.velvetec.main.mvp.account.bankcard.bean.BankCardBean;
import com.velvetec.main.mvp.account.bankcard.bean.BankCardResponse;
import com.velvetec.main.mvp.account.bankcard.bean.ItemTypePickerBeanResponse;
import com.velvetec.main.mvp.account.bankcard.presenter.BankCardPresenter;
import com.velvetec.main.mvp.account.bankcard.presenter.impl.BankCardPresenterImpl;
import com.velvetec.main.mvp.account.bankcard.view.BankCardView;
import com.velvetec.main.mvp.usercenter.presenter.UserCenterPresenterImpl;
import com.velvetec.main.mvp.usercenter.callback.SaveLoader;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;
import com.velvetec.main.mvp.usercenter.callback2.UserInfoCallback;
import com.velvetec.main.widget.CommonAlertDialog;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.List;
import java.util.Map;

/**
 * 账户钱包管理
 */
public class AccountWalletMgrActivity extends BaseActivity implements View.OnClickListener,
        BankCardView, UserInfoCallback {

    TextView pageTitleText;

    Toolbar toolbar;

    TwinklingRefreshLayout refreshLayout;

    //账户信息项目
    TextView totalMoneyText; //账户余额
    Button withdrawButton; //提现

    SaveLoader walletPresenter;   //加载账户余额
    /**
     * Holds the mobile value from the last successful bill-total load. It is handed to
     * showCallDialog from the non-ID-card dialog and stays null until a load succeeds.
     */
    private String mobile;
    /**
     * Created in setListeners and detached in releaseResources; used only for the card check
     * behind the withdraw button.
     */
    BankCardPresenter bankCardPresenter;

    /**
     * 显示账户余额
     *
     * @param useBalance 可用余额
     */
    private void showTotalMoney(String useBalance) {
        // An empty or null balance is treated as zero, so the text still shows a formatted amount.
        if (TextUtils.isEmpty(useBalance)) {
            useBalance = "0";
        }
        // This method only ever enables the button; disabling is left to the request and error
        // callbacks. Double.valueOf is reached only for strings that pass isDecimal. A value such
        // as "0", passed from onResume, fails the greater-than-zero test and leaves the button
        // state unchanged.
        if (FormatUtils.isDecimal(useBalance) && Double.valueOf(useBalance) > 0) {
            withdrawButton.setEnabled(true);
        }
        // The amount passes through FormatUtils.formatThousands before it is inserted into the
        // string resource template.
        String showText = String.format(getResources().getString(R.string.room_min_rent_02), FormatUtils.formatThousands(useBalance));
        if (!TextUtils.isEmpty(showText)) {
            SpannableString spanString = new SpannableString(showText);
            // The first character is drawn at the 20sp size and everything from index 1 to the end
            // at 33sp. For a 7-character text, the spans cover [0,1) and [1,7). The isEmpty check
            // above ensures index 1 is within range.
            AbsoluteSizeSpan textSpan_one = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_20sp));
            spanString.setSpan(textSpan_one, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan textSpan_money = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_33sp));
            spanString.setSpan(textSpan_money, 1, showText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            totalMoneyText.setText(spanString);
        }
    }

    @Override
    public void showRequestError(int what, int respCode, String error) {
        // A request error disables withdrawal; the details are logged only in debuggable builds.
        withdrawButton.setEnabled(false);
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("AccountWalletMgrActivity loadBankCardListError >> what = " + what +
                    " >> respCode = " + respCode + "  >> error = " + error);
        }
    }

    @Override
    public void showMessage(int what, String message) {
        withdrawButton.setEnabled(false);
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("AccountWalletMgrActivity loadBankCardListError >> what = " + what +
                    "  >> error = " + message);
        }
    }

    @Override
    public void showSaveError(int what, int respCode, String error) {
    }

    @Override
    public void showSimpleResult(int what, SimpleBaseResponse response) {
    }

    @Override
    public void showBankCards(int what, BankCardResponse bankCardResponse) {
        // A null response or null data does nothing. An empty or missing card list shows a toast
        // instead of opening the withdraw account page.
        if (bankCardResponse != null && bankCardResponse.getData() != null) {
            List<BankCardBean> cardList = bankCardResponse.getData().getCardList();
            if (cardList == null || cardList.size() == 0) {
                ToastUtil.showShort(this, R.string.empty_bank_list);
            } else {
                openActivity(WithdrawAccountActivity.class);
            }
        }
    }

    @Override
    public void showBankCardDetail(int what, BankCardResponse response) {
    }

    @Override
    public void showCodeMessage(int what, String code, String message) {
        // A server code with a message disables withdrawal and shows the message as a toast.
        withdrawButton.setEnabled(false);
        ToastUtil.showSafe(this, message);
    }

    @Override
    public void showItemTypes(int what, ItemTypePickerBeanResponse response) {
    }

    @Override
    public void onLoadUserInfoSuccess(int requestCode, UserEntity.DataBean entity) {
    }

    @Override
    public void onLoadVerifyInfoSuccess(int requestCode, VerifySignEntify entity) {
    }

    /**
     * 初始化视图控件
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        //刷新布局
        refreshLayout = findView(R.id.refresh);
        //初始化头部
        ProgressLayout headerView = new ProgressLayout(this);
        headerView.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19, R.color.btn_red);
        //越界滚动时不显示刷新头
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setHeaderView(headerView);
        //初始化底部
        BaseFooterView footerView = new BaseFooterView(this);
        // The footer is attached, but pull-up loading and auto load-more are switched off below,
        // so only the pull-down refresh is used on this page.
        refreshLayout.setBottomView(footerView);
        // 上拉加载更多
        refreshLayout.setEnableLoadmore(false);
        // 自动加载更多
        refreshLayout.setAutoLoadMore(false);

        totalMoneyText = findView(R.id.tv_total_money);
        withdrawButton = findView(R.id.btn_withdraw_deposit);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public void onLoadBillTotalSuccess(int requestCode, SimpleBaseResponse response) {
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("AccountWalletMgrActivity >>> loadBillTotalSuccess");
        }
        // The animation ends before the data check, so a null response still stops the refresh.
        refreshLayout.finishRefreshing();
        if (response != null && response.getData() != null) {
            // Stored for the customer-service call dialog that the withdraw flow may open.
            mobile = response.getData().getMobile();
            showTotalMoney(response.getData().getUseBalance());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_wallet_mgr;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findView(R.id.tv_detail_particulars).setOnClickListener(this);
        findView(R.id.tv_bank_card_mgr).setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Skips the request when the activity is finishing or the presenter has been
                // released. The headers are built from the activity context.
                if (!isFinishing()) {
                    if (walletPresenter != null) {
                        Map<String, String> headers = ApiConstants.buildBaseHeaders(AccountWalletMgrActivity.this);
                        walletPresenter.loadBillTotal(headers);
                    }
                }
            }
        });
    }

    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        pageTitleText = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if ((null != getSupportActionBar())) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        setTitle("");
        pageTitleText.setText(R.string.account);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    @Override
    protected void setListeners() {
        // Both presenters get the application context, with this activity as their callback.
        walletPresenter = new UserCenterPresenterImpl(getApplicationContext(), this);
        bankCardPresenter = new BankCardPresenterImpl(getApplicationContext(), this);
    }

    @Override
    public void onLoadBillTotalFailed(int requestCode, String message) {
        // The overload without a code only stops the animation; the overload with a code also
        // shows the message as a toast.
        refreshLayout.finishRefreshing();
    }

    @Override
    public void showUpdateError(int what, int respCode, String error) {
    }

    @Override
    public void showUpdateMessage(int what, String error) {
    }

    @Override
    public void showUpdateFailed(int what, String code, String error) {
    }

    @Override
    public void onLoadUserInfoFailed(int requestCode, String code, String message) {
    }

    @Override
    protected void initIntentData() {
    }

    @Override
    public void showNotice(int what, String message) {
    }

    @Override
    public void onLoadUserInfoFailed(int requestCode, String message) {
    }

    @Override
    public void onLoadBillTotalFailed(int requestCode, String code, String message) {
        refreshLayout.finishRefreshing();
        ToastUtil.showSafe(this, message);
    }

    @Override
    protected void releaseResources() {
        // walletPresenter is destroyed and bankCardPresenter detached. Both fields are then
        // nulled, which makes a later onRefresh skip loading.
        if (null != walletPresenter) {
            walletPresenter.destroy();
            walletPresenter = null;
        }
        if (null != bankCardPresenter) {
            bankCardPresenter.detach();
            bankCardPresenter = null;
        }
    }

    @Override
    public void showEmpty(int what) {
    }

    @Override
    public void onLoadUserInfoStart(int requestCode) {
    }

    @Override
    public void showLoginExpired(int what) {
    }

    @Override
    public void showFailure(int what, String code, String message) {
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
    public void onLoadVerifyInfoFinish(int requestCode) {
    }

    @Override
    public void showProgress(int what) {
        // Progress callbacks toggle withdrawal: the button is disabled while progress shows, and
        // hideProgress enables it again without rechecking the balance.
        withdrawButton.setEnabled(false);
    }

    @Override
    public void hideProgressMessage(int what, String message) {
    }

    @Override
    public void showProgressMessage(int what, String message) {
    }

    @Override
    public void showDeleteError(int what, int respCode, String error) {
    }

    @Override
    public void showCheckError(int what, int respCode, String error) {
    }

    @Override
    public void hideRetry(int what) {
    }

    @Override
    public void onLoadBillTotalStart(int requestCode) {
        // A new balance load disables withdrawal; showTotalMoney enables it again only if a
        // positive balance arrives.
        withdrawButton.setEnabled(false);
    }

    @Override
    public void hideProgressFailure(int what, String code, String error) {
    }

    @Override
    public void hideEmpty(int what) {
    }

    @Override
    public void onLoadVerifyInfoStart(int requestCode) {
    }

    @Override
    public void showProgressFailure(int what, String code, String error) {
    }

    @Override
    public void hideLoginExpired(int what) {
    }

    @Override
    public void onLoadVerifyInfoFailed(int requestCode, String message) {
    }

    @Override
    public void onLoadBillTotalFinish(int requestCode) {
        // Also ends the header animation, alongside the success and failure callbacks.
        refreshLayout.finishRefreshing();
    }

    @Override
    public void onLoadVerifyInfoFailed(int requestCode, String code, String message) {
    }

    @Override
    public void showBaseResult(int what, BaseResponse response) {
    }

    @Override
    public void hideProgress(int what) {
        withdrawButton.setEnabled(true);
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public void onLoadUserInfoFinish(int requestCode) {
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_detail_particulars: //账户明细
            {
                openActivity(AccountParticularsActivity.class);
            }
            break;
            case R.id.tv_bank_card_mgr:  //银行卡管理
            {
                openActivity(MyBankCardActivity.class);
            }
            break;
            case R.id.btn_withdraw_deposit:  //提现
            {
                // Without a logged-in user or its data, the tap is ignored.
                UserEntity userEntity = AccountManager.getInstance().getUserEntity();
                if (userEntity == null || userEntity.getData() == null) return;

                UserEntity.DataBean data = userEntity.getData();
                // Only real-name authenticated users whose card type equals "10" go on to the bank
                // card check. Everyone else gets one of the two dialogs below.
                if (AccountManager.isNameAuthed(data)) { //提现账户--判断是否实名认证
                    //判断证件类型是否为身份证
                    if (TextUtils.equals(data.getCardType(), "10")) { // 正常支持的提现
                        // The answer arrives in showBankCards, which opens WithdrawAccountActivity
                        // only when at least one card is returned.
                        bankCardPresenter.loadBankCards(ApiConstants.buildBaseHeaders(this));
                    } else { //不支持的提现
                        String content = getResources().getString(R.string.withdraw_deposit_is_not_IDCard);
                        String alertText = getResources().getString(R.string.contract_customer_service);
                        String modify = getResources().getString(R.string.cancel);
                        // The cancel button only closes this dialog. The confirm button closes it
                        // and opens the call dialog with the mobile value from the last balance
                        // refresh.
                        new CommonAlertDialog.CommonAlertDialogBuilder(this)
                                .setStyle(1)
                                .setTitleSize(18.0f)
                                .setContent(content)
                                .setCancelText(modify)
                                .setConfirmText(alertText)
                                .setConfirmColor("")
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
                                        showCallDialog(mobile);
                                    }
                                }).build().show();
                    }
                } else { //未实名认证，弹出提示
                    Bundle aBundle = new Bundle();
                    if (!AccountManager.isNameAuthed(data)) {
                        String content = getResources().getString(R.string.add_card_not_cert_realname);
                        String modify = getResources().getString(R.string.cancel);
                        String confirm = getResources().getString(R.string.dialog_negative_btn_01);
                        final MaterialDialog dialog = new MaterialDialog(this);
                        // The back key may close the dialog, but touches outside it do not.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(true);
                        dialog
                                .isTitleShow(false)
                                .cornerRadius(8.0f)
                                .btnNum(2)
                                .content(content)
                                .contentGravity(Gravity.CENTER)
                                .contentTextColor(Color.parseColor("#999999"))
                                .btnTextSize(new float[]{15.5f, 15.5f})
                                .btnText(new String[]{modify, confirm})
                                .btnTextColor(new int[]{Color.parseColor("#666666"), Color.parseColor("#ee3e49")})
                                .dividerColor(Color.parseColor("#e2e2e2"))
                                .widthScale(0.7f)
                                .showAnim(new com.flyco.animation.a.a())
                                .show();
                        // Listeners are matched to buttons by array order. The first, with the
                        // cancel text, only closes the dialog; the second closes it and opens
                        // RealNameAuthActivity.
                        dialog.setOnBtnClickL(new com.flyco.dialog.listener.OnBtnClickL[]{new com.flyco.dialog.listener.OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        }, new com.flyco.dialog.listener.OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                                openActivity(RealNameAuthActivity.class);
                            }
                        }});
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //重置余额为0
        showTotalMoney("0");
        // Resetting the balance on every resume keeps an old amount from staying visible while the
        // new total loads. startRefresh then shows the header and fires the onRefresh listener
        // from initViews, which requests the bill total.
        if (refreshLayout != null) {
            refreshLayout.startRefresh();
        }
    }
}
