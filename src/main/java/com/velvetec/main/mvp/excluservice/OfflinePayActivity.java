/*
 * Shows the payment page for a finished offline service and pays for it from the user's 糖块
 * balance. initIntentData reads a FinishServiceResponse from the intent bundle, seeds payAmount
 * from it and builds the CouponSelectPresenter. initData then fills the views from the same
 * object. A coupon pick or an EventBus balance refresh changes payAmount or the stored balance and
 * reruns updateBalanceState, which shows the shortfall notice and disables the pay button when the
 * amount exceeds the balance. Confirming in RedBeansPayDialog sends the order id and chosen coupon
 * id through ServiceOrderRequest. Success reply 318 opens OfflineFinishActivity and closes this
 * page.
 */
package com.velvetec.main.mvp.excluservice;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvetec.main.R;
import com.velvetec.main.listener.HttpCallback;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.bean.CouponResponse;
import com.velvetec.main.common.util.AppUtil;
import com.velvetec.main.common.util.ToastUtil;
import com.velvetec.main.mvp.CouponSelectPresenter;
import com.velvetec.main.mvp.excluservice.bean.FinishServiceResponse;
import com.velvetec.main.mvp.excluservice.widget.RedBeansPayDialog;
import com.velvetec.main.mvp.usercenter.serviceorder.api.network.ServiceOrderRequest;
import com.velvetec.main.mvp.usercenter.sugarbean.SugarBeanAccountActivity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * Is its own HttpCallback for the payment request and its own listener for coupon picks, so
 * request results and coupon choices all land in this class.
 */
