/*
 * Shows the detail screen for one service order. It reads the order entity from the arguments,
 * requests its detail, fills four label/value rows and sets up the bottom buttons from the order's
 * state. Every request reports back to this fragment as HttpCallback, and onSuccess routes each
 * response id to binding, refreshing, closing the screen or starting a payment. For a state "10"
 * order a payment-type list is shown in a ViewStub that is inflated only once, and the pay result
 * from Alipay, WeChat or LianLian ends in onPaymentSuccess. orderDetail is set only by a parsed
 * detail response, and the action methods do nothing until then.
 */
package com.velvetec.main.mvp.usercenter.serviceorder.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.landatix.lib.statelayout.StateLayout;
import com.landatix.lib.widget.textview.UILinkTextView;
import com.velvetec.main.R;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.base.BaseFragment;
import com.velvetec.main.bean.PayOrderInfo;
import com.velvetec.main.bean.PaymentTypeItem;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.LogUtils;
import com.velvetec.main.common.util.FormatUtils;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.common.widget.BaseFooterView;
import com.velvetec.main.mvp.excluservice.SelectServiceTimeActivity;
import com.velvetec.main.mvp.excluservice.entity.HasSelectedTimeEntity;
import com.velvetec.main.mvp.excluservice.redbean.OrderPayRequest;
import com.velvetec.main.mvp.home.adapter.PaymentTypeAdapter;
import com.velvetec.main.mvp.usercenter.bean.HomeServiceOrderDetailBean;
import com.velvetec.main.mvp.usercenter.bean.SimpleBaseResponse;
import com.velvetec.main.mvp.usercenter.entity.HomeServiceEntity;
import com.velvetec.main.mvp.usercenter.serviceorder.api.network.ServiceOrderRequest;
import com.velvetec.main.pay.api.PayCallback;
import com.velvetec.main.pay.api.PayHelper;
import com.velvetec.main.pay.bean.PayResult;
import com.velvetec.main.widget.CommonAlertDialog;
import com.velvetec.main.widget.MeasureListView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 类描述：服务订单详情界面
 */
public class RepairServiceOrderDetailFragment extends BaseFragment implements View.OnClickListener, HttpCallback {

    /**
     * The Alipay worker thread posts its result map to PayHandler under this what value;
     * handleMessage ignores any other value.
     */
    private static final int ALIPAY_RESULT = 100;

    /**
     * Every request callback ends its refreshing, and the 317 success branch starts a new refresh,
     * which runs loadOrderDetail again.
     */
    TwinklingRefreshLayout refreshLayout;
    TextView orderStatusText;
    /**
     * Value cells of the four rows. What each one shows depends on whether the order type is "6"
     * (see bindRowLabels and bindOrderDetail).
     */
    private TextView row1Text;
    private TextView row2Text;
    private TextView row3Text;
    private TextView row4Text;
    private TextView billNoText;
    private TextView billTimeText;
    private UILinkTextView phoneLinkText;
    /**
     * A ViewStub can be inflated only once. payViewInflated is set by the stub's inflate listener
     * in initListeners, and bindPayList checks it so that later pay-list responses reuse the list
     * already inflated.
     */
    private ViewStub thirdPartyPayStub;
    private boolean payViewInflated = false;
    private PaymentTypeAdapter payTypeAdapter;
    /**
     * Payment type sent as paymentId when paying. It stays null until a non-empty pay list is
     * bound, is then set to the first item, and each list click replaces it.
     */
    private PaymentTypeItem selectedPayType;
    /**
     * Created and registered on the first WeChat payment and reused by later ones in this
     * fragment.
     */
    private com.tencent.mm.opensdk.openapi.IWXAPI wxApi;
    private FrameLayout bottomActionsLayout;
    private TextView menu01Text;
    private TextView menu02Text;

    /**
     * 传递过来的服务订单内容
     */
    private HomeServiceEntity serviceEntity;

    /**
     * 服务详情内容
     */
    private HomeServiceOrderDetailBean.DataBean orderDetail;

    /**
     * Created by the first launchAlipay call and cleared in releaseViews. The Alipay thread reads
     * this field after payV2 returns, so once it is cleared a late result is dropped.
     */
    private PayHandler payHandler;

