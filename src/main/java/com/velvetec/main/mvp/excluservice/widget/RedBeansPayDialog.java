/*
 * Shows an amount and a balance from the fragment arguments, each passed through the thousands
 * formatter, above a cancel button and a confirm button. Either button closes the dialog. Only
 * confirm then calls the listener given to setOnPayConfirmListener, so that listener has to be set
 * before the user can tap.
 */
package com.velvetec.main.mvp.excluservice.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.common.util.FormatUtils;

/**
 * 糖豆支付确认框：显示应付金额和糖豆余额，确认后回调
 */
public class RedBeansPayDialog extends DialogFragment implements View.OnClickListener {
    private PayConfirmListener payConfirmListener;

    public interface PayConfirmListener {
        void onConfirm();
    }

    /**
     * @param bundle extra_bundle_key_str 支付金额，extra_bundle_key_str_1 糖豆余额
     */
    public static RedBeansPayDialog newInstance(Bundle bundle) {
        RedBeansPayDialog dialog = new RedBeansPayDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setOnPayConfirmListener(PayConfirmListener listener) {
        this.payConfirmListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_redbeans_pay, container, false);
        // Without arguments an empty bundle is used, so both text fields fall back to the default
        // "0" instead of failing.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        ((TextView) view.findViewById(R.id.tv_pay_amount)).setText(getString(R.string.redbeans_pay_amount,
                FormatUtils.formatThousands(args.getString("extra_bundle_key_str", "0"))));
        ((TextView) view.findViewById(R.id.tv_balance)).setText(getString(R.string.redbean_overage,
                FormatUtils.formatThousands(args.getString("extra_bundle_key_str_1", "0"))));
        view.findViewById(R.id.btn_pay_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_pay_confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback, so it is already closing when onConfirm
        // runs; the cancel button only dismisses.
        dismiss();
        if (v.getId() == R.id.btn_pay_confirm && payConfirmListener != null) {
            payConfirmListener.onConfirm();
        }
    }
}
