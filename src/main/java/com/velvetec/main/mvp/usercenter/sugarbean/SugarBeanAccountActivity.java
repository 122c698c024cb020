/*
 * Recharge screen for a bean balance. It shows the current total, lets the user pick a preset
 * amount from a grid or type a bean count, and lets the user choose a payment method and submit a
 * recharge order. reset loads the balance and the payment list through two presenters, and their
 * callbacks fill the header and the method list and switch the pay button on and off. Submitting
 * calls the bean presenter, whose success returns an order that is paid through WeChat, Alipay or
 * PayHelper. Each payment path opens goToRechargePage on success or shows a toast on failure, and
 * EventBus tags let other screens refresh or close this one.
 */
package com.velvetec.main.mvp.usercenter.sugarbean;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.landatix.lib.decorations.RecyclerViewItemDecoration;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.BaseResponse;
import com.velvetec.main.bean.PayOrderInfo;
import com.velvetec.main.bean.PaymentTypeItem;
import com.velvetec.main.bean.UserEntity;
import com.velvetec.main.bean.VerifySignEntify;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.listener.ItemClickListener;
import com.velvetec.main.mvp.account.bankcard.presenter.BankCardDataSource;
import com.velvetec.main.mvp.account.bankcard.presenter.impl.WithdrawalPresenterImpl;
import com.velvetec.main.mvp.account.bankcard.view.WithdrawalView;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;
import com.velvetec.main.mvp.usercenter.callback.SaveLoader;
import com.velvetec.main.mvp.usercenter.presenter.UserCenterPresenterImpl;
import com.velvetec.main.mvp.usercenter.callback2.UserInfoCallback;
import com.velvetec.main.mvp.usercenter.sugarbean.adapter.CommonPayTypeAdapter;
import com.velvetec.main.mvp.usercenter.sugarbean.bean.RedBeanItemResponse;
import com.velvetec.main.mvp.usercenter.sugarbean.view.RedBeanView;
import com.velvetec.main.mvp.usercenter.sugarbean.presenter.RedBeanPresenter;
import com.velvetec.main.mvp.usercenter.sugarbean.presenter.impl.RedBeanPresenterImpl;
import com.velvetec.main.mvp.usercenter.waterelectric.adapter.DefaultValuesAdapter;
import com.velvetec.main.mvp.usercenter.waterelectric.bean.WaterElectricDefaultValuesItem;
import com.velvetec.main.pay.api.PayCallback;
import com.velvetec.main.pay.api.PayHelper;
import com.velvetec.main.pay.bean.PayResult;
import com.velvetec.main.widget.ClearEditText;
import com.velvetec.main.widget.MeasureGridView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SugarBeanAccountActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, WithdrawalView, UserInfoCallback, RedBeanView, PayCallback{

    TwinklingRefreshLayout refreshLayout;

    TextView totalBeanView;

    TextView redBeanDescView;

    ClearEditText redBeanInput;

    TextView rmbView;

    RecyclerView payTypeList;

    Button payButton;

    /**
     * Payment method whose id is sent as payId; reset sets it to null, and showPayTypes or a tap
     * on a list row sets it again.
     */
    PaymentTypeItem selectedPayType;

    /**
     * Amount sent as "money" in the recharge request. It holds a preset tile's tag after a grid
     * tap or a grid sync, or the callPhone result for typed input, and stays empty until one of
     * these sets it.
     */
    String selectedAmount = "";

    /**
     * Bill id of the last order returned by the recharge call; goToRechargePage forwards it to the
     * next page, and reset clears it.
     */
    String billId = "";

    /**
     * Grid index of the chosen preset, with -1 meaning none. syncSelectedAmount turns -1 into 0,
     * and typing in the field leaves this value untouched, so clearing the field brings the
     * previous preset back.
     */
    private volatile int selectedPosition = -1;

    /**
     * Balance string from the last onLoadBillTotalSuccess, also shown in the header.
     */
    private volatile String tdBalance = "";

    DefaultValuesAdapter amountAdapter;

    IWXAPI wxApi;

    /**
     * Loads the bean total through loadBillTotal; its results arrive in the onLoadBillTotal
     * callbacks below.
     */
    SaveLoader walletPresenter;

    BankCardDataSource bankCardPresenter;

    /**
     * Sends the recharge request; its results arrive in the onRecharge callbacks below.
     */
    RedBeanPresenter sugarBeanPresenter;

    MeasureGridView amountGrid;

    CommonPayTypeAdapter payTypeAdapter;

    /**
     * Receives the Alipay result from the worker thread and handles it on the thread that created
     * this handler in initData.
     */
    private PayHandler payHandler;

    /**
     * Order data from the last recharge response, kept next to billId.
     */
    private PayOrderInfo.DataBean payOrderData;

    /**
     * Keeps selectedAmount and the preset grid in step with the text field: typed text takes
     * priority and removes the grid highlight, while an empty field falls back to the grid
     * selection.
     */
    private ClearEditText.OnTextChangeListener textWatcher = new ClearEditText.OnTextChangeListener(){

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            if (TextUtils.isEmpty(redBeanInput.getText().toString())) {
                syncSelectedAmount();
                updateRmbText("");
            } else {
                // The typed bean count is converted through callPhone before it is stored, while
                // the raw text only drives the yuan label.
                selectedAmount = callPhone(text.toString());
                updateRmbText(text.toString());
                if(amountAdapter != null){
                    // Passing -1 removes the grid highlight, but selectedPosition keeps its value
                    // for when the field is emptied again.
                    amountAdapter.selectPosition(-1);
                }
            }
        }

        @Override
        public void onAfterTextChanged(Editable editable) {
            String temp = editable.toString();
            // A lone "0" is wiped so the field can never start with zero. Typing 0 leaves it
            // empty, while 10 passes because its first keystroke was 1.
            if(editable.toString().length() == 1 && TextUtils.equals("0",temp)){
                editable.clear();
            }
        }

        @Override
        public void onBeforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
    };

    /**
     * Stores the order and its bill id, then starts every channel whose block is present in the
     * order, in the sequence WeChat, Alipay, PayHelper.
     */
    private void showPayOrder(PayOrderInfo payOrder) {
        if(payOrder != null){
            PayOrderInfo.DataBean payData = payOrder.getData();
            payOrderData = payData;
            if(payOrderData != null){
                billId = payOrderData.getBillId();
                if(payOrderData.getWechat() != null){
                    startWechatPay(payOrder);
                }
                if(payOrderData.getAlipay() != null){
                    startAlipay(payOrder);
                }
                if(payOrderData.getLlpay() != null){
                    // PayHelper reports back through this activity's PayCallback methods
                    // onPaySuccess, onPaySyncing and onPayFailed.
                    startLianLianPay(payOrderData.getLlpay().getOrderInfo());
                }
            }
        }
    }

    /**
     * Fills the payment list and preselects its first entry, both in selectedPayType and in the
     * adapter. A null or empty list leaves selectedPayType as it was, which after reset is null.
     */
    private void showPayTypes(SimpleBaseResponse.DataBean dataBean) {
        if (dataBean != null) {
            List<PaymentTypeItem> tempPaymentTypeItems;
            List<PaymentTypeItem> paymentTypeItems = dataBean.getPayList();
            if (paymentTypeItems != null && paymentTypeItems.size() != 0) {
                tempPaymentTypeItems = paymentTypeItems;
                selectedPayType = paymentTypeItems.get(0);
                if (payTypeAdapter != null) {
                    payTypeAdapter.setPayTypes(tempPaymentTypeItems);
                    payTypeAdapter.selectItem(0);
                }
            }
        }
    }

    /**
     * Sets both enabled and clickable, so taps are blocked while a load or a recharge is running.
     */
    private void setPayButtonEnabled(boolean enabled){
        if(payButton != null){
            payButton.setEnabled(enabled);
            payButton.setClickable(enabled);
        }
    }

    /**
     * Runs the Alipay SDK call on a new thread because payV2 blocks until the user finishes, then
     * hands the result map to payHandler as message 1. Nothing happens if the order string is
     * empty.
     */
    private void startAlipay(PayOrderInfo payOrder){
        if(payOrder != null){
            final PayOrderInfo.DataBean dataBean = payOrder.getData();
            if(dataBean != null){
                final PayOrderInfo.DataBean.AlipayBean alipay = dataBean.getAlipay();
                if(alipay != null && !TextUtils.isEmpty(alipay.getOrderInfo())){
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            //构造PayTask 对象
                            PayTask alipayTask = new PayTask(SugarBeanAccountActivity.this);
                            //调用支付接口，获取支付结果
                            Map<String, String> result = alipayTask.payV2(alipay.getOrderInfo(),true);
                            // The message is obtained from payHandler, so handleMessage runs on
                            // the handler's thread rather than on this worker thread.
                            Message msg = payHandler.obtainMessage();
                            msg.what = 1;
                            msg.obj = result;
                            msg.sendToTarget();
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }
        }
    }

    /**
     * Copies the server-signed fields one to one into a WeChat PayReq and sends it. The outcome
     * arrives later through the "pay_from_online_by_wx" subscriber payResult.
     */
    private void startWechatPay(PayOrderInfo payOrder) {
        if(payOrder != null){
            PayOrderInfo.DataBean dataBean = payOrder.getData();
            if(dataBean != null){
                PayOrderInfo.DataBean.WechatBean wxBean = dataBean.getWechat();
                if(wxBean != null){
                    PayReq payRequest = new PayReq();
                    payRequest.appId = wxBean.getAppid();
                    payRequest.partnerId = wxBean.getPartnerid();
                    payRequest.prepayId = wxBean.getPrepayid();
                    payRequest.packageValue = wxBean.getPackages();
                    payRequest.nonceStr = wxBean.getNoncestr();
                    payRequest.timeStamp = wxBean.getTimestamp();
                    payRequest.sign = wxBean.getSign();

                    wxApi.sendReq(payRequest);
                }
            }
        }
    }

    /**
     * Static, with a weak reference, so a pending Alipay result does not hold on to the activity.
     * Once the activity is gone, only the event post still runs.
     */
    private static class PayHandler extends Handler{

        WeakReference<SugarBeanAccountActivity> activityRef;

        public PayHandler(SugarBeanAccountActivity accountActivity) {
            this.activityRef = new WeakReference<>(accountActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SugarBeanAccountActivity account = activityRef.get();
            switch (msg.what){
                case 1:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>)msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only status "9000" counts as success; every other status, including a
                    // cancel, shows the failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付成功
                        EventBus.getDefault().post("loadData", "update_user_info");
                        if (account != null) {
                            account.goToRechargePage();
                        }
                    } else {
                        //支付失败
                        if (account != null) {
                            ToastUtil.showShort(account, R.string.pay_failed);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Converts a typed bean count to money by dividing it by the redbean_format_rmb_ratio integer
     * resource. Empty input, input rejected by the FormatUtils checks, or a value that is not
     * positive yields "0".
     */
    private String callPhone(String inputNum) {
        String money = "0";
        if (TextUtils.isEmpty(inputNum)) {
            money = "0";
        } else {
            if(FormatUtils.isIntegerString(inputNum)){
                if(FormatUtils.isInteger(inputNum)){
                    if(Double.valueOf(inputNum) > 0){
                        money = FormatUtils.divideDecimal(inputNum, String.valueOf(
                                getResources().getInteger(R.integer.redbean_format_rmb_ratio)));
                    }
                }
            }
        }
        return money;
    }

    /**
     * Performs the same conversion as callPhone but writes the result to the label. Empty input
     * shows "0", while input that fails the checks leaves the label unchanged.
     */
    private void updateRmbText(String inputNum) {
        if (TextUtils.isEmpty(inputNum)) {
            if (rmbView != null) {
                rmbView.setText("0");
            }
        } else {
            if(FormatUtils.isIntegerString(inputNum)){
                if(FormatUtils.isInteger(inputNum)){
                    if(Double.valueOf(inputNum) > 0){
                        String money = FormatUtils.divideDecimal(inputNum, String.valueOf(
                                getResources().getInteger(R.integer.redbean_format_rmb_ratio)));
                        if (rmbView != null) {
                            rmbView.setText(money);
                        }
                    }
                }
            }
        }
    }

    //显示红豆总数
    private void showTotalBeans(String num) {
        // An empty or null count shows as "0", and the number is grouped into thousands before it
        // goes into the unit format.
        String showNum = TextUtils.isEmpty(num) ? "0" : num;
        String text = String.format(getResources().getString(R.string.unit_bean_num_01),
                FormatUtils.formatThousands("" + showNum));
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan numColorSpan = new ForegroundColorSpan(
                getResources().getColor(R.color.tolbar_right_textcolor_01));
        // The colour and the large size cover every character except the last, and the small size
        // covers the last two. For a text of 6 characters the spans are 0 to 5 and 4 to 6, so
        // character 4 carries both size spans.
        spannableString.setSpan(numColorSpan, 0, text.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan numAbsoluteSize = new AbsoluteSizeSpan(
                getResources().getDimensionPixelSize(R.dimen.textsize_33sp));
        spannableString.setSpan(numAbsoluteSize, 0, text.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan write = new AbsoluteSizeSpan(
                getResources().getDimensionPixelSize(R.dimen.textsize_15sp));
        spannableString.setSpan(write, text.length()-2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalBeanView.setText(spannableString);
    }

    /**
     * Hands the order info to PayHelper, with this activity serving as both the context and the
     * callback.
     */
    private void startLianLianPay(String orderInfo){
        PayHelper.getInstance().queryPayStatus(orderInfo,this,this);
    }

    /**
     * Builds the four preset tiles. Each label puts a bean count and a price on two lines, the tag
     * is the price string that is sent as money, and only the first tile is built with true.
     */
    private List<WaterElectricDefaultValuesItem> initSwipeBack() {
        List<WaterElectricDefaultValuesItem> temps = new ArrayList<>();
        String unitNumFormat = getResources().getString(R.string.unit_bean_num_01);
        String priceFormat = getResources().getString(R.string.room_min_rent_04);
        String temp = String.format(unitNumFormat,"500") + "\n" + String.format(priceFormat,"50");
        temps.add(new WaterElectricDefaultValuesItem(temp, "50", true));

        temp = String.format(unitNumFormat,"1000") + "\n" + String.format(priceFormat,"100");
        temps.add(new WaterElectricDefaultValuesItem(temp, "100", false));

        temp = String.format(unitNumFormat,"1500") + "\n" + String.format(priceFormat,"150");
        temps.add(new WaterElectricDefaultValuesItem(temp, "150", false));

        temp = String.format(unitNumFormat,"2000") + "\n" + String.format(priceFormat,"200");
        temps.add(new WaterElectricDefaultValuesItem(temp, "200", false));

        return temps;
    }

    /**
     * Re-applies the grid selection after the field is emptied. When presets are loaded, a missing
     * choice becomes index 0, and the chosen item's tag becomes selectedAmount.
     */
    private void syncSelectedAmount() {
        if (amountAdapter != null) {
            int count = amountAdapter.getCount();
            if (count > 0) {
                if (selectedPosition < 0) {
                    selectedPosition = 0;
                }
                amountAdapter.selectPosition(selectedPosition);
            }
            WaterElectricDefaultValuesItem item = (WaterElectricDefaultValuesItem) amountAdapter.getItem(selectedPosition);
            if (item != null) {
                selectedAmount = item.getTag();
            }
        }
    }

    /**
     * Shows the description layout in a popup whose text view scrolls; the popup's click listener
     * does nothing.
     */
    private void showDescDialog() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.common_dialog_desc_layout, null);
        TextView descTv = (TextView) popupView.findViewById(R.id.tv_desc);
        descTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        AppUtil.showExcluServicePopupWithListener(this, popupView, new View.OnClickListener(){
            @Override
            public void onClick(View view) {
            }
        }).show();
    }

    /**
     * Validates and posts the recharge. An empty amount or a non-positive integer amount shows the
     * amount hint, and a missing payment type shows the method hint. Otherwise money, payId and
     * type "4" are added to the base headers and sent through sugarBeanPresenter, whose answer
     * arrives in onRechargeStart, onRechargeSuccess or an error callback.
     */
    private void submitRecharge() {
        if (TextUtils.isEmpty(selectedAmount)) {
            ToastUtil.showSafe(this, "请选择默认提供的金额或者输入整数的糖块数");
        } else {
            if(FormatUtils.isIntegerString(selectedAmount)){
                if(Double.valueOf(selectedAmount) <= 0){
                    ToastUtil.showSafe(this, "请选择默认提供的金额或者输入整数的糖块数");
                    return;
                }
            }
            if (selectedPayType == null) {
                ToastUtil.showSafe(this, "请选择支付方式");
                return;
            }

            Map<String, String> rechargeParams = ApiConstants.buildBaseHeaders(this);
            rechargeParams.put("money", selectedAmount);
            rechargeParams.put("payId", selectedPayType.getPayId());
            rechargeParams.put("type", "4");

            sugarBeanPresenter.recharge(rechargeParams);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The WeChat API is registered here, before startWechatPay sends any PayReq.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // Created during activity setup, so handleMessage runs on this thread and can touch the
        // views.
        payHandler = new PayHandler(this);

        refreshLayout = findView(R.id.refresh);
        final ProgressLayout headerView = new ProgressLayout(this);
        headerView.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19, R.color.btn_red);
        // Only pull-to-refresh is used; load-more is switched off.
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(new BaseFooterView(this));
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setAutoLoadMore(false);

        ImageView typeIcon = findView(R.id.iv_type_icon);
        typeIcon.setImageResource(R.drawable.ic_beanbig);

        totalBeanView = findView(R.id.tv_total_money);

        FrameLayout centerParentLayout = findView(R.id.fl_center_parent);
        FrameLayout bottomParentLayout = findView(R.id.fl_bottom_parent);

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // The centre and bottom blocks are inflated into the shared wallet layout's containers, so
        // the lookups below search these child views.
        View centerChildView = layoutInflater.inflate(R.layout.layout_read_bean_item_center_view, null);
        centerParentLayout.addView(centerChildView);

        View bottomChildView = layoutInflater.inflate(R.layout.layout_list_pay_types_view, null);
        bottomParentLayout.addView(bottomChildView);

        amountGrid = (MeasureGridView) centerChildView.findViewById(R.id.mgv_default_amount);
        redBeanDescView = (TextView) centerChildView.findViewById(R.id.tv_redbean_desc);
        redBeanInput = (ClearEditText) centerChildView.findViewById(R.id.cet_input_redbean_num);
        redBeanInput.clearFocus();
        rmbView = (TextView) centerChildView.findViewById(R.id.tv_rmb_yuan);
        payTypeList = (RecyclerView) bottomChildView.findViewById(R.id.rv_pay_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        payTypeList.setLayoutManager(layoutManager);
        RecyclerViewItemDecoration itemDecoration = new RecyclerViewItemDecoration.Builder(this)
                .color("#E2E2E2")
                .color("#E2E2E2")
                .thickness(1)
                .firstLineVisible(false)
                .lastLineVisible(false)
                .create();
        payTypeList.addItemDecoration(itemDecoration);
        payButton = findView(R.id.btn_pay);
        // Shows zero until onLoadBillTotalSuccess supplies the real balance.
        showTotalBeans("0");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Pulling down reruns reset, which reloads both the balance and the payment list.
                reset("");
            }
        });
        amountGrid.setOnItemClickListener(this);
        // Presets come from initSwipeBack; until this adapter exists, syncSelectedAmount does
        // nothing.
        amountAdapter = new DefaultValuesAdapter(this, "red_bean", initSwipeBack());
        amountGrid.setAdapter(amountAdapter);
        redBeanInput.setOnTextChangeListener(textWatcher);
        redBeanInput.setOnClearTextListener(new ClearEditText.OnClearTextListener() {
            @Override
            public void onTextCleared(CharSequence charSequence) {
                updateRmbText("");
            }
        });
        redBeanDescView.setOnClickListener(this);
        payButton.setOnClickListener(this);
        payTypeAdapter = new CommonPayTypeAdapter();
        // A tap on a payment row only records the tapped entry in selectedPayType.
        payTypeAdapter.setListener(new ItemClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                if (AppUtil.isDebuggable()) {
                    LogUtils.debug("SugarBeanAccountActivity >>> onChildViewClick position = " +
                            position);
                }

                selectedPayType = payTypeAdapter.getItem(position);

                if (AppUtil.isDebuggable()) {
                    if(selectedPayType != null){
                        LogUtils.debug("SugarBeanAccountActivity >>> onChildViewClick mPaymentTypeItem = " +
                                selectedPayType.toString());
                    }
                }
            }
        });

        payTypeList.setAdapter(payTypeAdapter);
    }

    @Override
    protected void initTitleBar() {
        Toolbar toolbar = findView(R.id.toolbar);
        setTitle("");
        TextView titleTv = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        titleTv.setText(R.string.redbean_account_text);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation arrow leaves through exitPage.
                exitPage();
            }
        });
    }

    @Override
    protected void setListeners() {
        // The presenters are built with the application context and this activity as their view.
        // reset, submitRecharge and releaseResources use these fields.
        walletPresenter = new UserCenterPresenterImpl(getApplicationContext(), this);
        bankCardPresenter = new WithdrawalPresenterImpl(getApplicationContext(), this);
        sugarBeanPresenter = new RedBeanPresenterImpl(getApplicationContext(), this);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_comm_wallet_main;
    }

    @Override
    protected void initIntentData() {}

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The first load runs here. reset null-checks the presenters, so it skips any that are not
        // built.
        reset("");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void releaseResources() {
        // The presenters are released and set to null, so a later reset skips them; payTypeAdapter
        // is released but the field keeps its reference.
        if(walletPresenter != null){
            walletPresenter.destroy();
            walletPresenter = null;
        }
        if(bankCardPresenter != null){
            bankCardPresenter.release();
            bankCardPresenter = null;
        }
        if(payTypeAdapter != null){
            payTypeAdapter.release();
        }
        if(sugarBeanPresenter != null){
            sugarBeanPresenter.release();
            sugarBeanPresenter = null;
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public void onLoadVerifyInfoFinish(int requestCode) {

    }

    /**
     * Ends both the header and footer animations. Every success, failure and finish callback of
     * the balance and bill-total loads calls it.
     */
    private void stopRefreshing(){
        if(refreshLayout != null){
            refreshLayout.finishRefreshing();
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    public void onLoadTdListFinish(int what) {}

    /**
     * The server rejected the recharge: the loader is hidden, the button is restored and the
     * message is shown unless the activity is finishing.
     */
    @Override
    public void onRechargeResultError(int what, String resultCode, String resultMsg) {
        hideProgress();
        setPayButtonEnabled(true);
        if (!isFinishing()) {
            ToastUtil.showSafe(this, resultMsg);
        }
    }

    @Override
    public void onRechargeFailed(int what, String resultMsg) {
        hideProgress();
        setPayButtonEnabled(true);
        if(AppUtil.isDebuggable()){
            LogUtils.debug("SugarBeanAccountActivity >>> rechargePayError  >> error = " + resultMsg);
        }
    }

    @Override
    public void onLoadTdListStart(int what) {}

    @Override
    public void onLoadUserInfoStart(int requestCode) {

    }

    @Override
    public void onLoadUserInfoFinish(int requestCode) {

    }

    @Override
    public void onLoadVerifyInfoStart(int requestCode) {}

    /**
     * Blocks the pay button and shows the loader until a finish, success or error callback turns
     * the button back on.
     */
    @Override
    public void onRechargeStart(int what) {
        setPayButtonEnabled(false);
        showLoadingWithStyle(2);
    }

    @Override
    public void onRechargeFinish(int what) {
        hideProgress();
        setPayButtonEnabled(true);
    }

    /**
     * Both loads disable the pay button when they start, and their finish, success or failure
     * callbacks enable it again.
     */
    @Override
    public void onLoadBillTotalStart(int requestCode) {
        setPayButtonEnabled(false);
    }

    @Override
    public void onWithdrawStart(int what) {

    }

    @Override
    public void onWithdrawFinish(int what) {

    }

    @Override
    public void onWithdrawSuccess(int what, BaseResponse response) { }

    @Override
    public void onWithdrawResponseError(int what, int code, String message) {}

    @Override
    public void onLoadTdListError(int what, int code, String message) {}

    @Override
    public void onBalanceStart(int what) {
        setPayButtonEnabled(false);
    }

    /**
     * This response carries the payment list rather than a balance; the list goes to showPayTypes.
     */
    @Override
    public void onBalanceSuccess(int what, SimpleBaseResponse response) {
        stopRefreshing();
        setPayButtonEnabled(true);
        SimpleBaseResponse.DataBean balanceBean = response.getData();
        if (balanceBean != null) {
            showPayTypes(balanceBean);
        }
    }

    /**
     * The bill-total response carries the bean balance, which is kept in tdBalance and shown in
     * the header.
     */
    @Override
    public void onLoadBillTotalSuccess(int requestCode, SimpleBaseResponse response) {
        stopRefreshing();
        setPayButtonEnabled(true);
        SimpleBaseResponse.DataBean balanceBean = response.getData();
        if (balanceBean != null) {
            tdBalance = balanceBean.getTdBalance();
            showTotalBeans(tdBalance);
        }
    }

    @Override
    public void onLoadBillTotalFinish(int requestCode) {
        stopRefreshing();
        setPayButtonEnabled(true);
    }

    /**
     * Unlike the error variants, this failure also shows the server message as a toast.
     */
    @Override
    public void onBalanceFailed(int what, String resultCode, String resultMsg) {
        stopRefreshing();
        setPayButtonEnabled(true);
        ToastUtil.showSafe(this, resultMsg);
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("SugarBeanAccountActivity loadBalanceError >>" +
                    " what = " + what + "  >>> resultCode = " + resultCode + "  >> resultMsg = " + resultMsg);
        }
    }

    @Override
    public void onBalanceError(int what, String errorInfo) {
        stopRefreshing();
        setPayButtonEnabled(true);
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("SugarBeanAccountActivity loadBalanceError >> what = " +
                    what + "  >> error = " + errorInfo);
        }
    }

    @Override
    public void onWithdrawError(int what, String errorInfo) {}

    @Override
    public void onBalanceResponseError(int what, int codeStr, String errorInfo) {
        stopRefreshing();
        setPayButtonEnabled(true);
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("SugarBeanAccountActivity loadBalanceError >>" +
                    " what = " + what + "  >>> respCode = " + codeStr + "  >> error = " + errorInfo);
        }
    }

    @Override
    public void onBalanceFinish(int what) {
        stopRefreshing();
        setPayButtonEnabled(true);
    }

    @Override
    public void onLoadVerifyInfoFailed(int requestCode, String code, String message) {}

    @Override
    public void onLoadVerifyInfoFailed(int requestCode, String message) {}

    @Override
    public void onLoadBillTotalFailed(int requestCode, String message) {
        stopRefreshing();
        setPayButtonEnabled(true);
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("SugarBeanAccountActivity loadBillTotalError >> what = " +
                    requestCode + "  >> error = " + message);
        }
    }

    @Override
    public void onLoadVerifyInfoSuccess(int requestCode, VerifySignEntify entity) {

    }

    @Override
    public void onLoadUserInfoSuccess(int requestCode, UserEntity.DataBean entity) {

    }

    @Override
    public void onLoadUserInfoFailed(int requestCode, String code, String message) {}

    @Override
    public void onLoadUserInfoFailed(int requestCode, String message) {}

    @Override
    public void onLoadBillTotalFailed(int requestCode, String code, String message) {
        stopRefreshing();
        setPayButtonEnabled(true);
        ToastUtil.showSafe(this, message);
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("SugarBeanAccountActivity loadBillTotalError >>" +
                    " what = " + requestCode + "  >>> resultCode = " + code + "  >> resultMsg = " + message);
        }
    }

    /**
     * For the pay button, an integer in the field below 10 shows the minimum hint and stops.
     * Typing 5 is refused, while 10 goes on to submitRecharge.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_redbean_desc:
                showDescDialog();
                break;
            case R.id.btn_pay:
                String inputNum = redBeanInput.getText().toString();
                if(FormatUtils.isIntegerString(inputNum)){
                    if(Double.valueOf(inputNum) < 10){
                        ToastUtil.showShort(this, R.string.rechange_bean_nums_hint);
                        break;
                    }
                }
                submitRecharge();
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

    /**
     * Tapping a preset clears the field before taking the tile's tag and index, so whatever the
     * text listener derives from the emptied field is then replaced by the tapped item.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            case R.id.mgv_default_amount:
                if (redBeanInput != null) {
                    redBeanInput.setText("");
                }
                if (amountAdapter != null) {
                    WaterElectricDefaultValuesItem item =
                            (WaterElectricDefaultValuesItem) amountAdapter.getItem(position);
                    if (item != null) {
                        selectedAmount = item.getTag();
                        selectedPosition = position;
                        amountAdapter.selectPosition(position);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks other screens to reload user info, then opens the recharge page with billId under
     * "extra_bundle_key_str".
     */
    private void goToRechargePage(){
        EventBus.getDefault().post("loadData", "update_user_info");
        Bundle bundle = new Bundle();
        bundle.putString("extra_bundle_key_str", billId);
        openSwipeActivityWithBundle(SugarBeanRechargeActivity.class, bundle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The menu item opens the trade record list.
            case R.id.menu_confirm:
                openActivity(RedBeanTradeRecordActivity.class);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLoadTdListSuccess(int what, RedBeanItemResponse response) {}

    /**
     * Styles the trade-record menu title in the toolbar text colour at 15sp before the menu is
     * shown.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        String title = getResources().getString(R.string.trade_record);
        SpannableString spannableString = new SpannableString(title);
        ForegroundColorSpan numColorSpan = new ForegroundColorSpan(
                getResources().getColor(R.color.tolbar_right_textcolor_01));
        spannableString.setSpan(numColorSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan numAbsoluteSize = new AbsoluteSizeSpan(
                getResources().getDimensionPixelSize(R.dimen.textsize_15sp));
        spannableString.setSpan(numAbsoluteSize, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        menu.findItem(R.id.menu_confirm).setTitle(spannableString);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Success from PayHelper goes straight to the recharge page.
     */
    @Override
    public void onPaySuccess(String code, String msg) {
        goToRechargePage();
    }

    /**
     * A payment that is still being processed only shows the message and leaves the page as it is.
     */
    @Override
    public void onPaySyncing(String code, String msg) {
        ToastUtil.showSafe(this, msg);
    }

    @Override
    public void onLoadTdListFailed(int errCode, String resultMsg) {

    }

    @Override
    public void onPayFailed(String code, String msg) {
        ToastUtil.showShort(this, R.string.pay_failed);
    }

    @Override
    public void onWithdrawFailed(int commErrCode, String typeErrCode, String resultMsg) {

    }

    @Override
    public void onLoadTdListResultError(int commErrCode, String typeErrCode, String errorMsg) {

    }

    /**
     * The recharge order has been created: the loader is hidden and the returned order starts
     * payment through showPayOrder.
     */
    @Override
    public void onRechargeSuccess(int what, PayOrderInfo dataBean) {
        hideProgress();
        setPayButtonEnabled(true);
        if (dataBean != null) {
            showPayOrder(dataBean);
        }
    }

    @Override
    public void onRechargeError(int what, int codeStr, String errorInfo) {
        hideProgress();
        setPayButtonEnabled(true);
        if (AppUtil.isDebuggable()) {
            LogUtils.debug("SugarBeanAccountActivity >>> rechargePayError respCode = " + codeStr + " >> error = " + errorInfo);
        }
    }

    /**
     * WeChat result posted as an event: 0 opens the recharge page, -1 shows the failure toast, -2
     * shows the cancel toast, and any other value is ignored.
     */
    @Subscriber(tag = "pay_from_online_by_wx")
    private void payResult(int result) {
        switch (result){
            case 0:
                goToRechargePage();
                break;
            case -1:
                ToastUtil.showShort(this, R.string.pay_failed);
                break;
            case -2:
                ToastUtil.showShort(this, R.string.pay_cancel);
                break;
            default:
                break;
        }
    }

    /**
     * Also runs on the "page_refresh" event. It clears the previous order and choice, puts the
     * grid back on its first preset through syncSelectedAmount, and reloads the bill total and the
     * payment list, so selectedPayType stays null until the list arrives.
     */
    @Subscriber(tag = "page_refresh")
    public void reset(String updateNum) {
        selectedPayType = null;
        selectedAmount = "";
        billId = "";
        selectedPosition = -1;
        redBeanInput.setText("");
        syncSelectedAmount();
        updateRmbText("");
        if(walletPresenter != null){
            walletPresenter.loadBillTotal(ApiConstants.buildBaseHeaders(this));
        }
        if(bankCardPresenter != null){
            bankCardPresenter.load(ApiConstants.buildBaseHeaders(this));
        }
    }

    /**
     * Closes this screen when a "finish_self" event is posted.
     */
    @Subscriber(tag = "finish_self")
    public void finishSelf(String param) {
        finish();
    }
}