public class OfflinePayActivity extends BaseActivity implements View.OnClickListener, HttpCallback,
    CouponSelectPresenter.CouponSelectListener {

  /** 页面标题 */
  private TextView pageTitleText;
  /** 服务项目名称 */
  private TextView itemNameText;
  /** 服务时长 */
  private TextView durationText;
  /** 应付金额 */
  private TextView priceText;
  /** 支付总价 */
  private TextView totalPriceText;
  /** 离线券选择 */
  private TextView couponText;
  /** 糖块余额 */
  private TextView beanNumsText;
  /** 余额不足 */
  private TextView noBalanceView;

  /** 确认支付 */
  private Button surePayButton;

  /** 支付金额 */
  private String payAmount;
  /** 调用接口返回的值 */
  private FinishServiceResponse finishServiceResponse;
  /** 离线券选择优惠券集合 */
  private CouponSelectPresenter presenter;
  /** 选中券ID */
  private String userCouponId;

  /**
   * 判断余额是否不足并更新状态
   */
  private void updateBalanceState(String balance, String payAmount) {
    // The balance must be numeric. new BigDecimal throws NumberFormatException on null, empty or
    // non-numeric input. A null or empty pay amount counts as zero. Comparing as BigDecimal avoids
    // float rounding, and compareTo ignores scale, so "10.00" against "10" counts as equal.
    BigDecimal bc1 = new BigDecimal(balance);
    BigDecimal bc2 =
        (payAmount == null || payAmount.equals("")) ? BigDecimal.ZERO : new BigDecimal(payAmount);
    // compareTo returns 1 only when the pay amount is larger. With balance 50 and amount 60 the
    // notice shows and pay is disabled; with balance 60 and amount 60 pay stays enabled.
    if (bc2.compareTo(bc1) == 1) {
      noBalanceView.setVisibility(View.VISIBLE);
      surePayButton.setEnabled(false);
    } else {
      noBalanceView.setVisibility(View.GONE);
      surePayButton.setEnabled(true);
    }
  }

  /**
   * Refreshes the balance label and pay state. The value comes from an EventBus post with this tag.
   */
  @Subscriber(tag = "event_bus_refresh_service_redbean")
  private void refreshRedBeanBalance(String balance) {
    // The label changes even if the order data is missing. The stored balance and the pay state
    // change only when finishServiceResponse exists, so later coupon picks compare against the
    // refreshed balance.
    beanNumsText.setText("余额：" + balance + "糖块");
    if (finishServiceResponse != null) {
      finishServiceResponse.setBalance(balance);
      updateBalanceState(balance, payAmount);
    }
  }

  @Override public void onCouponSelected(int position, CouponResponse couponResponse) {
    // A pick at position 0 changes nothing: label, price and coupon id all stay as they were.
    if (position > 0) {
      // An entry without a user coupon id means paying without a coupon. The price falls back to
      // the order amount, and userCouponId is cleared so the payment request carries none.
      if (couponResponse.getUserCouponId() == null || couponResponse.getUserCouponId().equals("")) {
        // 无优惠券
        couponText.setText(getResources().getString(R.string.no_use_coupon));
        payAmount = finishServiceResponse.getPayAmount();
        userCouponId = null;
      } else {
        userCouponId = couponResponse.getUserCouponId();
        couponText.setText(couponResponse.getCouponName());
        // The discount is applied to the order's original amount, not to the current payAmount, so
        // switching between coupons never stacks discounts.
        payAmount = AppUtil.calcCouponPrice(couponResponse, finishServiceResponse.getPayAmount());
      }
      couponText.setCompoundDrawablePadding(20);// 设置图片和text之间的间距
      couponText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_detail, 0);
      totalPriceText.setText(payAmount);
      // Checked against the stored balance, which refreshRedBeanBalance keeps current.
      updateBalanceState(finishServiceResponse.getBalance(), payAmount);
    }
  }

  @Override public void onFinish(int what) {
    hideProgress();
  }

  @Override public void onSuccess(int what, Object data, String msg) {
    switch (what) {
      // Only this request code leads anywhere; any other success code is ignored.
      case 318:
        // The untyped result is serialized to JSON and parsed back into FinishServiceResponse,
        // then passed as a Serializable to the finish page.
        FinishServiceResponse response =
            JSON.parseObject(JSONObject.toJSONString(data), FinishServiceResponse.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_bundle_key_str", response);
        openActivityWithBundle(OfflineFinishActivity.class, bundle);
        // Finishing here means Back does not return to the payment page of an order that was just
        // paid.
        finish();
        break;
    }
  }

  @Override protected void initData(Bundle savedInstanceState) {
    Toolbar mToolbar = findView(R.id.toolbar);
    setSupportActionBar(mToolbar);
    setTitle("");
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        exitPage();
      }
    });

    pageTitleText = findView(R.id.tv_page_title);
    itemNameText = findView(R.id.item_name);
    durationText = findView(R.id.duration);
    priceText = findView(R.id.price);
    totalPriceText = findView(R.id.total_price);
    couponText = findView(R.id.offline_coupon_txt);
    findView(R.id.coupon_view).setOnClickListener(this);
    beanNumsText = findView(R.id.bean_nums);
    noBalanceView = findView(R.id.no_balance_view);
    findView(R.id.torechange_btn).setOnClickListener(this);
    surePayButton = findView(R.id.sure_pay_btn);
    surePayButton.setOnClickListener(this);
    // Views are filled only when initIntentData found order data; otherwise they keep their layout
    // defaults.
    if (finishServiceResponse != null) {
      pageTitleText.setText(finishServiceResponse.getApartName());
      itemNameText.setText(finishServiceResponse.getItemName());
      durationText.setText(finishServiceResponse.getDuration());
      priceText.setText(finishServiceResponse.getDuePayAmount());

      String payAmt = finishServiceResponse.getPayAmount();
      // A null, empty or "0" pay amount makes the coupon row show the card name and its 糖块
      // deduction in place of a coupon choice.
      if (payAmt == null || payAmt.equals("") || payAmt.equals("0")) {
        couponText.setText(
            finishServiceResponse.getCardName() + "抵扣" + finishServiceResponse.getDeduction()
                + "糖块");
      }

      totalPriceText.setText(payAmt);
      String balance = finishServiceResponse.getBalance();
      beanNumsText.setText("余额：" + balance + "糖块");
      // Throws if the balance is null or not numeric. See updateBalanceState.
      updateBalanceState(finishServiceResponse.getBalance(), finishServiceResponse.getPayAmount());
    }
  }

  @Override protected boolean isFullScreen() {
    return false;
  }

  @Override public void onStart(int what) {
    showLoading();
  }

  @Override public void onFailure(int what, String code, String msg) {
    hideProgress();
    ToastUtil.showSafe(this, msg);
  }

  @Override protected int getLayoutId() {
    return R.layout.offline_pay_layout;
  }

  @Override protected void initViews(Bundle savedInstanceState) {
  }

  @Override protected void initTitleBar() {
  }

  @Override protected void setListeners() {
  }

  @Override protected void initIntentData() {
    // Without the bundle, finishServiceResponse, payAmount and presenter all stay null, and
    // tapping the coupon row does nothing.
    Bundle bundle = getIntent().getBundleExtra("extra_bundle_key");
    if (bundle != null) {
      finishServiceResponse =
          (FinishServiceResponse) bundle.getSerializable("extra_bundle_key_str");
      String productType = bundle.getString("extra_bundle_key_str_1");
      // payAmount starts at the order amount and afterwards changes only through onCouponSelected.
      payAmount = finishServiceResponse.getPayAmount();
      // The presenter is built once per activity. Its query uses the order amount, the product
      // type from the bundle and a fixed subType of "3".
      if (presenter == null) {
        Map<String, String> params = new HashMap<>();
        params.put("payAmount", finishServiceResponse.getPayAmount());
        params.put("productType", productType);
        params.put("subType", "3");
        presenter = new CouponSelectPresenter(this, params, this);
      }
    }
  }

  @Override protected void releaseResources() {
  }

  @Override public boolean isSupportSwipeBack() {
    return true;
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      // A new balance reaches this page only through refreshRedBeanBalance, not when this activity
      // resumes.
      case R.id.torechange_btn:
        openActivity(SugarBeanAccountActivity.class);
        break;
      case R.id.coupon_view:
        if (presenter != null) {
          presenter.toggleDialog();
        }
        break;
      case R.id.sure_pay_btn:
        // The dialog gets the amount and balance under the two bundle keys; nothing is sent unless
        // the user confirms in it.
        Bundle bundle = new Bundle();
        bundle.putString("extra_bundle_key_str", payAmount);
        bundle.putString("extra_bundle_key_str_1", finishServiceResponse.getBalance());
        RedBeansPayDialog dialog = RedBeansPayDialog.newInstance(bundle);
        dialog.setOnPayConfirmListener(new RedBeansPayDialog.PayConfirmListener() {
          @Override public void onConfirm() {
            // userCouponId is null when no coupon, or the no-coupon entry, was chosen. This
            // activity is the callback, so onStart shows loading, onFailure shows the message and
            // onSuccess opens the result page.
            Map<String, String> params = new HashMap<>();
            params.put("orderId", String.valueOf(finishServiceResponse.getOrderId()));
            params.put("userCouponId", userCouponId);
            ServiceOrderRequest.getInstance(OfflinePayActivity.this)
                .requestDisburse(OfflinePayActivity.this, params);
          }
        });
        dialog.show(getSupportFragmentManager(), RedBeansPayDialog.class.getSimpleName());
        break;
    }
  }
}
