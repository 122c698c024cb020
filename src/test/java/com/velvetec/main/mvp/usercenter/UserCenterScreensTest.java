/*
 * Opens five user-center screens with the extras each expects and checks what they show, mostly
 * after waiting through idleUntil for the server's answer. The about screen's version check starts
 * the update screen, and a contract id lists that contract's bills. The broadband screen shows the
 * server's account. A failed operation result hides its message and divider, and a contract plus
 * the "cotenant_info" key shows the cotenant's rows.
 */
package com.velvetec.main.mvp.usercenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.common.appupdate.ui.AppUpdateActivity;
import com.velvetec.main.mvp.usercenter.entity.ContractEntity;
import com.velvetec.main.mvp.usercenter.entity.OperateResultEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** UC6 about the app, UC7 all bills of a contract, UC11 my broadband, UC13 a contract's cotenant, UC14 the operation result. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterScreensTest extends BillsTestBase {

    @Test
    public void aboutAppFindsANewerVersionAndOpensTheUpdate() {
        AboutAppActivity activity = open(AboutAppActivity.class, null);
        final TextView info = activity.findViewById(R.id.tv_version_info);
        // The version text is filled once the server answers; the check tap waits for that answer.
        idleUntil(() -> info.getText().length() > 0);
        activity.findViewById(R.id.ll_check_version).performClick();
        // The version check starts the update screen, which the shadow records without running.
        assertEquals(AppUpdateActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void allBillsOfAContractAreListed() {
        // The contract id travels as a string under extra_bundle_key_str.
        AllBillActivity activity = open(AllBillActivity.class, bundle("extra_bundle_key_str", "HT1001"));
        final RecyclerView list = activity.findViewById(R.id.rv_list);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // Exact 1080 by 1920 specs give the list room for both rows, so the second row exists as a
        // child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("第2期房租", ((TextView) list.getChildAt(1).findViewById(R.id.tv_bill_name)).getText().toString());
    }

    @Test
    public void broadbandShowsTheAccountFromTheServer() {
        MyBroadbandActivity activity = open(MyBroadbandActivity.class, null);
        final TextView pwd = activity.findViewById(R.id.tv_broadband_pwd);
        // The password text stays empty until the server's answer arrives.
        idleUntil(() -> pwd.getText().length() > 0);
        assertEquals("lt88886666", pwd.getText().toString());
        assertEquals("10000", ((TextView) activity.findViewById(R.id.tv_broadband_repair_phone)).getText().toString());
    }

    @Test
    public void operationResultShowsTheFailure() {
        OperateResultEntity result = new OperateResultEntity();
        result.setOperatePagerTitle("退租结果");
        // Code "0" marks the result as failed, so the screen shows the tip and hides the message
        // and the divider.
        result.setOperateCode("0");
        result.setOperateMsg("退租申请已提交");
        result.setOperateResultTip("退租失败，请联系管家");
        OperateResultActivity activity = open(OperateResultActivity.class, bundle("extra_serializable_bundle_key", result));
        assertEquals("退租结果", ((TextView) activity.findViewById(R.id.tv_page_title)).getText().toString());
        assertEquals("退租失败，请联系管家", ((TextView) activity.findViewById(R.id.tv_operate_result_tip)).getText().toString());
        // INVISIBLE keeps the message's space, while the divider is GONE and takes none.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_operate_msg).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.line).getVisibility());
    }

    @Test
    public void cotenantOfAContractIsShown() {
        ContractEntity contract = new ContractEntity();
        contract.setContractId("HT1001");
        // One bundle carries both the contract object and the "cotenant_info" string that picks
        // which of the contract's details the screen shows.
        android.os.Bundle bundle = bundle("extra_serializable_bundle_key", contract);
        bundle.putString("extra_bundle_key_str", "cotenant_info");
        ShowContractOtherInfoActivity activity = open(ShowContractOtherInfoActivity.class, bundle);
        final TextView name = activity.findViewById(R.id.tv_row_1_right_content);
        // Rows stay empty until the cotenant answer for HT1001 arrives.
        idleUntil(() -> name.getText().length() > 0);
        assertEquals("周明", name.getText().toString());
        assertEquals("13900139000", ((TextView) activity.findViewById(R.id.tv_row_2_right_content)).getText().toString());
        assertEquals("440301198807150016", ((TextView) activity.findViewById(R.id.tv_row_4_right_content)).getText().toString());
        // The left column holds fixed labels from resources, and the right column holds the
        // server's values.
        assertEquals(activity.getString(R.string.cotenant_name), ((TextView) activity.findViewById(R.id.tv_row_1_left_content)).getText().toString());
    }
}
