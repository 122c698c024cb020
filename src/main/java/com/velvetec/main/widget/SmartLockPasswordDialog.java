/*
 * Shows a password entry dialog built on the flyco BaseDialog, with a title, a grid password
 * field, a tip line, and cancel and confirm buttons. onCreateView inflates the view, sizes it and
 * keeps references to its children; setUiBeforShow later attaches the click and password
 * listeners. Until the view is created, the view fields are null. Password edits and completed
 * entries go to PasswordListener. Confirm passes the dialog itself as a SmartLockCallback, so the
 * receiver can send a message back through onPasswordSet.
 */
package com.velvetec.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.mvp.usercenter.SmartLockActivity;
import com.jungly.gridpasswordview.GridPasswordView;

public class SmartLockPasswordDialog extends com.flyco.dialog.widget.base.BaseDialog<SmartLockPasswordDialog> implements SmartLockActivity.SmartLockCallback {
    TextView titleView;
    GridPasswordView passwordView;
    TextView cancelView;
    TextView confirmView;
    View divider;
    private TextView tipView;

    private CancelListener cancelListener;

    private ConfirmListener confirmListener;

    private PasswordListener passwordListener;

    boolean dismissOnConfirm = false;

    private Context context;

    public SmartLockPasswordDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateView() {

        // Passes a width fraction of 0.85 to the base dialog.
        widthScale(0.85f);

        showAnim(new com.flyco.animation.a.a());
        dismissAnim(new com.flyco.animation.b.a());
        View inflate = View.inflate(getContext(), R.layout.dialog_custom_smartlock_pwd, null);

        titleView = (TextView) inflate.findViewById(R.id.tv_dialog_title);
        tipView = (TextView) inflate.findViewById(R.id.tip);
        divider = inflate.findViewById(R.id.line1);
        cancelView = (TextView) inflate.findViewById(R.id.tv_cancel);
        confirmView = (TextView) inflate.findViewById(R.id.tv_positive);

        passwordView = (GridPasswordView) inflate.findViewById(R.id.gpv_door_pwd);

        // The white background with 8dp rounded corners is built in code, with the radius
        // converted to pixels by dp2px.
        inflate.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(8.0f)));
        return inflate;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setPasswordListener(PasswordListener passwordListener) {
        this.passwordListener = passwordListener;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Makes the tip line visible and shows the message. This needs onCreateView to have run,
     * because tipView is assigned only there.
     */
    @Override
    public void onPasswordSet(String msg) {
        tipView.setVisibility(View.VISIBLE);
        tipView.setText(msg);
    }

    /**
     * Does nothing before the view exists, because confirmView is still null then. Both enabled
     * and clickable are switched together.
     */
    public void setConfirmEnabled(boolean enabled) {
        if (null != confirmView && null != context) {
            confirmView.setEnabled(enabled);
            confirmView.setClickable(enabled);
        }
    }

    @Override
    public void setUiBeforShow() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying the cancel listener.
                dismiss();
                if (null != cancelListener) {
                    cancelListener.onCancel(v);
                }
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Off by default, so the dialog stays open while the confirm listener works and
                // can report back through onPasswordSet on the callback it receives.
                if (dismissOnConfirm) {
                    dismiss();
                }
                if (null != confirmListener) {
                    confirmListener.onConfirm(v, SmartLockPasswordDialog.this);
                }
            }
        });
        // onTextChanged reports every edit and onInputFinish reports the full entry. Each is
        // forwarded only when a PasswordListener is set.
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psd) {
                if (null != passwordListener) {
                    passwordListener.onPasswordChanged(psd);
                }
            }

            @Override
            public void onInputFinish(String psd) {
                if (null != passwordListener) {
                    passwordListener.onPasswordComplete(psd);
                }
            }
        });
    }

    public void setTitleText(String titleText) {
        if (null != titleView) {
            titleView.setText(titleText);
        }
    }

    public void clearPassword() {
        if(null != passwordView){
            passwordView.clearPassword();
        }
    }

    /**
     * Resolves the string resource and passes it to setTitleText, so the call has no visible
     * effect until titleView exists.
     */
    @Override
    public void setTitle(int id) {
        setTitleText(context.getResources().getString(id));
    }

    public interface CancelListener {
        void onCancel(View v);
    }

    public interface ConfirmListener {
        void onConfirm(View v, SmartLockActivity.SmartLockCallback callback);
    }

    public interface PasswordListener {
        void onPasswordChanged(String password);

        void onPasswordComplete(String password);
    }

}
