/*
 * Shows the result of a payment. When the user leaves, it tells other screens to refresh and opens
 * the matching contract list. initIntentData reads the pay type, contract type and status from the
 * intent's bundle. initData then finds the StateLayout and shows either the failure view or a
 * success view whose text depends on the pay type. initViews wires both StateLayout buttons to one
 * exit path: close the pay-type dialog and this page, post refresh events, then route by contract
 * type. initViews uses stateLayout, which initData sets, so initData has to have run first.
 */
package com.velvetec.main.pay;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.landatix.lib.statelayout.StateLayout;
import com.velvetec.main.R;
import com.velvetec.main.base.BaseActivity;
import com.velvetec.main.mvp.usercenter.contractbill.LongRentContractActivity;
import com.velvetec.main.mvp.usercenter.contractbill.ShortRentOrderActivity;

import org.simple.eventbus.EventBus;

/**
 * 支付结果页
 */
public class PayResultActivity extends BaseActivity {

    /**
     * payType and rentType stay empty when the extra bundle is missing, and can also be null if
     * their keys are absent; TextUtils handles both cases. The pages that pass no status open this
     * one only after a payment went through, so a missing status means pay_success.
     */
    private StateLayout stateLayout;
    private String payType = "";//支付类型：首月：pay_first_bill_num 非首月：pay_other_bill_num 补交保证金：rent_earnest_pay 支付房租：rent_pay
    private String rentType = "";//合同类型：1：长租 2：短租
    private String payStatus = "pay_success";//支付状态：pay_success、pay_failed
    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Cancel and sure run the same steps, so either button on either view leaves the page the
        // same way.
        stateLayout.setViewClickBtnListener(new StateLayout.OnViewClickBtnListener() {
            @Override
            public void onClickCancelButton(View v) {
                // The value 0 is posted under the cancel_paytypedialog tag before this page
                // finishes, for any subscriber to that tag.
                EventBus.getDefault().post(0, "cancel_paytypedialog");
               finish();
               postRefreshAndNavigate(true);
            }
            @Override
            public void onClickSureButton(View v) {

                EventBus.getDefault().post(0, "cancel_paytypedialog");
                finish();
                postRefreshAndNavigate(true);
            }
        });
    }

    /**
     * Posts refresh events for the bill list, the tag page and general data. When navigate is true
     * it also posts finish_self and opens a list chosen by rentType: "1" opens
     * LongRentContractActivity, "2" opens ShortRentOrderActivity, and an empty or other value
     * opens nothing. Both call sites pass true.
     */
    private void postRefreshAndNavigate(boolean navigate){
        //刷新我的订单列表
        EventBus.getDefault().post("refresh_data","refresh_bill_list_data");
        EventBus.getDefault().post("refresh_data","refresh_tag");//刷新标签页列表
        EventBus.getDefault().post("refresh_data","refresh_data");
        EventBus.getDefault().post("refresh_data","refresh_data");
        if(navigate) {
            EventBus.getDefault().post(0, "finish_self");
            // An empty or null rentType posts finish_self but navigates nowhere; this page has
            // already called finish.
            if(!TextUtils.isEmpty(rentType)){
                if(TextUtils.equals(rentType,"1")){//长租合同列表
                    openSwipeActivityWithBundleAndFinish(LongRentContractActivity.class,null,true);
                }else if(TextUtils.equals(rentType,"2")){//短租订单列表
                    openSwipeActivityWithBundleAndFinish(ShortRentOrderActivity.class,null,true);
                }
            }
        }
    }

    @Override
    protected void initTitleBar() {
        Toolbar toolbar = findView(R.id.title_bar);
        TextView titleText = findView(R.id.tv_page_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        // The default activity title is blanked so the page title shows only in tv_page_title.
        setTitle("");
        titleText.setText(R.string.pay_result);

        // exitPage has an empty body in this class, so this click leaves the page as it is.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The button listeners set in initViews call methods on this field.
        stateLayout=findView(R.id.statelayout);

        //支付类型：首月：pay_first_bill_num 非首月：pay_other_bill_num 补交保证金：rent_earnest_pay 支付房租：rent_pay
        switch (payStatus){
            // Only pay_failed and pay_success have cases; any other status leaves the layout as
            // inflated.
            case "pay_failed":
                stateLayout.showDataFailView(R.string.pay_failed,R.string.short_rental_pay_fail_tip,R.string.re_pay_text,0);
                break;
            case "pay_success":
                // Success text by payType: rent_pay and pay_first_bill_num use pay_result_ok, and
                // rent_earnest_pay uses pay_earnest_result_ok. pay_other_bill_num, null or any
                // other type keeps pay_success. The heading is sign_contract_success in every
                // case.
                int titleTxt=R.string.pay_success;
                if(TextUtils.equals(payType,"rent_pay")){//支付房租成功
                    titleTxt=R.string.pay_result_ok;
                }else if(TextUtils.equals(payType,"rent_earnest_pay")){//补交保证金成功
                    titleTxt=R.string.pay_earnest_result_ok;
                }else if(TextUtils.equals(payType,"pay_first_bill_num")){//首月租金支付成功
                    titleTxt=R.string.pay_result_ok;
                }else if(TextUtils.equals(payType,"pay_other_bill_num")){//非首月租金支付成功
                    titleTxt=R.string.pay_success;
                }
                stateLayout.showDataSucessView(R.string.sign_contract_success,titleTxt);
                break;

        }


    }
    @Override
    protected void exitPage() {}

    @Override
    protected void setListeners() {}

    @Override
    protected void initIntentData() {
        // Without this bundle the field defaults stay: empty types and pay_success. With it,
        // getString returns null for an absent type key, while the status falls back to
        // pay_success when its key is absent or maps to null.
        Bundle bundle = getIntent().getBundleExtra("extra_bundle_key");
        if(bundle != null){
            payType = bundle.getString("extra_bundle_key_str");
            rentType = bundle.getString("extra_bundle_key_str_1");
            payStatus=bundle.getString("extra_bundle_key_str_2","pay_success");
        }
    }

    @Override
    protected void releaseResources() {}

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected void onResume() {
            super.onResume();
    }
}
