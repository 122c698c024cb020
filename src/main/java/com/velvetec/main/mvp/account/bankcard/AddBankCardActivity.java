/*
 * Lets the user add a bank card in two server round trips with a signed payment step between them.
 * On create, the presenter loads the supported banks into bankList. Tapping the add button sends
 * the typed card number through presenter.addBankCard, and the card detail that comes back in
 * showBankCardDetail is kept in cardData and handed to SecurePayer. SecurePayer reports back
 * through LLPayHandler, and only a ret_code of "0000" leads callPhone to send the cardId plus the
 * raw result JSON to presenter.bindBankCard. showBaseResult opens the result page, whose
 * "finish_self" event closes this page through finishSelf, while the other view callbacks toggle
 * the add button and progress UI.
 */
package com.velvetec.main.mvp.account.bankcard;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatix.lib.widget.BandCardEditText;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.bean.UserEntity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.mvp.account.AccountManager;
import com.velvetec.main.mvp.account.bankcard.bean.BankCardResponse;
import com.velvetec.main.mvp.account.bankcard.bean.ItemTypePickerBean;
import com.velvetec.main.mvp.account.bankcard.bean.ItemTypePickerBeanResponse;
import com.velvetec.main.mvp.account.bankcard.pay.BankCardResponseParser;
import com.velvetec.main.mvp.account.bankcard.pay.SecurePayer;
import com.velvetec.main.mvp.account.bankcard.presenter.BankCardPresenter;
import com.velvetec.main.mvp.account.bankcard.presenter.impl.BankCardPresenterImpl;
import com.velvetec.main.mvp.account.bankcard.view.BankCardView;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * Description:添加银行卡
 */

