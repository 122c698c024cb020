/*
 * Shows the payment page for a rental contract and drives it from bill load to payment result.
 * After create, contractPresenter loads the bill by contractId, and onLoad fills the fields and
 * the pay-type list, then enables pay. A pay press sends a bill or contract request through
 * payPresenter, which answers through the PaymentView methods with an Alipay, WeChat or PayHelper
 * order, and each order is launched with its own SDK. Results return as an Alipay message on
 * PayResultHandler, a WeChat status on an EventBus tag, or the PayCallback methods, and all of
 * them end in showPaySuccess or showPayFailed.
 */
package com.velvetec.main.mvp.usercenter.contractbill;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.PayOrderInfo;
import com.velvetec.main.bean.PaymentTypeItem;
import com.velvetec.main.bean.RentBillPayEntity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.mvp.home.presenter.BannerPresenter;
import com.velvetec.main.mvp.home.presenter.impl.PaymentPresenterImpl;
import com.velvetec.main.mvp.home.view.PaymentView;
import com.velvetec.main.mvp.home.widget.DepositDescDialog;
import com.velvetec.main.mvp.usercenter.adapter.PaymentTypeAdapter;
import com.velvetec.main.mvp.usercenter.callback2.RentBillPayCallback;
import com.velvetec.main.mvp.usercenter.entity.ContractEntity;
import com.velvetec.main.mvp.usercenter.callback.SimpleLoader;
import com.velvetec.main.mvp.usercenter.presenter.ContractPayPresenterImpl;
import com.velvetec.main.pay.api.PayCallback;
import com.velvetec.main.pay.api.PayHelper;
import com.velvetec.main.pay.bean.PayResult;
import com.velvetec.main.widget.MeasureListView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.bezierlayout.BezierLayout;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 合同支付--去支付界面
 */
public class ContractDoPayActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        PaymentView,RentBillPayCallback, PayCallback {
    //微信支付的接口
    com.tencent.mm.opensdk.openapi.IWXAPI wxApi;
    /**
     * Built in setListeners and bound to the looper of the thread that ran it; launchAlipay posts
     * the result map here from its background thread so the views are touched off that thread.
     */
    PayResultHandler handler;

    /**
     * Read from the intent bundle in initIntentData and stays null when the bundle is missing, in
     * which case onPostCreate sends no load. Its rent type picks the layout in showBillInfo and
     * the list page opened after a successful payment.
     */
    ContractEntity contract;
    /**
     * Loads the bill by contractId and reports through onLoadStart, onLoad and the other load
     * callbacks; it is dropped in releaseResources.
     */
    SimpleLoader contractPresenter;
    /**
     * Sends the pay requests, and its answer comes back through the PaymentView methods such as
     * showAlipayOrder and showWechatOrder. Once releaseResources nulls it, requestBillPay and
     * requestContractPay send nothing.
     */
    BannerPresenter payPresenter;
    PaymentTypeAdapter payTypeAdapter;

    /**
     * Kept from showAlipayOrder; only its order string is passed on to launchAlipay.
     */
    PayOrderInfo.DataBean.AlipayBean alipayInfo;
    PayOrderInfo.DataBean.WechatBean wechatInfo;

    /**
     * Set in onLoad. It stays null until the first bill arrives, so neither request method sends
     * anything before then.
     */
    RentBillPayEntity.DataBean rentBill; //月租支付的实体
    /**
     * Defaults to the first pay type in onLoad and changes in onItemClick; its payId goes into
     * each pay request.
     */
    PaymentTypeItem selectedPayType; //选择的支付类型

    TextView pageTitleText;
    Toolbar toolbar;
    StateLayout stateLayout;
    TwinklingRefreshLayout refreshLayout;

    TextView billNoText;
    TextView contractNoText;
    TextView rentTermText;
    TextView addressText;
    TextView totalMoneyText;
    MeasureListView payTypeList;
    Button payButton;

    //支付定金展示相关的UI
    TextView earnestDescriptionText;
    TextView payAllAmountText;
    TextView earnestAmountText;
    TextView actualMoneyText;

