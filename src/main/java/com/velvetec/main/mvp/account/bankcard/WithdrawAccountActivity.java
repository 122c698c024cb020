/*
 * Shows a withdrawal form for the user's first bank card. On each resume it clears the inputs and
 * asks two presenters for the card list and the balance, and their view callbacks fill in the card
 * details and balance text. Tapping the code view posts the account user name as the mobile number
 * through RequestProxy and starts a 60-second countdown once that succeeds. The all-amount view
 * copies the last loaded balance into the amount field. Withdraw checks the code and amount, then
 * submits the card's noAgree with them; the button is disabled while balance or withdrawal
 * requests run, and later callbacks re-enable it.
 */
package com.velvetec.main.mvp.account.bankcard;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.bean.UserEntity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.relay.RequestProxy;
import com.velvetec.main.common.view.CommonView;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.mvp.account.AccountManager;
import com.velvetec.main.mvp.account.bankcard.bean.BankCardBean;
import com.velvetec.main.mvp.account.bankcard.bean.BankCardResponse;
import com.velvetec.main.mvp.account.bankcard.bean.ItemTypePickerBeanResponse;
import com.velvetec.main.mvp.account.bankcard.presenter.BankCardDataSource;
import com.velvetec.main.mvp.account.bankcard.presenter.BankCardPresenter;
import com.velvetec.main.mvp.account.bankcard.presenter.impl.BankCardPresenterImpl;
import com.velvetec.main.mvp.account.bankcard.presenter.impl.WithdrawalPresenterImpl;
import com.velvetec.main.mvp.account.bankcard.view.BankCardView;
import com.velvetec.main.mvp.account.bankcard.view.WithdrawalView;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;
import com.velvetec.main.widget.ClearEditText;

import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * 提现账户
 */
public class WithdrawAccountActivity extends BaseActivity implements View.OnClickListener, BankCardView, WithdrawalView {

    /**
     * Bound in initTitleBar rather than initData, and installed there as the support action bar.
     */
    Toolbar toolbar;

    TextView pageTitle;

    /**
     * *****银行卡   (尾号****)
     */
    TextView bankCardInfo;

    /**
     * 银行logo
     */
    ImageView bankLogo;

    /**
     * 银行类型名称
     */
    TextView bankTypeName;

    /**
     * 卡类型
     */
    TextView cardType;

    /***
     * 卡号
     */
    TextView cardNo;

    /***
     * 金额
     */
    ClearEditText amountEdit;

    /***
     * 余额值
     */
    TextView balanceView;

    /***
     * 全部提现
     */
    TextView allDepositView;

    /**
     * 手机号码
     */
    TextView phoneNumView;

    /***
     * 发送短信验证码
     */
    TextView sendMsgCodeView;

    ClearEditText msgCodeEdit;

    Button withdrawButton;

    /**
     * Holds the first card from the latest showBankCards call; it stays null until a non-empty
     * list arrives, and withdraw does nothing while it is null.
     */
    BankCardBean bankCard;

    /***
     * 余额
     */
    private volatile String balance = "";
    /**
     * Loads the card list on each onResume; releaseResources detaches it and sets it to null,
     * which is why every call site checks for null first.
     */
    BankCardPresenter bankCardPresenter;

    /**
     * Typed as BankCardDataSource but built as a WithdrawalPresenterImpl: load() fetches the
     * balance and submit() sends the withdrawal, with results coming back through the
     * WithdrawalView callbacks below.
     */
    BankCardDataSource withdrawPresenter;

