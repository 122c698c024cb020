/*
 * Builds a dialog on the flyco BaseDialog: onCreateView inflates the temporary-password layout and
 * keeps its three text views, and setUiBeforShow wires the close button before the dialog appears.
 * Callers fill the text with setContent and can blank it with close(); the close button goes to
 * the CancelListener when one is set and otherwise dismisses the dialog.
 */
package com.velvetec.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.velvetec.main.R;

/**
 * 门锁临时密码对话框：显示密码及有效期，"关闭"按钮交给 CancelListener
 */
public class ConfirmDialog extends com.flyco.dialog.widget.base.BaseDialog<ConfirmDialog> {
    private TextView passwordView;
    private TextView expireTimeView;
    private TextView closeView;
    private CancelListener cancelListener;

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View inflate = View.inflate(getContext(), R.layout.dialog_smartlock_temp_pwd, null);
        passwordView = (TextView) inflate.findViewById(R.id.tv_temp_password);
        expireTimeView = (TextView) inflate.findViewById(R.id.tv_expire_time);
        closeView = (TextView) inflate.findViewById(R.id.tv_close);
        // White background with rounded corners of 8dp converted to pixels; the dialog width is
        // set at 0.85 scale just above.
        inflate.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(8.0f)));
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set listener takes over completely, so it must dismiss the dialog itself if
                // the dialog should close.
                if (cancelListener != null) {
                    cancelListener.onCancel(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * 显示临时密码及有效期，须在 show() 之后调用
     */
    public void setContent(String password, String expireTime) {
        passwordView.setText(password);
        // The expiry time is formatted into the smartlock_temp_pwd_expire string resource.
        expireTimeView.setText(getContext().getString(R.string.smartlock_temp_pwd_expire, expireTime));
    }

    /**
     * 清除显示的临时密码
     */
    public void close() {
        // Before onCreateView has run the views are null and this does nothing; it never dismisses
        // the dialog.
        if (passwordView != null) {
            passwordView.setText("");
            expireTimeView.setText("");
        }
    }

    public interface CancelListener {
        void onCancel(View view);
    }
}