    RadioButton payAllRadio;
    RadioButton earnestRadio;
    RelativeLayout payItemLayout; //支付组件整个选择布局
    RelativeLayout payAllLayout; //整月全款
    RelativeLayout earnestLayout; //定金
    RelativeLayout actualMoneyLayout; //实际支付钱
    LinearLayout payContainer; //整月全款和定金的布局容器
    RelativeLayout hadPayEarnestLayout; //整月已经支付定金，去支付余款

    TextView hadPayEarnestText; //已经支付的定金金额

    /**
     * Picks requestBillPay when true and requestContractPay when false in onClick. showBillInfo
     * sets it to true on every monthly bill it shows, and only a click on the earnest row sets it
     * to false.
     */
    private boolean payAllSelected = true; //当前用户选择的支付方式，true表示手动选择整月支付，false表示手动选择定金支付
    /**
     * Set only by showPaySuccess and never cleared; onClickSureButton reads it to choose between
     * leaving for a list page and showing the form again.
     */
    private boolean paySucceeded = false; //是否支付成功的标志，用以标志点击确定按钮的时候是否应该退出界面

    @Override
    public void initSwipeBack() {
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected void setListeners() {
        // The handler and both presenters are created here. onPostCreate checks contractPresenter
        // for null, so the bill load is skipped if it was never built.
        handler = new PayResultHandler(this);
        contractPresenter = new ContractPayPresenterImpl(getApplicationContext(), this);
        payPresenter = new PaymentPresenterImpl(getApplicationContext(),this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contract_do_pay;
    }

    @Override
    protected void initTitleBar() {
        toolbar = findView(R.id.toolbar);
        setTitle("");
        pageTitleText = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        pageTitleText.setText(R.string.online_pay);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitPage();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The WeChat API is created with this activity and registered once. launchWechatPay uses
        // it to check that the app is installed and to send the request, and onDestroy detaches
        // it.
        wxApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        stateLayout = findView(R.id.statelayout);
        refreshLayout = findView(R.id.tlrl_view);
        contractNoText = findView(R.id.tv_contract_no);
        rentTermText = findView(R.id.tv_rent_term_num);
        addressText = findView(R.id.tv_property_addr);
        totalMoneyText = findView(R.id.tv_total_money);
        payTypeList = findView(R.id.mlv_pay_type);
        billNoText = findView(R.id.tv_bill_no);
        payItemLayout = findView(R.id.rl_pay_item);

        earnestDescriptionText = findView(R.id.tv_earnest_description);
        payAllAmountText = findView(R.id.tv_pay_all_amount);
        earnestAmountText = findView(R.id.tv_pay_earnest_amount);
        actualMoneyText = findView(R.id.tv_actual_money);

        payAllRadio = findView(R.id.rb_pay_all);
        earnestRadio = findView(R.id.rb_pay_earnest_first);
        payAllLayout = findView(R.id.rl_pay_all);
        earnestLayout = findView(R.id.rl_pay_earnest);
        actualMoneyLayout = findView(R.id.rl_actual_money);

        payContainer = findView( R.id.ll_pay_all_and_earnest_container);
        hadPayEarnestText= findView(R.id.tv_had_pay_earnest);
        hadPayEarnestLayout= findView(R.id.rl_had_pay_earnest);

        payButton = findView(R.id.btn_pay);
        // Stays disabled until onLoad or showBillInfo enables it, so no pay request can be made
        // before a bill has been loaded.
        payButton.setEnabled(false);

        BezierLayout headerView = new BezierLayout(this);
        refreshLayout.setHeaderView(headerView);
        // Pure scroll mode lets the content bounce under the Bezier header without starting a
        // refresh.
        refreshLayout.setPureScrollModeOn(true);

        // Both earnest sections start hidden. For a monthly bill, showBillInfo makes at most one
        // of them visible.
        hadPayEarnestLayout.setVisibility(View.GONE);
        payContainer.setVisibility(View.GONE);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        payButton.setOnClickListener(this);
        payTypeAdapter = new PaymentTypeAdapter(this);
        payTypeList.setAdapter(payTypeAdapter);
        payTypeList.setOnItemClickListener(this);
        earnestDescriptionText.setOnClickListener(this);
        payAllLayout.setOnClickListener(this);
        earnestLayout.setOnClickListener(this);
        stateLayout.setViewClickBtnListener(new StateLayout.OnViewClickBtnListener() {
            @Override
            public void onClickCancelButton(View view) {
                // Cancel posts refresh events for the rent type, then a finish_self event, then
                // leaves the page. Type 1 posts to both refresh tags, type 2 posts only to
                // refresh_data, and any other type posts neither.
                if(TextUtils.equals(contract.getRentType(), "1")) {
                    EventBus.getDefault().post("refresh_data", "refresh_data");
                    EventBus.getDefault().post("refresh_data","refresh_bill_list_data"); //月租合同
                } else if(TextUtils.equals(contract.getRentType(),"2")){
                    EventBus.getDefault().post("refresh_data","refresh_data");
                }

                EventBus.getDefault().post(0, "finish_self");
                exitPage();
            }

            @Override
            public void onClickSureButton(View view) {
                // The back icon is put back first because showPaySuccess and showPayFailed both
                // remove it.
                toolbar.setNavigationIcon(R.drawable.ic_back);
                // After a success, the sure button opens the list page for the rent type and
                // finishes this page. Without a success it only shows the form again, so the user
                // can pick a pay type and retry.
                if(paySucceeded) {
                    if(TextUtils.equals(contract.getRentType(), "1")) {
                        EventBus.getDefault().post("refresh_data", "refresh_data");
                        //月租合同
                        EventBus.getDefault().post("refresh_data","refresh_bill_list_data");
                        openSwipeActivity(LongRentContractActivity.class); //打开月租合同列表
                    } else if(TextUtils.equals(contract.getRentType(),"2")){
                        EventBus.getDefault().post("refresh_data","refresh_data");
                        openSwipeActivity(ShortRentOrderActivity.class); //打开短租订单列表
                    }

                    finish();
                } else {
                    stateLayout.showContentView();
                }
            }
        });
    }

    @Override
    protected void initIntentData() {
        Bundle bundle = getIntent().getBundleExtra("extra_bundle_key");
        if (bundle != null) {
            contract = (ContractEntity) bundle.getSerializable("extra_serializable_bundle_key");
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (contract != null && contractPresenter != null) {
            // The base headers are sent with contractId added. The presenter answers through
            // onLoadStart, then onLoad or the error and failure callbacks.
            Map<String,String> params = ApiConstants.buildBaseHeaders(this);
            params.put("contractId",contract.getContractId());
            contractPresenter.loadWithParams(params);
        }
    }

    @Override
    protected void releaseResources() {
        // Both presenters get their calls before the references are dropped. Later pay requests
        // and any later load then see null and send nothing.
        if (contractPresenter != null) {
            contractPresenter.load();
            contractPresenter = null;
        }

        if (payPresenter != null) {
            payPresenter.cancelCities();
            payPresenter = null;
        }
    }

    /**
     * Copies the seven order fields sent by the server into a PayReq and sends it. The result is
     * handled by payResult, which subscribes to the pay_from_online_by_wx tag.
     */
    private void launchWechatPay(PayOrderInfo.DataBean.WechatBean info) {
        // When wxApi.isWXAppInstalled() returns false, only the uninstall_wechat tips dialog is shown and no
        // request is sent. A null order info does nothing.
        if (!wxApi.isWXAppInstalled()) {
            showSuperDialog(getResources().getString(R.string.dialog_tips_01),
                    getResources().getString(R.string.uninstall_wechat),
                    true, false, true,
                    "", getResources().getString(R.string.dialog_positive_btn_01),
                    null, null, false, true);
        } else {
            if (info != null) {
                com.tencent.mm.opensdk.modelpay.PayReq payReq = new com.tencent.mm.opensdk.modelpay.PayReq();
                payReq.appId = info.getAppid(); //appid
                payReq.partnerId = info.getPartnerid(); //商户号
                payReq.prepayId = info.getPrepayid();  //prepay_id
                payReq.packageValue = info.getPackages(); //扩展字段
                payReq.nonceStr = info.getNoncestr();//噪声串
                payReq.timeStamp = info.getTimestamp();//时间戳
                payReq.sign = info.getSign(); //签名
                wxApi.sendReq(payReq);
            }

        }
    }

    /**
     *
     * 发起支付宝支付
     *
     * @param info 服务器提供的支付宝信息字符串
     */
    private void launchAlipay(final String info) {
        // A null or empty order string starts nothing. payV2 blocks until the Alipay flow ends, so
        // it runs on a new thread, and the result map is sent to handler with what set to 1, the
        // only case PayResultHandler handles.
        if( !TextUtils.isEmpty(info)) {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(ContractDoPayActivity.this);
                    // 调用支付接口，获取支付结果
                    Map<String, String> result = alipay.payV2(info, true);
                    LogUtils.debug("ContractDoPayActivity launchAlipay" + result.toString());
                    // The message goes through handler, so showPaySuccess and showPayFailed run on
                    // the handler's thread and not on this pay thread.
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = result;
                    msg.sendToTarget();
                }
            };

            //子线程发起支付
            Thread t = new Thread(payRunnable);
            t.start();
        }
    }

    //发起连连支付
    private void launchLianLianPay(String info) {
       // This activity is passed as the PayCallback, so the outcome arrives in onPaySuccess,
       // onPayFailed or onPaySyncing.
       PayHelper.getInstance().queryPayStatus(info, this, this);

    }

    /**
     * Full-month path. It needs a bill with a non-empty pay list, a live payPresenter and a chosen
     * pay type, or nothing is sent. Ids are sent as strings, so billId 12 with payId 3 gives "12"
     * and "3", passed to loadBanners.
     */
    private void requestBillPay(RentBillPayEntity.DataBean bill) {
        if(bill != null && bill.getPayList() != null && bill.getPayList().size() != 0
                && payPresenter != null && selectedPayType != null) {
            Map<String,String> params = ApiConstants.buildBaseHeaders(this);
            params.put("billId",bill.getBillId() + "");
            params.put("payId", selectedPayType.getPayId() + "");
            payPresenter.loadBanners(params);
        }
    }

    /**
     * Earnest path. It uses the same guards as requestBillPay but reads rentBill directly and
     * sends the contract id instead of the bill id, through loadCities.
     */
    private void requestContractPay() {
        if(rentBill != null && rentBill.getPayList() != null && rentBill.getPayList().size() != 0
                && payPresenter != null && selectedPayType != null) {
            Map<String,String> params = ApiConstants.buildBaseHeaders(this);
            params.put("contractId",rentBill.getContractId() + "");
            params.put("payId", selectedPayType.getPayId() + "");
            payPresenter.loadCities(params);
        }
    }

    //显示支付成功界面
    private void showPaySuccess() {
        // The flag is set before the view changes so that the sure button on the success view
        // leaves the page. Without the back icon, the user leaves only through the state layout's
        // buttons.
        paySucceeded = true;
        stateLayout.showDataSucessView(R.string.pay_success, R.string.short_rental_pay_success_tip);
        //修改标题文字
        pageTitleText.setText(getResources().getString(R.string.pay_result));
        //隐藏返回按钮
        toolbar.setNavigationIcon(null);
    }

    //显示支付失败界面
    private void showPayFailed() {
        // Unlike showPaySuccess, this leaves paySucceeded unchanged, so a failure on its own does
        // not send the sure button to a list page.
        stateLayout.showDataFailView(R.string.pay_failed, R.string.short_rental_pay_fail_tip, R.string.re_pay_text, 0);
        //修改标题文字
        pageTitleText.setText(getResources().getString(R.string.pay_result));
        //隐藏返回按钮
        toolbar.setNavigationIcon(null);
    }

    /**
     * Handles the WeChat status posted on this tag. A 0 shows the success view, a -1 shows the
     * failure view and a -2 shows a cancel toast; any other value is ignored.
     */
    @Subscriber(tag = "pay_from_online_by_wx")
    private void payResult(int status) {
        switch (status) {
            case 0:
                showPaySuccess();
                break;
            case -1:
                showPayFailed();
                break;
            case -2:
                ToastUtil.showShort(this, R.string.pay_cancel);
                break;
        }
    }

    /**
     * 将月租费用信息展示在界面上
     */
    private void showBillInfo(RentBillPayEntity.DataBean rentInfo) {
        // A null bill changes nothing and leaves the pay button as it was. The due amount is
        // filled into the pay_price format string.
        if(rentInfo != null) {
            contractNoText.setText(rentInfo.getContractNo()); //合同编号
            rentTermText.setText(rentInfo.getMonthNum()); //月租期数
            addressText.setText(rentInfo.getAddress());
            String moneyDesc = String.format(getResources().getString(R.string.pay_price),rentInfo.getDuePayAmount());
            totalMoneyText.setText(moneyDesc);

            // Monthly contracts of rent type 1 pick their earnest UI from nestState and earnest,
            // both compared as strings. A nestState of "0" with an earnest other than "0" shows
            // the choice rows. A nestState of "0" with an earnest of "0", or a nestState of "1",
            // shows the paid-earnest row instead. Any other nestState leaves both hidden.
            if(TextUtils.equals(contract.getRentType(), "1")) {
                if(TextUtils.equals("0", rentInfo.getNestState())) {
                    // The earnest is compared with the exact string "0", so a value such as "0.00"
                    // still shows the choice rows.
                    if(!TextUtils.equals("0", rentInfo.getEarnest())) {
                        //有定金和月租两个选项
                        //选中支付月租，定金不可选中
                        payAllRadio.setChecked(true);
                        payAllRadio.setEnabled(true);
                        payAllAmountText.setEnabled(true);
                        earnestRadio.setChecked(false);
                        earnestRadio.setEnabled(false);
                        earnestAmountText.setEnabled(false);
                        payAllSelected = true;

                        hadPayEarnestLayout.setVisibility(View.GONE);
                        payContainer.setVisibility(View.VISIBLE);

                        // Both amounts use the same pay_price format. The actual-amount row starts
                        // on the full payAmount to match the checked full-month radio.
                        String formatter = getResources().getString(R.string.pay_price);
                        payAllAmountText.setText(String.format(formatter,rentInfo.getPayAmount()));
                        earnestAmountText.setText(String.format(formatter,rentInfo.getEarnest()));

                        //更新实际支付金额
                        if(payAllSelected) {
                            String payMoneyDesc = String.format(getResources().getString(R.string.pay_price),rentInfo.getPayAmount());
                            actualMoneyText.setText(payMoneyDesc);
                        } else {
                            String payMoneyDesc = String.format(getResources().getString(R.string.pay_price),rentInfo.getEarnest());
                            actualMoneyText.setText(payMoneyDesc);
                        }
                    } else {
                        //只支付月租，没有定金选项
                        payAllSelected = true;

                        // In this branch the earnest is "0", so the paid-earnest row shows that
                        // zero through pay_price, and the actual amount is the full payAmount.
                        hadPayEarnestLayout.setVisibility(View.VISIBLE);
                        String payedEarnestDesc = String.format(getResources().getString(R.string.pay_price), rentInfo.getEarnest());
                        hadPayEarnestText.setText(payedEarnestDesc);
                        payContainer.setVisibility(View.GONE);

                        String payMoneyDesc = String.format(getResources().getString(R.string.pay_price),rentInfo.getPayAmount());
                        actualMoneyText.setText(payMoneyDesc);
                    }
                } else if(TextUtils.equals("1", rentInfo.getNestState())) {
                    //已经支付了定金，显示已经支付的定金，并且隐藏支付月租和定金的layout，然后按照默认支付逻辑执行
                    payAllSelected = true;

                    // The earnest is already paid, so it is shown as paid, and only the full
                    // payAmount is offered through requestBillPay.
                    hadPayEarnestLayout.setVisibility(View.VISIBLE);
                    String payedEarnestDesc = String.format(getResources().getString(R.string.pay_price), rentInfo.getEarnest());
                    hadPayEarnestText.setText(payedEarnestDesc);
                    payContainer.setVisibility(View.GONE);

                    String payMoneyDesc = String.format(getResources().getString(R.string.pay_price),rentInfo.getPayAmount());
                    actualMoneyText.setText(payMoneyDesc);
                }
            } else if(TextUtils.equals(contract.getRentType(),"2")){
                //没有定金选项，没有已经定金的情况
                //实际支付金额隐藏，已经支付的定金也隐藏
                payItemLayout.setVisibility(View.GONE);
                // Short-rent bills of type 2 hide every earnest row and the actual-amount row, and
                // relabel the bill number with pre_pay_order_no. The earnest row never shows here,
                // so payAllSelected stays true and pay goes through requestBillPay.
                actualMoneyLayout.setVisibility(View.GONE);
                hadPayEarnestLayout.setVisibility(View.GONE);
                payContainer.setVisibility(View.GONE);

                billNoText.setText(getResources().getString(R.string.pre_pay_order_no));
            }

            // Enabled for every non-null bill, whatever the rent type or nestState.
            payButton.setEnabled(true);
        }
    }

    //显示月租费用支付数据
    @Override
    public void onLoad(int requestCode,RentBillPayEntity.DataBean dataBean) {
        // The bill is shown before rentBill is stored, and the first pay type is preselected so
        // that pay works without a tap on the list. With an empty pay list, selectedPayType keeps
        // its earlier value, but both request methods check the list and send nothing.
        hideProgress();
        if(dataBean != null) {
            //展示相关信息
            showBillInfo(dataBean);

            this.rentBill = dataBean;

            //考虑是否有可选的支付方式
            if(dataBean.getPayList() != null && dataBean.getPayList().size() > 0) {
                payTypeAdapter.setPaymentTypes(dataBean.getPayList());
                payTypeAdapter.setSelectedPosition(0);
                //选择的是第一种支付方式
                selectedPayType = (PaymentTypeItem) payTypeAdapter.getItem(0);
            }
            payButton.setEnabled(true);
        }
    }

    @Override
    public void onPaymentRequestStarted(int mode) {
        // The loading shown here is hidden by the failure, error, notice, status and PayHelper
        // order callbacks; the Alipay and WeChat order callbacks leave it showing.
        showLoading();
    }

    @Override
    public void onPaymentRequestFinished(int mode) {
    }

    @Override
    public void onPaymentRequestFailed(int mode) {
        hideProgress();
        payButton.setEnabled(true);
    }

    @Override
    public void showAlipayOrder(int mode,PayOrderInfo.DataBean.AlipayBean info) {
        // The button is enabled again before the order is checked, so a null Alipay order only
        // re-enables it.
        payButton.setEnabled(true);
        if (info != null) {
            this.alipayInfo = info;
            launchAlipay(alipayInfo.getOrderInfo());
        }
    }

    @Override
    public void showWechatOrder(int mode,PayOrderInfo.DataBean.WechatBean info) {
        // A null WeChat order leaves the button unchanged. Otherwise the order is kept and handed
        // to launchWechatPay.
        if (info != null) {
            payButton.setEnabled(true);
            this.wechatInfo = info;
            payButton.setEnabled(true);
            launchWechatPay(wechatInfo);
        }
    }

    @Override
    public void showLianLianPayOrder(int mode,PayOrderInfo.DataBean.LianLianPayBean info) {
        // Hides the loading and enables the button again before passing the order string to
        // PayHelper.
        hideProgress();
        payButton.setEnabled(true);
        if(info != null) {
            launchLianLianPay(info.getOrderInfo());
        }

    }

    @Override
    public void showPaymentError(int mode, String error) {
        hideProgress();
        payButton.setEnabled(true);
    }

    @Override
    public void showPaymentErrorDetail(int mode, String error, String errorDetail) {
        hideProgress();
        payButton.setEnabled(true);
        ToastUtil.showSafe(this,errorDetail);
    }

    @Override
    public void showPaymentNotice(int mode,String notice) {
        hideProgress();
        payButton.setEnabled(true);
    }

    @Override
    public void showPaymentNoticeDetail(int mode,String notice, String noticeDetail) {
        hideProgress();
        payButton.setEnabled(true);
        ToastUtil.showSafe(this, noticeDetail);
    }

    @Override
    public void showPaymentStatus(int mode, String paymentStatus) {
        hideProgress();
        payButton.setEnabled(true);
    }

    @Override
    public void showPaymentStatusDetail(int mode,String status, String statusDetail) {
        hideProgress();
        payButton.setEnabled(true);
        ToastUtil.showSafe(this, statusDetail);
    }

    @Override
    public void onLoadStart(int requestCode) {
        // Disables pay while the bill loads. Only onLoad enables it again, since the error,
        // failure and finish callbacks just hide the progress.
        payButton.setEnabled(false);
        showLoading();
    }

    @Override
    public void onLoadError(int requestCode, String message) {
        hideProgress();
    }

    @Override
    public void onLoadFailure(int requestCode, String code, String message) {
        hideProgress();
        ToastUtil.showSafe(this, message);
    }

    @Override
    public void onLoadFinish(int requestCode) {
        hideProgress();
    }

    /**
     * The PayHelper results map onto the same views as the Alipay and WeChat paths, while a
     * syncing result only shows its message and leaves the form as it is.
     */
    @Override
    public void onPayFailed(String code, String msg) {
        //连连支付失败
        showPayFailed();
    }

    @Override
    public void onPaySyncing(String code, String msg) {
        //连连支付同步中
        ToastUtil.showSafe(this,msg);
    }

    @Override
    public void onPaySuccess(String code, String msg) {
        //连连支付成功
        showPaySuccess();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销微信receiver
        if (wxApi != null) {
            // Detaching here pairs with the registerApp call in initData.
            wxApi.detach();
        }
    }

    @Override
    protected void exitPage() {
        // When progressHud.isShowing() is true, back calls progressHud.dismiss() instead of leaving the page.
        if(progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        } else {
            super.exitPage();
        }
    }

    @Override
    public void onClick(View view) {
        // The pay button branches on payAllSelected. Each row click checks and enables its own
        // radio and amount, disables the other side, and reformats the actual amount from
        // rentBill.
        switch(view.getId()) {
            case R.id.btn_pay:
                if(payAllSelected) {
                    requestBillPay(rentBill);
                } else {
                    requestContractPay();
                }
                break;
            case R.id.tv_earnest_description:
                // Opens the deposit description dialog using the link URL from the loaded bill.
                new DepositDescDialog.Builder(this)
                        .setUrl(rentBill.getLinkUrl())
                        .create().show();
                break;
            case R.id.rl_pay_all:
                // Clicking the full-month row sets payAllSelected to true, so the next pay press
                // calls requestBillPay and the actual row shows payAmount.
                payAllRadio.setChecked(true);
                payAllRadio.setEnabled(true);
                payAllAmountText.setEnabled(true);

                earnestRadio.setChecked(false);
                earnestRadio.setEnabled(false);
                earnestAmountText.setEnabled(false);
                payAllSelected = true;

                //更新实际支付的金额
                String payMoneyDesc = String.format(getResources().getString(R.string.pay_price),rentBill.getPayAmount());

                actualMoneyText.setText(payMoneyDesc);
                break;
            case R.id.rl_pay_earnest:
                // Clicking the earnest row with an earnest of "500" sets payAllSelected to false,
                // so the next pay press calls requestContractPay and the actual row shows "500"
                // through pay_price.
                payAllRadio.setChecked(false);
                payAllRadio.setEnabled(false);
                payAllAmountText.setEnabled(false);

                earnestRadio.setChecked(true);
                earnestRadio.setEnabled(true);
                earnestAmountText.setEnabled(true);

                payAllSelected = false;

                //更新实际支付的金额
                String payEarnestDesc = String.format(getResources().getString(R.string.pay_price),rentBill.getEarnest());

                actualMoneyText.setText(payEarnestDesc);
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Moves the highlight to the tapped row and remembers that pay type for the next request.
        if(payTypeAdapter != null) {
            payTypeAdapter.setSelectedPosition(position);
        }
        selectedPayType= (PaymentTypeItem) payTypeAdapter.getItem(position); //记住被选择的类型
    }

    /**
     * Holds the activity weakly, so a pay result that arrives after the activity has been
     * collected is dropped instead of keeping it alive.
     */
    private static class PayResultHandler extends Handler {
        WeakReference<ContractDoPayActivity> activityRef;

        public PayResultHandler(ContractDoPayActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ContractDoPayActivity activity = activityRef.get();
            switch (msg.what) {
                case 1: {
                    // The obj of a what-1 message is the map returned by payV2 in launchAlipay,
                    // wrapped in PayResult to read its status.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // A null activity means it has already been collected, so the result is
                    // dropped. A status of 6001 only shows a cancel toast, and any status other
                    // than 9000 or 6001 shows the failure view.
                    if(activity != null) {
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals("9000", resultStatus)) {
                            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                            activity.showPaySuccess();
                        } else if (TextUtils.equals("6001", resultStatus)) {
                            ToastUtil.showShort(activity, R.string.pay_cancel);
                        } else {
                            activity.showPayFailed();
                        }
                    }

                    break;
                }

                default:
                    break;
            }
        }
    }
}