public class AddBankCardActivity extends BaseActivity implements View.OnClickListener, BankCardView {
    /**
     * Created in setListeners and set to null in releaseResources; the request paths check it for
     * null, but onPostCreate calls it directly.
     */
    BankCardPresenter presenter;
    Toolbar toolbar;
    TextView pageTitle;
    TextView realNameText;
    ImageView scanIcon;
    BandCardEditText bankCardEdit;
    Button addButton;
    /**
     * Banks the server supports, filled by showItemTypes; stays null until that response arrives
     * with data.
     */
    List<ItemTypePickerBean> bankList;

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_bank_card;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        realNameText = (TextView) this.findView(R.id.et_realname);
        scanIcon = (ImageView) this.findView(R.id.iv_detail_05);
        // The edit text is asked for a numeric keyboard that also allows a decimal point.
        bankCardEdit = (BandCardEditText) this.findView(R.id.bce_bankcard_no);
        //添加输入类型
        bankCardEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        addButton = (Button) this.findView(R.id.btn_add);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The handler holds this activity only through a WeakReference and is passed to
        // SecurePayer, so payment results come back to this page.
        handler = new LLPayHandler(this);
        this.findView(R.id.iv_bank_card_scan).setOnClickListener(this);
        addButton.setOnClickListener(this);

    }

    @Override
    protected void initTitleBar() {
        toolbar = (Toolbar) this.findView(R.id.toolbar);
        // Clears the framework title so only pageTitle shows text;
        // setDisplayShowTitleEnabled(false) below hides the action bar title as well.
        super.setTitle("");
        pageTitle = (TextView) this.findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        pageTitle.setText(R.string.add_bank_card);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    @Override
    protected void setListeners() {
        //创建presenter
        presenter = new BankCardPresenterImpl(getApplicationContext(), this);
    }

    @Override
    protected void initIntentData() {

    }

    /**
     * 调起连连支付绑定银行卡
     *
     * @param card
     */
    private void startLlPay(BankCardResponse.DataBean card) {
        // A null detail ends the flow quietly: cardData keeps its old value and no payment is
        // started.
        if (card == null) {
            //数据为空
            return;
        }
        // Saved before the payment starts because callPhone later needs its cardId to bind the
        // card once the handler reports success.
        cardData = card;
        SecurePayer securePayer = new SecurePayer();
        // Passes the server-provided llpay content together with this handler and MSG_WHAT_ADD, so
        // the outcome comes back to LLPayHandler.handleMessage, which reads msg.obj as the result
        // JSON string.
        securePayer.paySigned(card.getLlpay(), handler, LLPayHandler.MSG_WHAT_ADD, AddBankCardActivity.this, false);
    }

    private LLPayHandler handler;

    /**
     * Static and holding the activity weakly, so a pending payment result does not keep a closed
     * page alive; if the activity is gone, the result is still parsed but causes no toast and no
     * bind request.
     */
    private static class LLPayHandler extends Handler {
        static final int MSG_WHAT_ADD = 1;
        WeakReference<AddBankCardActivity> activityRef;

        public LLPayHandler(AddBankCardActivity activity) {
            activityRef = new WeakReference<AddBankCardActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            String json = (String) msg.obj;
            AddBankCardActivity activity = activityRef.get();

            switch (msg.what) {
                //添加银行卡
                case MSG_WHAT_ADD:
                    // ret_code picks the outcome. An empty code is only logged in debug builds,
                    // and the user sees nothing. "0000" forwards the unparsed json string to
                    // callPhone. Any other code shows the bind-failed toast. For example, ret_code
                    // "0000" with a live activity and non-empty json leads to
                    // activity.callPhone(json).
                    JSONObject jsonObject = BankCardResponseParser.parse(json);
                    String ret_code = jsonObject.optString("ret_code");
                    String ret_msg = jsonObject.optString("ret_msg");
                    if (TextUtils.isEmpty(ret_code)) {
                        //出现异常
                        if (AppUtil.isDebuggable()) {
                            LogUtils.debug("AddBankCardActivity >>> LLPayHandler handleMessage retCode = " +
                                    ret_code + " >>> retMsg = " + ret_msg);
                        }
                    } else if (TextUtils.equals("0000", ret_code)) {
                        //调用成功后通知服务器绑定银行卡
                        if (!TextUtils.isEmpty(json)) {
                            if (activity != null) {
                                activity.callPhone(json);
                            }
                        }
                    } else {
                        //绑卡失败，
                        if (activity != null) {
                            ToastUtil.showShort(activity, R.string.bind_bankcard_failed);
                        }
                    }
                    break;
                default:
                    break;
            }
            // Every message, matched or not, is passed on to Handler's default handling
            // afterwards.
            super.handleMessage(msg);
        }
    }

    /**
     * 绑定银行卡
     *
     * @param json 绑卡的信息
     */
    private void callPhone(String json) {
        // Empty json ends the bind here without a request, logging only in debug builds.
        if (TextUtils.isEmpty(json)) {
            if (AppUtil.isDebuggable()) {
                LogUtils.debug("AddBankCardActivity >>> bindCard jsonContent is empty ");
            }
            return;
        }

        // Without a card from startLlPay, or once the presenter is released, the bind request is not sent.
        if (cardData != null && presenter != null) {
            //银行卡的信用卡的支付中的id
            Map<String, String> params = ApiConstants.buildBaseHeaders(this);
            // The bind request pairs the card id from the earlier addBankCard reply with the
            // payment result string exactly as received.
            params.put("cardId", cardData.getCardId());
            params.put("json", json);
            presenter.bindBankCard(params);
        }
    }

    /**
     * 添加银行卡
     */
    private void initSwipeBack() {
        // Once releaseResources has nulled the presenter, taps on the add button do nothing.
        if (presenter != null) {
            //利用presenter添加银行卡
            //TODO 需要判断输入信息正确性
            String bankCardNo = bankCardEdit.getBankCardText();
            // Only an empty card number is rejected, with a prompt toast; the server's reply to
            // addBankCard arrives in showBankCardDetail.
            if (TextUtils.isEmpty(bankCardNo)) {
                ToastUtil.showShort(this, R.string.input_bank_card_no);
            } else {
                //传递入参
                Map<String, String> params = ApiConstants.buildBaseHeaders(this);
                params.put("bankAccount", bankCardNo);
                presenter.addBankCard(params);
            }
        }
    }

    /**
     * Triggered when AddBankCardResultActivity posts to the "finish_self" tag while exiting, so
     * this page closes together with the result page; the message content is ignored.
     */
    @Subscriber(tag = "finish_self")
    public void finishSelf(String message) {
        //通知关闭页面
        exitPage();

    }

    @Override
    protected void releaseResources() {
        // Detaches the presenter and drops the reference, so later taps and callPhone skip their
        // presenter calls.
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }

    @Override
    public void showProgress(int requestId) {

    }

    @Override
    public void showProgressMessage(int requestId, String message) {
        hideProgress();
        addButton.setEnabled(true);
    }

    @Override
    public void showProgressFailure(int requestId, String message, String pop_message) {
        // Failure callbacks re-enable the add button and toast the server's pop_message rather
        // than message.
        hideProgress();
        addButton.setEnabled(true);
        ToastUtil.showSafe(this, pop_message);
    }

    @Override
    public void hideProgress(int requestId) {

    }

    @Override
    public void hideProgressMessage(int requestId, String message) {
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("AddBankCardActivity loadBankListError what = " + requestId + " >>> error = " + message);
        }
    }

    @Override
    public void hideProgressFailure(int requestId, String message, String pop_message) {
        ToastUtil.showSafe(this, pop_message);
    }

    @Override
    public void showLoginExpired(int requestId) {
        // Login-expired and network-error states disable the add button behind a loading view; the
        // matching hide callbacks re-enable it.
        addButton.setEnabled(false);
        this.showLoadingWithStyle(2);
    }

    @Override
    public void hideLoginExpired(int requestId) {

        addButton.setEnabled(true);
        this.hideProgress();
    }

    @Override
    public void showEmpty(int requestId) {

    }

    @Override
    public void hideEmpty(int requestId) {

    }

    @Override
    public void showNetworkError(int requestId) {
        addButton.setEnabled(false);
        this.showLoadingWithStyle(2);
    }

    @Override
    public void hideNetworkError(int requestId) {

        this.hideProgress();
        addButton.setEnabled(true);
    }

    @Override
    public void showRetry(int requestId) {

    }

    @Override
    public void hideRetry(int requestId) {

    }

    @Override
    public void showRequestError(int requestId, int httpCode, String errorCode) {
    }

    @Override
    public void showNotice(int requestId, String message) {
        // Re-enables the button and clears progress, but shows the user nothing; the message is
        // only logged in debug builds.
        addButton.setEnabled(true);
        this.hideProgress();
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("AddBankCardActivity addBankCardError what = " + requestId + " >>> error = " + message);
        }
    }

    @Override
    public void showFailure(int requestId, String message, String pop_message) {
        addButton.setEnabled(true);
        this.hideProgress();
        ToastUtil.showSafe(this, pop_message);
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    /**
     * 点击事件，添加按钮
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Dispatches on view id; only btn_add starts the add request.
        switch (v.getId()) {
            case R.id.btn_add://添加银行卡
                initSwipeBack();
                break;
            default:
                break;
        }
    }

    //发请求前先加载银行卡支付需要用到的银行服务器支持信息
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Requests the supported bank list once per creation; the presenter must already exist
        // from setListeners, because this call has no null check and would throw a
        // NullPointerException.
        presenter.loadBanks(ApiConstants.buildBaseHeaders(this));
    }

    //加载页面
    @Override
    protected void onResume() {
        super.onResume();
        //加载用户名
        UserEntity userEntity = AccountManager.getInstance().getUserEntity();
        if (userEntity != null) {
            if (userEntity.getData() != null) {
                realNameText.setText(userEntity.getData().getRealName());
            }

        }
    }

    @Override
    public void showSimpleResult(int requestId, SimpleBaseResponse result) {

    }

    /**
     * Card detail from the last addBankCard reply, set by startLlPay and read by callPhone.
     */
    BankCardResponse.DataBean cardData;

    @Override
    public void showBankCards(int requestId, BankCardResponse result) {

    }

    @Override
    public void showBankCardDetail(int requestId, BankCardResponse result) {
        // Reply to addBankCard: the button and progress are reset before the payment step starts,
        // and a null result or null data simply stops the flow.
        addButton.setEnabled(true);
        this.hideProgress();
        if (result != null) {
            BankCardResponse.DataBean dataBean = result.getData();
            if (dataBean != null) {
                //数据有效,传入参数，完成支付界面
                startLlPay(dataBean);
            }
        }
    }

    @Override
    public void showItemTypes(int requestId, ItemTypePickerBeanResponse result) {
        //支持的银行
        if (result != null) {
            ItemTypePickerBeanResponse.DataBean dataBeanList = result.getData();
            if (dataBeanList != null) {
                // bankList is replaced only when the response carries data; otherwise the previous
                // list stays.
                bankList = dataBeanList.getBanks();
            }
        }
    }

    //请求成功
    @Override
    public void showBaseResult(int requestId, BaseResponse result) {
        this.hideProgress();
        // Opens the result page with a null bundle; with no source type, that page shows its
        // add-card success text and title.
        openSwipeActivityWithBundleAndFinish(AddBankCardResultActivity.class, null, true);
        addButton.setEnabled(true);

    }

    @Override
    public void showCodeMessage(int requestId, String message, String code) {

    }

    @Override
    public void showMessage(int requestId, String message) {

    }

    @Override
    public void showUpdateMessage(int requestId, String message) {

    }

    @Override
    public void showUpdateFailed(int requestId, String message, String pop_message) {

    }

    @Override
    public void showUpdateError(int what, int respCode, String error) {
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("AddBankCardActivity loadBankListError what = " + what + " >> respCode = " + respCode + " >>> error = " + error);
        }
    }

    @Override
    public void showDeleteError(int what, int respCode, String error) {
        // Only resets the button and progress; nothing is shown to the user.
        this.hideProgress();
        addButton.setEnabled(true);
    }

    @Override
    public void showCheckError(int what, int respCode, String error) {
        addButton.setEnabled(true);
        this.hideProgress();
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("AddBankCardActivity addBankCardError what = " + what + " >> respCode = " + respCode + " >>> error = " + error);
        }
    }

    @Override
    public void showSaveError(int what, int respCode, String error) {
    }
}