    //提现金额过滤
    private InputFilter amountFilter = new InputFilter() {
        // Returning null keeps the typed text, and returning "" drops it.
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // An empty source, as in a deletion, returns "", so nothing is inserted and the
            // deletion stands.
            if (TextUtils.isEmpty(source)) return "";
            // A leading "." typed into an empty field is replaced by "0.", so the field holds
            // "0.5" rather than ".5".
            if ((dest.length() == 0) && source.equals(".")) return "0.";
            String[] splits = dest.toString().split("\\.");
            if (splits.length > 1) {
                String dValue = splits[1];
            }
            //return null代表可以输入, 非法输入return ""
            return null;
        }
    };

    /***
     * 短信验证码重发倒计时, 60秒
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        // Keeps the view disabled and shows whole seconds left by integer division, e.g. 42999 ms
        // shows 42.
        @Override
        public void onTick(long millisUntilFinished) {
            if (sendMsgCodeView != null) {
                sendMsgCodeView.setEnabled(false);
                Spanned progressTip = Html.fromHtml(getResources().getString(R.string.resend_tip, "" + millisUntilFinished / 1000));
                sendMsgCodeView.setText(progressTip);
            }
        }

        @Override
        public void onFinish() {
            // Re-enables the view and restores its label so another code can be requested.
            sendMsgCodeView.setEnabled(true);
            sendMsgCodeView.setText(getResources().getString(R.string.send_msg_code));
        }
    };

    /***
     * 显示银行卡
     * @param bankCard
     */
    private void showBankCard(BankCardBean bankCard) {
        // A null card changes nothing on screen.
        if (bankCard != null) {
            bankTypeName.setText(bankCard.getBankName());
            String centerCardNo = bankCard.getCardNo();
            cardNo.setText(centerCardNo);
            // The summary line is built only for numbers longer than four characters, so the
            // substring below always has four characters to take; e.g. "6222000012345678" gives
            // "5678".
            if (!TextUtils.isEmpty(centerCardNo) && centerCardNo.length() > 4) {
                int cardSize = centerCardNo.length();
                String lastFourCardNo = centerCardNo.substring(cardSize - 4, cardSize);
                String info = String.format(getResources().getString(R.string.bank_card_deposit_for), bankCard.getBankName(), lastFourCardNo);
                SpannableString spannableString = new SpannableString(info);
                // Colours from character index 5 to the end of the formatted text, so the first
                // five characters keep the default colour.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.msg_code_color)), 5, info.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                bankCardInfo.setText(spannableString);
            }
            // Glide loads the cover URL into the logo view, bound to this activity's lifecycle.
            Glide.with(this).load(bankCard.getCoverUrl()).into(bankLogo);
        }

    }

    /***
     * 余额
     * @param balance
     */
    private void callPhone(String balance) {
        // Despite its name, this only formats the balance into the withdraw_deposit_balance string
        // and shows it; onBalanceSuccess calls it.
        String balanceValue = String.format(getResources().getString(R.string.withdraw_deposit_balance), "" + balance);
        balanceView.setText(balanceValue);
    }

    /***
     * 发送短信验证码
     */
    private void initSwipeBack() {
        // Despite its name, this requests an SMS code. If there is no user entity or it has no
        // data, it returns without any toast.
        UserEntity user = AccountManager.getInstance().getUserEntity();
        if (user != null && user.getData() != null) {
            String phone = user.getData().getUserName();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showShort(this, R.string.input_reserved_phone_number);
                return;
            }
            // The send type and the user name, used as the mobile number, travel as request
            // headers alongside the base headers.
            Map<String, String> headers = ApiConstants.buildBaseHeaders(this);
            headers.put("sendType", "0");
            headers.put("mobileNo", phone);
            RequestProxy.getInstance(this).request(headers, new CommonView() {
                @Override
                public void onStart(int what) {

                }

                @Override
                public void onSuccess(int what, BaseResponse baseResponse) {
                    // The countdown starts only on success, so after a failure the view stays
                    // enabled and the user can tap again.
                    if (countDownTimer != null) {
                        countDownTimer.start();
                    }
                    ToastUtil.showSafe(WithdrawAccountActivity.this, getResources().getString(R.string.get_msg_code_success_label));
                }
                @Override
                public void onFailedWithCode(int sourceId, int respCode, String errorDesc) {
                    // Failures with a response code are only logged, and only in debuggable
                    // builds; the user sees nothing.
                    if (AppUtil.isDebuggable()) {
                        LogUtils.debug("sendMsgCode MsgViferyCodeManager getMsgViferyCodeError what = " + sourceId + " >> respCode = " + respCode + " >>> error = " + errorDesc);
                    }

                }

                @Override
                public void onFailedWithMessage(int what, String code, String message) {
                    // Failures that carry a server message show that message as a toast.
                    ToastUtil.showSafe(WithdrawAccountActivity.this, message);
                }

                @Override
                public void onFailed(int what, String errorDesc) {
                    if (AppUtil.isDebuggable()) {
                        LogUtils.debug("sendMsgCode MsgViferyCodeManager getMsgViferyCodeError what = " + what + " >>> error = " + errorDesc);
                    }

                }

                @Override
                public void onFinish(int what) {

                }
            });
        }
    }

    /***
     * 提现操作
     */
    private void withdraw() {
        // Does nothing until a card has loaded and the presenter exists. The code is checked
        // before the amount, so an empty code is reported first.
        if (withdrawPresenter != null && bankCard != null) {
            String msgCode = msgCodeEdit.getText().toString();
            if(TextUtils.isEmpty(msgCode)) {
                ToastUtil.showShort(this, R.string.input_msg_code);
                return;
            }
            String amount = amountEdit.getText().toString();
            if (TextUtils.isEmpty(amount)) {
                ToastUtil.showShort(this, R.string.input_withdraw_deposit_amount);
                return;
            }
            // e.g. "0." parses to 0.0 and gets the not-zero toast, while text that Double.valueOf
            // rejects gets the enter-amount toast.
            double amountDouble = 0 ;
            try {
                amountDouble = Double.valueOf(amount);
            } catch (NumberFormatException e) {
                ToastUtil.showShort(this, R.string.input_withdraw_deposit_amount);
                return;
            }
            if (amountDouble <= 0) {
                ToastUtil.showShort(this, R.string.input_withdraw_deposit_amount_not_be_0);
                return;
            }
            Map<String, String> headers = ApiConstants.buildBaseHeaders(this);
            headers.put("noAgree", bankCard.getNoAgree());
            headers.put("viferyCode", msgCode);
            // The amount goes out as the raw text from the field, not as the parsed double. Text
            // that does not parse as a number, or that is not above zero, never gets here.
            headers.put("money", amount);
            // The button is disabled and re-enabled through the onWithdraw callbacks rather than
            // here.
            withdrawPresenter.submit(headers);
        }
    }

    @Override
    public void showFailure(int what, String code, String error) {

    }

    @Override
    public void showNotice(int what, String notice) {

    }

    @Override
    public void showBankCards(int what, BankCardResponse response) {
        // A null response or null data is ignored silently; an empty list shows the
        // empty-bank-list toast and leaves any earlier bankCard as it was.
        if (response != null) {
            BankCardResponse.DataBean dataEntity = response.getData();
            if (dataEntity != null) {
                List<BankCardBean> data = dataEntity.getCardList();
                if (data == null || data.size() == 0) {//无银行卡列表
                    ToastUtil.showShort(this, R.string.empty_bank_list);
                } else {
                    // Only the first card is used; any others in the list are ignored.
                    bankCard = data.get(0);
                    //显示银行卡
                    showBankCard(bankCard);
                }

            }
        }
    }

    @Override
    public void showBankCardDetail(int what, BankCardResponse response) {

    }

    @Override
    public void showBaseResult(int what, BaseResponse response) {

    }

    /**
     * Blocks withdrawal while the balance is loading.
     */
    @Override
    public void onBalanceStart(int what) {
        withdrawButton.setEnabled(false);
    }

    @Override
    public void onBalanceFinish(int what) {
        withdrawButton.setEnabled(true);
    }

    @Override
    public void onBalanceSuccess(int what, SimpleBaseResponse simpleBaseResponse) {
        // The balance is stored before it is shown, so the all-amount view can copy it; null data
        // leaves the earlier balance in place.
        withdrawButton.setEnabled(true);
        if (simpleBaseResponse != null) {
            SimpleBaseResponse.DataBean dataBean = simpleBaseResponse.getData();
            if (dataBean != null) {
                //调用显示余额
                balance = dataBean.getBalance();
                callPhone(balance);
            }
        }
    }

    @Override
    public void onBalanceResponseError(int what, int respCode, String error) {
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("WithdrawAccountActivity loadBankCardListError >> what = " + what + " >> respCode = " + respCode + "  >> error = " + error);
        }
    }

    @Override
    public void showRequestError(int what, int respCode, String error) {
        // Re-enables the button so a failed request does not leave the form stuck.
        withdrawButton.setEnabled(true);
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("WithdrawAccountActivity loadBalanceError >> what = " + what + " >> respCode = " + respCode + "  >> error = " + error);
        }
    }

    @Override
    public void onBalanceError(int what, String error) {
        withdrawButton.setEnabled(true);
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("WithdrawAccountActivity loadBalanceError >> what = " + what + "  >> error = " + error);
        }
    }

    @Override
    public void onBalanceFailed(int what, String code, String message) {
        withdrawButton.setEnabled(true);
        ToastUtil.showSafe(this, message);
    }

    @Override
    public void showMessage(int what, String msg) {
        // Messages are only logged in debug builds and never shown to the user.
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("WithdrawAccountActivity loadBankCardListError >> what = " + what + "  >> error = " + msg);
        }
    }

    /**
     * The retry, empty, network, login-expired and progress hooks of the view interfaces are all
     * no-ops on this screen.
     */
    @Override
    public void showRetry(int what) {

    }

    @Override
    public void hideRetry(int what) {

    }


    @Override
    public void showEmpty(int what) {

    }

    @Override
    public void hideEmpty(int what) {

    }

    @Override
    public void showNetworkError(int what) {

    }

    @Override
    public void hideNetworkError(int what) {

    }

    @Override
    public void showLoginExpired(int what) {

    }

    @Override
    public void hideLoginExpired(int what) {

    }

    @Override
    public void showProgress(int what) {

    }

    @Override
    public void showProgressMessage(int what, String message) {

    }

    @Override
    public void showProgressFailure(int what, String code, String message) {

    }

    @Override
    public void showCodeMessage(int what, String code, String message) {
        // Coded messages are shown directly as toasts.
        ToastUtil.showSafe(this, message);
    }

    @Override
    public void hideProgress(int what) {

    }

    @Override
    public void showItemTypes(int what, ItemTypePickerBeanResponse response) {

    }

    @Override
    public void showDeleteError(int what, int respCode, String error) {

    }

    @Override
    public void showUpdateError(int what, int respCode, String error) {

    }

    @Override
    public void showUpdateFailed(int what, String code, String message) {

    }

    @Override
    public void showUpdateMessage(int what, String message) {

    }

    @Override
    public void showCheckError(int what, int respCode, String error) {

    }

    @Override
    public void hideProgressFailure(int what, String code, String message) {

    }

    @Override
    public void hideProgressMessage(int what, String message) {

    }

    @Override
    public void showSaveError(int what, int respCode, String error) {

    }

    @Override
    protected boolean isFullScreen() {
        // Keeps the status bar visible.
        return false;
    }

    @Override
    public boolean isSupportSwipeBack() {
        // Lets the page be closed by swiping.
        return true;
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_deposite;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Binds every view by id except the toolbar and page title, which initTitleBar binds.
        bankCardInfo = findView(R.id.tv_bank_card_info);//*****银行卡   (尾号****)
        bankLogo = findView(R.id.iv_bank_logo);//银行图标
        bankTypeName = findView(R.id.tv_bank_type_name);//银行名称
        cardType = findView(R.id.tv_card_type);//卡类型
        cardNo = findView(R.id.tv_card_no);//卡号
        amountEdit = findView(R.id.cet_amount);//提现金额
        balanceView = findView(R.id.tv_balance);//提现余额提示信息
        allDepositView = findView(R.id.tv_all_deposit);//全部提现
        phoneNumView = findView(R.id.tv_phone_num);//提示信息 手机号码
        sendMsgCodeView = findView(R.id.tv_send_msg_code);//获取验证码
        msgCodeEdit = findView(R.id.cet_msg_code);//短信验证码
        // Opens a numeric keyboard that also accepts a decimal point for the code field.
        msgCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        withdrawButton = findView(R.id.btn_withdraw_deposit);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The amount field gets the filter and a decimal numeric keyboard; all three clickable
        // views share onClick.
        amountEdit.setFilters(new InputFilter[]{amountFilter});
        amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        allDepositView.setOnClickListener(this);
        sendMsgCodeView.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
    }

    @Override
    protected void initTitleBar() {
        // The default title is cleared and hidden so that only the custom page-title view shows
        // text.
        toolbar = findView(R.id.toolbar);
        setTitle("");
        pageTitle = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        pageTitle.setText(R.string.title_balance_withdraw);
        // The navigation arrow closes the page through exitPage.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    @Override
    protected void setListeners() {
        // Both presenters take the application context and this activity as their view; onResume
        // skips loading while they are still null.
        bankCardPresenter = new BankCardPresenterImpl(getApplicationContext(), this);
        withdrawPresenter = new WithdrawalPresenterImpl(getApplicationContext(), this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; any other id does nothing.
        switch (v.getId()) {
            case R.id.btn_withdraw_deposit://提现操作
                withdraw();
                break;
            case R.id.tv_all_deposit://全部提现
                // Before the balance has loaded, balance is still "", so the user gets a toast
                // instead of an empty amount.
                if (TextUtils.isEmpty(balance)) {
                    ToastUtil.showSafe(this, "余额为空");
                } else {
                    amountEdit.setText(balance);
                }
                break;
            case R.id.tv_send_msg_code://获取短信验证码
                initSwipeBack();
                break;
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so the phone text, the cleared inputs, the card list
        // and the balance are all refreshed each time.
        super.onResume();
        UserEntity user = AccountManager.getInstance().getUserEntity();
        if (user != null && user.getData() != null) {
            String phone = user.getData().getUserName();
            String sendMskPhone = String.format(getResources().getString(R.string.send_msg_code_for_phone), phone);
            phoneNumView.setText(sendMskPhone);
        }
        // Clearing both fields means a code or amount entered before leaving the page is not
        // reused.
        amountEdit.setText("");
        msgCodeEdit.setText("");
        if (bankCardPresenter != null) {
            bankCardPresenter.loadBankCards(ApiConstants.buildBaseHeaders(this));
        }
        if (withdrawPresenter != null) {
            withdrawPresenter.load(ApiConstants.buildBaseHeaders(this));
        }
    }

    @Override
    public void onWithdrawStart(int what) {
        // Blocks repeated taps while a withdrawal is in flight.
        withdrawButton.setEnabled(false);
    }

    @Override
    public void onWithdrawFinish(int what) {
        withdrawButton.setEnabled(true);
    }

    @Override
    public void onWithdrawSuccess(int what, BaseResponse baseResponse) {
        // On a non-null response, the server's result message is shown and the result page opens
        // with a marker string in its bundle; a null response only re-enables the button.
        withdrawButton.setEnabled(true);
        if (baseResponse != null) {
            ToastUtil.showSafe(this, baseResponse.getResultMessage());
            Bundle bundle = new Bundle();
            bundle.putString("extra_bundle_key_str", "AddBankCardResultActivity");
            openSwipeActivityWithBundle(AddBankCardResultActivity.class, bundle);
        }
    }

    @Override
    public void onWithdrawResponseError(int what, int respCode, String error) {
        // Only logs in debug builds; the user is not told.
        withdrawButton.setEnabled(true);
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("WithdrawAccountActivity withDrawalError >> what = " + what + " >> respCode = " + respCode + "  >> error = " + error);
        }
    }

    @Override
    public void onWithdrawError(int what, String error) {
        withdrawButton.setEnabled(true);
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("WithdrawAccountActivity withDrawalError >> what = " + what + "  >> error = " + error);
        }
    }

    @Override
    public void onWithdrawFailed(int what, String code, String message) {
        // The failure message is shown to the user as a toast.
        withdrawButton.setEnabled(true);
        ToastUtil.showSafe(this, message);
    }

    @Override
    public void showSimpleResult(int what, SimpleBaseResponse response) {

    }

    /**
     * EventBus subscriber: a post with exactly this tag closes the page, and the action string is
     * ignored.
     */
    @Subscriber(tag = "finish_self ")
    public void finishSelf(String action) {
        exitPage();
    }

    @Override
    protected void releaseResources() {
        //清空
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (bankCardPresenter != null) {
            bankCardPresenter.detach();
            bankCardPresenter = null;
        }
        if (withdrawPresenter != null) {
            withdrawPresenter.release();
            withdrawPresenter = null;
        }
    }


}