    /**
     * Keeps the highlighted row and selectedPayType in step, so the pay button sends the type the
     * user last tapped. Clicks from any list other than mlv_pay_type change nothing.
     */
    private AdapterView.OnItemClickListener payTypeClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (parent.getId()) {
                case R.id.mlv_pay_type:
                    if (payTypeAdapter != null) {
                        payTypeAdapter.setSelectedPosition(position);
                        selectedPayType = (PaymentTypeItem) payTypeAdapter.getItem(position);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 功能描述：构建RepairServiceOrderDetailFragment的实例
     *
     * @param bundle the bundle
     * @return the new fragment
     */
    public static RepairServiceOrderDetailFragment newInstance(Bundle bundle) {
        // A null bundle leaves the arguments unset. initViews then finds no entity, bindRowLabels
        // relabels nothing and loadOrderDetail shows the empty state instead of requesting.
        RepairServiceOrderDetailFragment fragment = new RepairServiceOrderDetailFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }


    /**
     * 功能描述：  第三方微信支付
     *
     * @param wechatBean
     */
    private void launchWechatPay(PayOrderInfo.DataBean.WechatBean wechatBean) {
        // Does nothing without a wechat block or a live host activity.
        if (wechatBean == null || getActivity() == null || getActivity().isFinishing())
            return;

        // The API object is built and registered once and then kept in wxApi, so later payments
        // skip both steps.
        if (wxApi == null) {
            wxApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(getActivity(), null);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }

        // Without the WeChat app installed no request is sent. A single-button tip dialog is shown
        // instead.
        if (!wxApi.isWXAppInstalled()) {
            showSuperDialog(getResources().getString(R.string.dialog_tips_01),
                    getResources().getString(R.string.uninstall_wechat), true,
                    false, true, "", getResources().getString(R.string.dialog_positive_btn_01),
                    null, null, false, true);
            return;
        }

        //微信支付
        com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
        // Each PayReq field is copied unchanged from the server's wechat block. sendReq only hands
        // the request to WeChat, and this fragment handles the outcome in payResult, which
        // subscribes to the pay_from_online_by_wx event.
        req.appId = wechatBean.getAppid();
        req.partnerId = wechatBean.getPartnerid();
        req.prepayId = wechatBean.getPrepayid();
        req.packageValue = wechatBean.getPackages();
        req.nonceStr = wechatBean.getNoncestr();
        req.timeStamp = wechatBean.getTimestamp();
        req.sign = wechatBean.getSign();
        wxApi.sendReq(req);
    }

    /**
     * 功能描述：提交选择的服务时间
     *
     * @param entity the data entity
     */
    private void submitSelectedTime(HasSelectedTimeEntity entity) {
        if (getActivity() == null || getActivity().isFinishing())
            return;

        // A modify-time request still in flight is cancelled first, so only the newest selection
        // is submitted.
        ServiceOrderRequest.getInstance(getActivity()).cancelModifyTimeRequest();

        //提交服务 期望服务时间
        if (orderDetail != null) {
            // Without a loaded detail there is no orderId, so nothing is sent. The chosen date
            // goes as plain text and the time-range list as one JSON array string.
            Map<String, String> params = ApiConstants.buildBaseHeaders(getActivity());
            params.put("appointDate", entity.getSelectedDate());
            params.put("timeSlices", JSON.toJSONString(entity.getTimeRangeList()));
            params.put("orderId", orderDetail.getOrderId());
            ServiceOrderRequest.getInstance(getActivity()).requestRainCheck(this, params);
        }
    }


    /**
     * 功能描述：绑定服务订单详情的内容
     *
     * @param mDataBean the data bean
     */
    private void bindOrderDetail(HomeServiceOrderDetailBean.DataBean mDataBean) {

        // A null bean leaves every field as it was.
        if (mDataBean != null) {

            // Order type "6" switches the rows to compensation content: a fixed label, the order
            // name, the highlighted pay amount, and a hidden row 4. Other orders show address,
            // contact, masked mobile and the order name.
            final boolean isCompensationBill = TextUtils.equals("6", mDataBean.getOrderType());

            orderStatusText.setText(mDataBean.getStateMsg());

            String repairAddress = isCompensationBill ? getString(R.string.repair_compensation) : mDataBean.getAddress();
            String repairContact = isCompensationBill ? mDataBean.getOrderName() : mDataBean.getContacter();
            String contactPhone;
            if (isCompensationBill) {
                // The amount gets thousands separators, is placed in the room_min_rent_06 pattern,
                // and is then sized by buildAmountSpan. A null span falls back to empty text.
                String money = FormatUtils.formatThousands(mDataBean.getPayAmount());
                CharSequence amountSpan = buildAmountSpan(String.format(getString(R.string.room_min_rent_06), money));
                row3Text.setText(amountSpan == null ? "" : amountSpan);

                //意外补偿单电话
                contactPhone = String.format(getString(R.string.ask_other_questions_phone), mDataBean.getTelephone());
            } else {

                //紧急申报单电话
                contactPhone = String.format(getString(R.string.emergency_repair_phone), mDataBean.getTelephone());
                // Only the masked form of the contact mobile is displayed. The telephone goes to
                // the link view below.
                row3Text.setText(FormatUtils.maskPhone(mDataBean.getMobile()));
            }

            row1Text.setText(repairAddress);
            row2Text.setText(repairContact);

            // Drawables on row 4 are cleared before it is reused to show the order name.
            row4Text.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            row4Text.setVisibility(isCompensationBill ? View.GONE : View.VISIBLE);
            row4Text.setText(mDataBean.getOrderName());

            // Telephone links in this text open the call dialog through the link listener set in
            // initData.
            phoneLinkText.setText(contactPhone);
            billNoText.setText(mDataBean.getOrderNo());
            billTimeText.setText(mDataBean.getOrderDate());
        }
    }

    /**
     * 功能描述：请求获取账单/订单支付列表成功后绑定支付列表
     *
     * @param mDataBean the data bean
     */
    private void bindPayList(SimpleBaseResponse.DataBean mDataBean) {
        // Returns before touching the bottom bar when the host is gone, the bean is null or the
        // list is null or empty. The bar then stays hidden, as updateActionButtons left it for
        // state "10".
        if (getActivity() == null || getActivity().isFinishing())
            return;

        if (mDataBean == null)
            return;

        List<PaymentTypeItem> payList = mDataBean.getPayList();
        if (payList == null || payList.size() == 0)
            return;

        // The pay button replaces the grey outlined default set by updateActionButtons with white
        // text on the selected background.
        bottomActionsLayout.setVisibility(View.VISIBLE);
        menu01Text.setVisibility(View.GONE);
        menu02Text.setVisibility(View.VISIBLE);
        menu02Text.setText(R.string.pay_immediately);
        menu02Text.setTextColor(getResources().getColor(R.color.white));
        menu02Text.setBackgroundResource(R.drawable.amount_defaults_bg_selected_shape);

        // 首次显示时加载支付方式列表
        if (!payViewInflated) {
            // Runs only on the first pay list. The stub is replaced by the inflated layout, and
            // its listener sets payViewInflated before later responses arrive.
            View inflated = thirdPartyPayStub.inflate();
            if (inflated == null)
                return;

            // Adds a padding_10dp top margin between the payment list and the content above it.
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) inflated.getLayoutParams();
            layoutParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.padding_10dp), 0, 0);
            inflated.setLayoutParams(layoutParams);

            // The adapter may already exist from an earlier call, so it is created only when
            // missing and then attached to the inflated list.
            if (payTypeAdapter == null)
                payTypeAdapter = new PaymentTypeAdapter(getActivity());
            MeasureListView measureListView = (MeasureListView) inflated.findViewById(R.id.mlv_pay_type);
            measureListView.setOnItemClickListener(payTypeClickListener);
            measureListView.setAdapter(payTypeAdapter);
        }

        // Each response replaces the list contents and resets the highlight to the first entry.
        // selectedPayType is set to match, so a new list also discards the user's earlier pick.
        if (payTypeAdapter != null) {
            payTypeAdapter.setPaymentTypes(payList);
            payTypeAdapter.setSelectedPosition(0);//默认选中第一项

            selectedPayType = (PaymentTypeItem) payTypeAdapter.getItem(0);
        }
    }

    /**
     * 功能描述：构建账单详情租金高亮
     *
     * @param money
     */
    private SpannableString buildAmountSpan(String money) {
        // Returns null for empty text. Otherwise index 0 gets the 10sp size and the rest the 15sp
        // size: for a 6-character string, character 0 is small and characters 1 to 5 are large. A
        // 1-character string makes the second span an empty range.
        if (TextUtils.isEmpty(money))
            return null;

        SpannableString ss = new SpannableString(money);
        ss.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_10sp)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_15sp)), 1, money.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * 功能描述：根据订单状态更新底部操作按钮
     *
     * @param mDataBean the data bean
     */
    private void updateActionButtons(HomeServiceOrderDetailBean.DataBean mDataBean) {
        // Each call first hides the bar and both buttons and restores menu02's grey outlined
        // style. Each state then turns on only what it needs, so no styling from an earlier state,
        // such as the white pay button, carries over after a reload.
        if (mDataBean == null) {
            bottomActionsLayout.setVisibility(View.GONE);
            return;
        }

        bottomActionsLayout.setVisibility(View.GONE);
        menu01Text.setVisibility(View.GONE);
        menu02Text.setVisibility(View.GONE);
        menu02Text.setTextColor(getResources().getColor(R.color.input_edittext_hint_color));
        menu02Text.setBackgroundResource(R.drawable.btn_stroke_grey_bg);

        switch (mDataBean.getState()) {
            // State "10": the bar stays hidden here. It appears only when bindPayList receives a
            // non-empty payment list.
            case "10":
                if (getActivity() == null || getActivity().isFinishing())
                    return;

                OrderPayRequest.getInstance(getActivity()).getRedBeanBalance(this, null);//请求支付列表
                break;
            case "20":
            // States "20" and "30" show cancel and change-appointment buttons. For type "3" the
            // second button is hidden and its left margin set to zero; other types get a
            // padding_10dp gap between the two.
            case "30":
                bottomActionsLayout.setVisibility(View.VISIBLE);
                menu01Text.setText(R.string.cancel_bill);
                menu02Text.setText(R.string.update_subscribe);

                menu01Text.setVisibility(View.VISIBLE);
                boolean isEmergency = TextUtils.equals(mDataBean.getType(), "3");
                int margin = isEmergency ? 0 : getResources().getDimensionPixelOffset(R.dimen.padding_10dp);
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) menu02Text.getLayoutParams();
                params1.setMargins(margin, 0, 0, 0);
                menu02Text.setLayoutParams(params1);

                menu02Text.setVisibility(isEmergency ? View.GONE : View.VISIBLE);
                break;
            // State "35" shows one button, which onActionClick uses to open the call dialog with
            // the order's telephone.
            case "35":
                bottomActionsLayout.setVisibility(View.VISIBLE);

                menu01Text.setVisibility(View.GONE);
                menu02Text.setVisibility(View.VISIBLE);
                menu02Text.setText(R.string.phone_contact);
                break;
            // States "40" and "50" show one delete button, which goes through a confirm dialog.
            case "40":
            case "50":
                bottomActionsLayout.setVisibility(View.VISIBLE);

                menu01Text.setVisibility(View.GONE);
                menu02Text.setVisibility(View.VISIBLE);
                menu02Text.setText(R.string.delete_order);
                break;
            // Any other state leaves the bar and both buttons hidden, as reset above.
            default:
        }
    }


    /**
     * 功能描述：绑定data标签
     *
     * @param view the view
     */
    private void bindRowLabels(View view) {
        // Labels come from the argument entity, not the loaded detail, so they are set before any
        // response arrives. This depends on initViews having read serviceEntity and on row3Text
        // already being looked up.
        if (serviceEntity != null) {
            final TextView leftRowTitle1Text = findView(view, R.id.tv_4_layout_row_1_left_title);
            final TextView leftRowTitle2Text = findView(view, R.id.tv_4_layout_row_2_left_title);
            final TextView leftRowTitle3Text = findView(view, R.id.tv_4_layout_row_3_left_title);
            final TextView leftRowTitle4Text = findView(view, R.id.tv_4_layout_row_4_left_title);

            // Hides the divider under row 3; row 4 gets a top margin instead.
            findView(view, R.id.v_4_line_row3).setVisibility(View.GONE);

            //调整第4行的间距
            LinearLayout row4 = findView(view, R.id.ll_row4);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) row4.getLayoutParams();
            params.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.padding_10dp), 0, 0);
            row4.setLayoutParams(params);

            //意外补偿单:6
            final boolean isCompensationBill = TextUtils.equals("6", serviceEntity.getOrderType());

            ((LinearLayout) findView(view, R.id.ll_order_item_03)).setVisibility(View.GONE);
            ((TextView) findView(view, R.id.tv_order_item_01_tip)).setText(isCompensationBill ? R.string.service_bill_no : R.string.pre_pay_order_no);
            ((TextView) findView(view, R.id.tv_order_item_02_tip)).setText(isCompensationBill ? R.string.service_bill_time : R.string.order_time);

            // Each label pair is picked by the same order-type "6" test that bindOrderDetail uses
            // for the values, so labels and values stay matched.
            final int leftRowTitle1Resid;
            final int leftRowTitle2Resid;
            final int leftRowTitle3Resid;

            leftRowTitle1Resid = isCompensationBill ? R.string.service_bill_type : R.string.apartment_addr_text;
            leftRowTitle2Resid = isCompensationBill ? R.string.compensation_for_content_title : R.string.contact_person;
            leftRowTitle3Resid = isCompensationBill ? R.string.compensation_for_content_pay_amount_title : R.string.touch_phone_number;
            // Row 4 is hidden for compensation bills, and bindOrderDetail hides its value cell
            // too.
            row4.setVisibility(isCompensationBill ? View.GONE : View.VISIBLE);

            //行3 租金高亮
            row3Text.setTextColor(isCompensationBill ? getResources().getColor(R.color.btn_red) : getResources().getColor(R.color.input_edittext_normal_color));
            // Row 3 is red and fake-bold only for compensation bills, where it holds the pay
            // amount.
            row3Text.getPaint().setFakeBoldText(isCompensationBill);

            leftRowTitle4Text.setText(R.string.repair_item);
            leftRowTitle1Text.setText(leftRowTitle1Resid);
            leftRowTitle2Text.setText(leftRowTitle2Resid);
            leftRowTitle3Text.setText(leftRowTitle3Resid);
        }
    }

    /**
     * 功能描述：启动支付宝支付
     *
     * @param orderInfo 订单信息
     */
    private void launchAlipay(final String orderInfo) {
        // An empty orderInfo is logged only in debuggable builds, and no payment starts.
        if (getActivity() == null || getActivity().isFinishing())
            return;

        if (TextUtils.isEmpty(orderInfo)) {
            if (AppUtil.isDebuggable())
                LogUtils.error(RepairServiceOrderDetailFragment.class.getSimpleName() + " >>>> launchAlipay orderInfo is empty...");
            return;
        }

        // Handler() binds to the looper of the thread that calls this method, so handleMessage
        // runs on that thread, not the worker.
        if (payHandler == null) {
            payHandler = new PayHandler(this);
        }

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result
                // map is posted to the handler instead of touching views here.
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);

                // The field is read once into a local because releaseViews may clear it at any
                // time. A null handler means the screen was released, and the result is dropped.
                PayHandler handler = payHandler;
                if (handler == null)
                    return;
                Message msg = handler.obtainMessage();
                msg.what = ALIPAY_RESULT;
                msg.obj = result;
                msg.sendToTarget();
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * 功能描述：按钮点击事件回调方法
     *
     * @param v
     */
    private void onActionClick(View v) {
        // Buttons are dispatched by the loaded detail's state, not by their labels, so the same
        // button means a different action in each state. Nothing happens before a detail has
        // loaded.
        if (v == null || orderDetail == null)
            return;

        switch (orderDetail.getState()) {
            case "10":
                // In state "10" only menu02 acts. Without a chosen type a toast asks for one;
                // otherwise a payment request is sent with the order id and the type's payId.
                if (v.getId() == R.id.tv_menu_02) {
                    if (selectedPayType == null) {
                        ToastUtil.showShort(getActivity(), R.string.pay_type_choose_hint);
                        return;
                    }

                    if (orderDetail == null) {
                        if (AppUtil.isDebuggable())
                            LogUtils.error(RepairServiceOrderDetailFragment.class.getSimpleName() + " >>>> mHomeServiceOrderDetailBean is null。。。");
                        return;
                    }

                    Map<String, String> params = ApiConstants.buildBaseHeaders(getActivity());
                    params.put("orderId", orderDetail.getOrderId());
                    params.put("paymentId", selectedPayType.getPayId());
                    ServiceOrderRequest.getInstance(getActivity()).requestDisburse(this, params);
                }
                break;
            case "20":
            case "30":
                switch (v.getId()) {
                    case R.id.tv_menu_01://取消
                        // Cancelling goes through a confirm dialog first; only its confirm button
                        // sends the request.
                        confirmCancelService();
                        break;
                    case R.id.tv_menu_02:
                        // Opens the time picker with the argument entity. A picked time is handled
                        // by onSelectTimeBack, which subscribes to the selected_time_entity event.
                        if (serviceEntity != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("extra_serializable_bundle_key_1", serviceEntity);
                            openActivityWithBundle(SelectServiceTimeActivity.class, bundle);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case "35":
                if (v.getId() == R.id.tv_menu_02 && orderDetail != null)
                    showCallDialog(orderDetail.getTelephone());
                break;
            case "40":
            case "50":
                if (v.getId() == R.id.tv_menu_02)
                    confirmDeleteOrder();
                break;
            default:
                break;
        }
    }

    /**
     * 功能描述：加载服务订单详情
     */
    private void loadOrderDetail() {
        // Without an argument entity there is no order id to request. The state layout switches to
        // the same view used when a detail response cannot be parsed.
        if (getActivity() == null || getActivity().isFinishing())
            return;

        if (serviceEntity == null) {
            showStateView(0);
            return;
        }

        // Cancels a pending detail request so pull-to-refresh, the state layout's retry and a 317
        // response do not stack duplicate loads.
        ServiceOrderRequest.getInstance(getActivity()).cancelDetailRequest();
        Map<String, String> params = ApiConstants.buildBaseHeaders(getActivity());
        params.put("orderId", serviceEntity.getOrderId());
        ServiceOrderRequest.getInstance(getActivity()).requestOrderDetail(RepairServiceOrderDetailFragment.this, params);
    }

    /**
     * 功能描述：删除订单提示
     */
    private void confirmDeleteOrder() {
        // Needs a loaded detail and a live host. The delete request is sent only from the confirm
        // button; cancel just dismisses.
        if (orderDetail == null || getActivity() == null || getActivity().isFinishing())
            return;

        final String confirmContent = getResources().getString(R.string.delete_order_confirmed_text);
        final String confirmBtnText = getResources().getString(R.string.confirm);
        final String cancelBtnText = getResources().getString(R.string.cancel);

        CommonAlertDialog dialog = new CommonAlertDialog.CommonAlertDialogBuilder(getActivity())
                .setStyle(1)
                .setTitleSize(18)
                .setContent(confirmContent)
                .setCancelText(cancelBtnText)
                .setConfirmText(confirmBtnText)
                .setConfirmColor("#ee3e49")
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
                        deleteOrder();
                    }
                })
                .build();
        dialog.show();
    }

    /**
     * 功能描述：删除订单
     */
    private void deleteOrder() {
        // Cancels a pending delete before sending a new one for the loaded order id.
        if (orderDetail == null || getActivity() == null || getActivity().isFinishing())
            return;

        ServiceOrderRequest.getInstance(getActivity()).cancelDeleteRequest();
        Map<String, String> params = ApiConstants.buildBaseHeaders(getActivity());
        params.put("orderId", orderDetail.getOrderId());
        ServiceOrderRequest.getInstance(getActivity()).requestDelete(this, params);
    }

    /**
     * 功能描述：取消服务订单提示
     */
    private void confirmCancelService() {
        // Same guard as the delete dialog. Only the confirm button calls cancelService.
        if (orderDetail == null || getActivity() == null || getActivity().isFinishing())
            return;

        final String confirmContent = getResources().getString(R.string.cancel_service_confirm_text);
        final String confirmBtnText = getResources().getString(R.string.confirm);
        final String cancelBtnText = getResources().getString(R.string.cancel);

        CommonAlertDialog dialog = new CommonAlertDialog.CommonAlertDialogBuilder(getActivity())
                .setStyle(1)
                .setTitleSize(18)
                .setContent(confirmContent)
                .setCancelText(cancelBtnText)
                .setConfirmText(confirmBtnText)
                .setConfirmColor("#ee3e49")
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
                        cancelService();
                    }
                })
                .build();
        dialog.show();
    }

    /**
     * 功能描述：取消服务订单
     */
    private void cancelService() {
        // Sends the cancel request for the loaded order id once the dialog is confirmed.
        if (orderDetail == null || getActivity() == null || getActivity().isFinishing())
            return;

        ServiceOrderRequest.getInstance(getActivity()).cancelListRequest();
        Map<String, String> params = ApiConstants.buildBaseHeaders(getActivity());
        params.put("orderId", orderDetail.getOrderId());
        ServiceOrderRequest.getInstance(getActivity()).requestCancel(this, params);
    }

    /**
     * 功能描述：支付成功后通知刷新并关闭界面
     */
    private void onPaymentSuccess() {
        // Both events are posted even when the host is finishing, so other subscribers still
        // refresh. Only the finish step needs a live activity.
        EventBus.getDefault().post("loadData", "update_user_info");
        EventBus.getDefault().post("refresh_data", "refresh_data");

        if (getActivity() == null || getActivity().isFinishing())
            return;

        //通知成功后，关闭界面
        getActivity().finish();
    }

    /**
     * 功能描述：第三方微信支付回调
     *
     * @param errCode 0 成功，-2 取消，-1 失败
     */
    @Subscriber(tag = "pay_from_online_by_wx")
    private void payResult(int errCode) {
        // Code 0 goes to onPaymentSuccess. -2 and -1 only toast while the host is alive, and any
        // other code is ignored.
        switch (errCode) {
            case 0:
                onPaymentSuccess();
                break;
            case -2:
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                ToastUtil.showShort(getActivity(), R.string.pay_cancel);
                break;
            case -1:
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                ToastUtil.showShort(getActivity(), R.string.pay_failed);
                break;
            default:
                break;
        }
    }


    /**
     * 功能描述：账单详情回调
     *
     * @param what the response id
     * @param data the response object
     * @param msg  the msg
     */
    @Override
    public void onSuccess(int what, Object data, String msg) {
        // Every success first stops the refresh animation and the loading dialog, then branches on
        // the response id.
        if (refreshLayout != null)
            refreshLayout.finishRefreshing();

        dismissProgress();
        switch (what) {
            case 313:
                // The data object is written back to JSON text and parsed into the bean, so the
                // bean can be built whatever object type the callback delivers. A null result
                // shows state view 0 and keeps the previous orderDetail.
                HomeServiceOrderDetailBean.DataBean dataBean = JSON.parseObject(JSONObject.toJSONString(data), HomeServiceOrderDetailBean.DataBean.class);
                if (dataBean == null) {
                    showStateView(0);
                    return;
                }

                // orderDetail is replaced before binding so that button clicks and later requests
                // use the new state and order id.
                orderDetail = dataBean;
                showStateView(1);
                bindOrderDetail(dataBean);
                updateActionButtons(dataBean);
                break;
            case 315:
            case 316:
            case 317:

                // Ids 315 to 317 all post refresh_data so other screens can reload. 317 then
                // reloads this screen through a new refresh, while 315 and 316 close it.
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                EventBus.getDefault().post("refresh_data", "refresh_data");

                if (what == 317) {
                    if (refreshLayout != null)
                        refreshLayout.startRefresh();
                } else {
                    getActivity().finish();
                }
                break;
            case 318:
                if (getActivity() == null || getActivity().isFinishing())
                    return;

                PayOrderInfo.DataBean payOrderDataBean = JSON.parseObject(JSONObject.toJSONString(data), PayOrderInfo.DataBean.class);
                if (payOrderDataBean == null)
                    return;

                //支付宝支付数据回调
                PayOrderInfo.DataBean.AlipayBean alipayBean = payOrderDataBean.getAlipay();
                if (alipayBean != null) {
                    String orderInfo = alipayBean.getOrderInfo();
                    launchAlipay(orderInfo);
                    return;
                }

                //微信支付数据回调
                PayOrderInfo.DataBean.WechatBean wechatBean = payOrderDataBean.getWechat();
                if (wechatBean != null) {
                    launchWechatPay(wechatBean);
                    return;
                }

                //LianLianPay
                PayOrderInfo.DataBean.LianLianPayBean llBean = payOrderDataBean.getLlpay();
                if (llBean == null)
                    return;

                // An empty LianLian order string starts nothing. Otherwise PayHelper reports the
                // outcome to payCallback.
                String llPayOrderInfo = llBean.getOrderInfo();
                if (TextUtils.isEmpty(llPayOrderInfo))
                    return;

                if (getActivity() == null || getActivity().isFinishing())
                    return;

                //连连支付数据回调
                PayHelper.getInstance().queryPayStatus(llPayOrderInfo, getActivity(), payCallback);
                break;
            case 325:

                // Parses the payment-list response. bindPayList shows it only when it holds at
                // least one entry.
                SimpleBaseResponse.DataBean dataBean1 = JSON.parseObject(JSONObject.toJSONString(data), SimpleBaseResponse.DataBean.class);
                if (dataBean1 == null)
                    return;

                bindPayList(dataBean1);
                break;
        }
    }

    @Override
    public void onStart(int what) {
        // A detail load switches the state layout to its loading view. The other ids show a
        // blocking dialog, which onSuccess or onFailure dismisses.
        switch (what) {
            case 313:
                showStateView(5);//加载中，转菊花状态
                break;
            case 315:
            case 316:
            case 317:
            case 318:
            case 325:
                showLoadingDialog();
                break;
        }
    }

    /**
     * 功能描述：请求结束回调
     *
     * @param what 请求接口ID
     */
    @Override
    public void onFinish(int what) {
        // Only the refresh animation is stopped here. The dialog and state view are left to
        // onSuccess and onFailure.
        if (refreshLayout != null)
            refreshLayout.finishRefreshing();
    }

    /**
     * 功能描述：账单详情回调
     *
     * @param what 返回响应ID
     * @param code 错误代码
     * @param msg  错误描述
     */
    @Override
    public void onFailure(int what, String code, String msg) {
        // A failed detail load shows state view 2, and the state layout's refresh listener can
        // call loadOrderDetail again. The other ids only close the dialog, and the server message
        // is toasted for every id.
        if (refreshLayout != null)
            refreshLayout.finishRefreshing();

        switch (what) {
            case 313:
                showStateView(2);
                break;
            case 315:
            case 316:
            case 317:
            case 318:
            case 325:
                dismissProgress();
                break;
        }
        ToastUtil.showSafe(getActivity(), msg);
    }


    /**
     * 功能描述：读取传入的参数
     *
     * @param view the view
     */
    @Override
    protected void initViews(View view) {
        // Missing arguments leave serviceEntity null, and both bindRowLabels and loadOrderDetail
        // treat that as having nothing to show.
        if (getArguments() != null) {
            serviceEntity = (HomeServiceEntity) getArguments().getSerializable("extra_serializable_bundle_key");
        }
    }

    /**
     * 功能描述：初始化控件
     */
    @Override
    protected void initListeners(View view) {

        // stateLayout is inherited. It must be assigned here before initData attaches its refresh
        // listener and before showStateView is used.
        stateLayout = findView(view, R.id.statelayout);
        refreshLayout = findView(view, R.id.refresh);

        ProgressLayout headerView = new ProgressLayout(getActivity());
        headerView.setColorSchemeResources(R.color.toolbar_color_one, R.color.c19, R.color.btn_red);

        // Load-more is enabled with a footer, but onLoadMore in initData ends it at once and loads
        // nothing.
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(new BaseFooterView(getActivity()));

        final int dp30 = getResources().getDimensionPixelOffset(R.dimen.padding_30dp);
        refreshLayout.setBottomHeight(dp30);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setAutoLoadMore(true);

        orderStatusText = findView(view, R.id.tv_order_status);
        orderStatusText.setText("");
        row1Text = findView(view, R.id.tv_4_item_row_1_right_value);
        row2Text = findView(view, R.id.tv_4_item_row_2_right_value);
        row3Text = findView(view, R.id.tv_4_item_row_3_right_value);
        row4Text = findView(view, R.id.tv_4_item_row_4_right_value);
        billNoText = findView(view, R.id.tv_bill_no);
        billTimeText = findView(view, R.id.tv_bill_time);

        //绑定标签描述
        bindRowLabels(view);

        phoneLinkText = findView(view, R.id.link_tv_call_phone);
        thirdPartyPayStub = findView(view, R.id.view_stub_third_party_pay);
        thirdPartyPayStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                // The only place that sets the flag, so inflation is recorded however the stub
                // gets inflated.
                payViewInflated = true;
            }
        });

        bottomActionsLayout = findView(view, R.id.fl_bottom_actions);
        // Starts hidden; updateActionButtons or bindPayList shows it once a detail has decided the
        // state.
        bottomActionsLayout.setVisibility(View.GONE);
        menu01Text = findView(view, R.id.tv_menu_01);
        menu02Text = findView(view, R.id.tv_menu_02);

    }

    /**
     * 功能描述：布局资源
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_repair_service_order_detail;
    }

    /**
     * 功能描述：设置监听
     */
    @Override
    protected void initData() {
        // The state layout's retry and pull-to-refresh both run the same detail load. The login
        // callback does nothing.
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void refreshClick(View v) {
                loadOrderDetail();
            }

            @Override
            public void loginClick(View v) {
            }
        });

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                loadOrderDetail();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Ends the load-more animation at once because there is nothing further to load.
                RepairServiceOrderDetailFragment.this.refreshLayout.finishLoadmore();
            }
        });

        // Only telephone links act: they open the call dialog. Mail and web links are ignored.
        phoneLinkText.setOnLinkClickListener(new UILinkTextView.OnLinkClickListener() {
            @Override
            public void onTelLinkClick(String phoneNumber) {
                showCallDialog(phoneNumber);
            }

            @Override
            public void onMailLinkClick(String mail) {

            }

            @Override
            public void onWebUrlLinkClick(String webUrl) {
            }
        });

        // Both buttons go through onClick to onActionClick, which decides the action from the
        // order state.
        menu01Text.setOnClickListener(this);
        menu02Text.setOnClickListener(this);
    }


    @Override
    protected void afterViewCreated() {

    }

    /**
     * 功能描述：界面释放
     */
    @Override
    protected void releaseViews() {
        // Releases the request singleton and drops queued Alipay messages. Clearing payHandler
        // also makes a still-running Alipay thread discard its result.
        ServiceOrderRequest.getInstance(getActivity()).release();
        if (payHandler != null) {
            payHandler.removeCallbacksAndMessages(null);
            payHandler = null;
        }

    }


    /**
     * 功能描述：点击回调
     *
     * @param v 控件
     */
    @Override
    public void onClick(View v) {
        // Only the two bottom buttons are handled; any other view id is ignored.
        switch (v.getId()) {
            case R.id.tv_menu_01:
            case R.id.tv_menu_02:
                onActionClick(v);
                break;
        }
    }

    /**
     * 功能描述：Resume
     */
    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * 功能描述：订阅 《修改选择时间的结果》的方法
     *
     * @param entity the data entity
     */
    @Subscriber(tag = "selected_time_entity")
    public void onSelectTimeBack(HasSelectedTimeEntity entity) {
        // Runs when a selected_time_entity event is posted and submits the chosen time for the
        // loaded order.
        submitSelectedTime(entity);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //请求获取当前账单的详情
        loadOrderDetail();
    }

    /**
     * Handles LianLian results. Success takes the same path as the other channels, syncing is
     * ignored, and failure toasts the server message while the host is alive.
     */
    private PayCallback payCallback = new PayCallback() {
        @Override
        public void onPaySuccess(String code, String msg) {
            onPaymentSuccess();
        }

        @Override
        public void onPaySyncing(String code, String msg) {

        }

        @Override
        public void onPayFailed(String code, String msg) {

            if (getActivity() == null || getActivity().isFinishing())
                return;

            ToastUtil.showSafe(getActivity(), msg);
        }
    };

    /**
     * Static and holding only a weak reference, so a queued Alipay result does not keep the
     * fragment alive.
     */
    private static class PayHandler extends Handler {
        WeakReference<RepairServiceOrderDetailFragment> fragmentRef;

        public PayHandler(RepairServiceOrderDetailFragment fragment) {
            fragmentRef = new WeakReference<RepairServiceOrderDetailFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            RepairServiceOrderDetailFragment fragment = fragmentRef.get();

            switch (msg.what) {
                case ALIPAY_RESULT:
                    // msg.obj is the map that payV2 returned. PayResult reads the status code from
                    // it, which is then compared below.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();

                    // 6001 为取消支付，9000 为支付成功
                    if (TextUtils.equals("6001", resultStatus)) {
                        ToastUtil.showShort(fragment.getActivity(), R.string.pay_cancel);
                    } else if (TextUtils.equals("9000", resultStatus)) {
                        fragment.onPaymentSuccess();
                    } else {
                        // 其他状态按支付失败处理
                        ToastUtil.showShort(fragment.getActivity(), R.string.pay_failed);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
